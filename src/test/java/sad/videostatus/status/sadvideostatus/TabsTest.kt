/*
 * Robolectric tests of the video screen and its download, and of the Download, Recent and Setting
 * tabs, run against the stub server. openVideo builds the intent the way a Recent row would, and
 * selectTab runs the main looper so each tab switch takes effect. Network work happens on
 * background threads, so toasts and list sizes are checked through waitFor.
 */
package sad.videostatus.status.sadvideostatus

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.google.gson.Gson
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sad.videostatus.status.sadvideostatus.activityvid.MainActivityvid
import sad.videostatus.status.sadvideostatus.activityvid.ShowVideoActivityvid
import sad.videostatus.status.sadvideostatus.controllervid.BASE_URL
import sad.videostatus.status.sadvideostatus.controllervid.PLAY_STORE_URL
import sad.videostatus.status.sadvideostatus.dbvid.DBHelpervid
import sad.videostatus.status.sadvideostatus.modelvid.VideoDatavid

/** The video screen and its download, and the Download, Recent and Setting tabs. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    /**
     * Each test gets a freshly started server, and it is stopped after the test ends.
     */
    @Before fun startServer() = StubServer.start()

    @After fun stopServer() = StubServer.stop()

    private fun openVideo(data: VideoDatavid): ShowVideoActivityvid {
        // IS_DOWNLOAD false matches what a Recent row sends, so the Download button stays active.
        val intent = Intent(RuntimeEnvironment.getApplication(), ShowVideoActivityvid::class.java)
            .putExtra("JSON", Gson().toJson(data)).putExtra("IS_DOWNLOAD", false)
        return Robolectric.buildActivity(ShowVideoActivityvid::class.java, intent).setup().get()
    }

    private fun selectTab(main: MainActivityvid, position: Int) {
        main.findViewById<BottomNavigationBar>(R.id.navigation).selectTab(position)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun videoScreenPlaysTheVideoAndDownloadSavesIt() {
        val video = openVideo(VideoDatavid("Sad status 1", BASE_URL + "thumb.png", BASE_URL + "video.mp4"))
        assertEquals("Sad status 1", video.findViewById<TextView>(R.id.tvName).text)
        // The shadow records the path given to setVideoPath, so the test can check it without any
        // playback.
        assertEquals(BASE_URL + "video.mp4", shadowOf(video.findViewById<VideoView>(R.id.videoView)).videoPath)
        video.findViewById<View>(R.id.btnDownload).performClick()
        // The download runs on its own thread. The success toast is the signal that the database
        // row has been written.
        waitFor { ShadowToast.getTextOfLatestToast() == video.getString(R.string.downloaded) }
        // single fails unless exactly one row was recorded.
        val saved = DBHelpervid(video).getDownloads().single()
        assertEquals("Sad status 1", saved.name)
        // The saved file must match, byte for byte, the media file the stub server serves.
        assertArrayEquals(File("stubs/media/video.mp4").readBytes(), File(saved.video).readBytes())
    }

    @Test fun aFailedDownloadShowsTheErrorAndRecordsNothing() {
        // The stub server has no file under this name, so the fetch throws and the catch block
        // shows the error toast.
        val video = openVideo(VideoDatavid("Sad status 1", BASE_URL + "thumb.png", BASE_URL + "missing.mp4"))
        video.findViewById<View>(R.id.btnDownload).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == video.getString(R.string.error) }
        assertTrue(DBHelpervid(video).getDownloads().isEmpty())
    }

    @Test fun downloadTabReloadsWhenShownAndOpensTheSavedFile() {
        val main = startMain()
        selectTab(main, 2)
        // The database is empty at the start of each test, so the first showing of the tab has no
        // rows.
        assertEquals(0, main.downloadFragment.adapter.itemCount)
        selectTab(main, 0)
        // The tab is hidden again first, so that showing it later goes through onHiddenChanged and
        // reloads the list.
        val file = File(main.filesDir, "saved.mp4").apply { writeBytes(byteArrayOf(1)) }
        DBHelpervid(main).addDownload(VideoDatavid("Saved video", BASE_URL + "thumb.png", file.path))
        selectTab(main, 2)
        val recyclerView = main.downloadFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { recyclerView.findViewHolderForAdapterPosition(0) != null }
        val row = recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Saved video", row.findViewById<TextView>(R.id.tvTitle).text)
        row.findViewById<View>(R.id.llData).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The Download tab's adapter was built with true, so its rows send IS_DOWNLOAD true.
        assertTrue(intent.getBooleanExtra("IS_DOWNLOAD", false))
        val video = Robolectric.buildActivity(ShowVideoActivityvid::class.java, intent).setup().get()
        assertEquals(file.path, shadowOf(video.findViewById<VideoView>(R.id.videoView)).videoPath)
        // When it is opened from the Download tab, the video screen plays the local file and hides
        // Download.
        assertEquals(View.GONE, video.findViewById<View>(R.id.btnDownload).visibility)
    }

    @Test fun recentTabShowsTheServersOrderAndLoadsTheNextPageAtTheBottom() {
        val main = startMain()
        selectTab(main, 1)
        val recent = main.recentFragment
        waitFor { recent.adapter.itemCount > 0 }
        // Tab 1 is Recent. Its first page, fetched with offset 0, holds the server's first 30
        // names in the server's order.
        assertEquals((1..30).map { "Sad status $it" }, recent.adapter.list.map { it.name })
        // Binding row 29, the last one, requests offset 30. That brings the total to 35, after
        // which no further page is requested.
        recent.requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(29)
        waitFor { recent.adapter.itemCount == 35 }
        assertEquals("Sad status 31", recent.adapter.list[30].name)
    }

    @Test fun settingRowsShareAndOpenTheAppsStorePage() {
        val main = startMain()
        // Tab 3 is Setting. Each click below is recorded as a started activity and taken in order.
        selectTab(main, 3)
        val storeUrl = PLAY_STORE_URL + main.packageName
        main.findViewById<View>(R.id.shareApp).performClick()
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(storeUrl, share.getStringExtra(Intent.EXTRA_TEXT))
        main.findViewById<View>(R.id.rateApp).performClick()
        val rate = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(storeUrl, rate.dataString)
    }
}
