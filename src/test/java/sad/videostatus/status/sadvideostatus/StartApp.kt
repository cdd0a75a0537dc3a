/*
 * Starts the stub server, brings the app up through the splash screen and waits for the first home
 * page. It then prints the four tab labels, the home rows currently laid out, and the banner's
 * class and text. The finally block stops the server even if a step throws.
 */
package sad.videostatus.status.sadvideostatus

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start: runs the app under Robolectric against stubs/server.py and prints its main screen. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test fun start() {
        StubServer.start()
        try {
            val main = startMain()
            val home = main.fragmentHome
            waitFor { home.adapter.itemCount > 0 }
            println("Tabs: " + listOf(R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvFive).map { main.findViewById<TextView>(it).text })
            val recyclerView = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // childCount covers only the rows laid out on screen, not every item in the adapter.
            for (i in 0 until recyclerView.childCount) {
                println("Home row: " + recyclerView.getChildAt(i).findViewById<TextView>(R.id.tvTitle).text)
            }
            val banner = main.findViewById<LinearLayout>(R.id.banner_view).getChildAt(0)
            // The cast expects the banner's first child to be a TextView.
            println("Banner: " + banner.javaClass.name + " \"" + (banner as TextView).text + "\"")
        } finally {
            StubServer.stop()
        }
    }
}
