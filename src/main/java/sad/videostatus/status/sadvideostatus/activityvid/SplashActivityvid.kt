/*
 * Runs as the launcher. It fetches the server's settings JSON on a background thread and copies
 * two values into the shared preferences: total as a string and more_apps as the text of its JSON
 * array. Only after that does it open MainActivityvid. Any failure, including a network error or a
 * missing key, shows the error toast and closes the splash without opening anything.
 */
package sad.videostatus.status.sadvideostatus.activityvid

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.net.URL
import org.json.JSONObject
import sad.videostatus.status.sadvideostatus.R
import sad.videostatus.status.sadvideostatus.controllervid.BASE_URL
import sad.videostatus.status.sadvideostatus.controllervid.MORE_APP
import sad.videostatus.status.sadvideostatus.controllervid.PREFS
import sad.videostatus.status.sadvideostatus.controllervid.TOTAL_VIDEO
import sad.videostatus.status.sadvideostatus.controllervid.ToastMessage

/**
 * The launcher. Keeps the server's settings (the total number of videos and the more-apps list)
 * where getTotalVideo and getMoreAppIcon read them, then opens the main screen.
 */
class SplashActivityvid : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Thread {
            try {
                // The read runs off the main thread because Android does not allow network calls
                // on the UI thread.
                val settings = JSONObject(URL(BASE_URL + "settings").readText())
                // apply makes the values readable from memory at once, so getTotalVideo and
                // getMoreAppIcon see them as soon as the main screen starts.
                getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                    .putString(TOTAL_VIDEO, settings.getString("total"))
                    .putString(MORE_APP, settings.getJSONArray("more_apps").toString())
                    .apply()
                runOnUiThread {
                    startActivity(Intent(this, MainActivityvid::class.java))
                    // finish removes the splash, so Back from the main screen does not return to
                    // it.
                    finish()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    ToastMessage(this, getString(R.string.error))
                    finish()
                }
            }
        }.start()
    }
}
