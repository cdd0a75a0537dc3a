package sad.videostatus.status.sadvideostatus.presentervid

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import java.net.URL
import sad.videostatus.status.sadvideostatus.controllervid.BASE_URL
import sad.videostatus.status.sadvideostatus.modelvid.VideoResponsevid
import sad.videostatus.status.sadvideostatus.viewvid.HomeViewvid

/**
 * Fetches a page of videos off the main thread. Every answer to the view is posted to the main
 * looper, so none arrives inside getAllVideovid itself.
 */
class HomePresentervid(private val view: HomeViewvid) {
    private val handler = Handler(Looper.getMainLooper())

    fun getAllVideovid(start: Int) {
        handler.post { view.showProgress() }
        Thread {
            try {
                val response = Gson().fromJson(URL(BASE_URL + "videos?start=" + start).readText(), VideoResponsevid::class.java)
                handler.post { view.hideProgress(); view.successVideoList(response) }
            } catch (e: Exception) {
                handler.post { view.hideProgress(); view.error(e) }
            }
        }.start()
    }
}
