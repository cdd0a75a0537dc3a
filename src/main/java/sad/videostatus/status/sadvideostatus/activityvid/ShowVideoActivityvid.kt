/*
 * Shows one video record that arrives as Gson JSON under the JSON extra: the name goes into the
 * title, and the VideoView starts playing the record's video string at once, whether it is a
 * server address or a saved file path. Unless the IS_DOWNLOAD extra is true, the Download button
 * fetches the whole video on a background thread, writes it under filesDir, and records a copy of
 * the item through DBHelpervid.addDownload. The result of the download is reported with a toast on
 * the main thread.
 */
package sad.videostatus.status.sadvideostatus.activityvid

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import java.io.File
import java.net.URL
import sad.videostatus.status.sadvideostatus.R
import sad.videostatus.status.sadvideostatus.controllervid.ToastMessage
import sad.videostatus.status.sadvideostatus.dbvid.DBHelpervid
import sad.videostatus.status.sadvideostatus.modelvid.VideoDatavid

/**
 * Plays the video of the JSON extra. Unless IS_DOWNLOAD is set, Download saves the video file into
 * the app's own storage and records it in DBHelpervid.
 */
class ShowVideoActivityvid : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_videovid)
        // The extra is the VideoDatavid that VideoAdaptervid serialized with Gson, so the field
        // names on both sides have to match.
        val data = Gson().fromJson(intent.getStringExtra("JSON"), VideoDatavid::class.java)
        findViewById<TextView>(R.id.tvName).text = data.name
        val videoView = findViewById<VideoView>(R.id.videoView)
        videoView.setVideoPath(data.video)
        videoView.start()
        val btnDownload = findViewById<Button>(R.id.btnDownload)
        // The extra defaults to false, so an intent without IS_DOWNLOAD still gets a working
        // Download button.
        if (intent.getBooleanExtra("IS_DOWNLOAD", false)) {
            btnDownload.visibility = View.GONE
        } else {
            btnDownload.setOnClickListener { download(data) }
        }
    }

    private fun download(data: VideoDatavid) {
        Thread {
            try {
                // createTempFile picks a new unique name on each call, so downloading the same
                // video twice gives two files and two rows rather than one overwritten file.
                val file = File.createTempFile("video", ".mp4", filesDir)
                file.writeBytes(URL(data.video).readBytes())
                // The row is written only after the bytes are saved, so a failed fetch adds
                // nothing to the table. copy keeps the name and thumb and replaces video with the
                // local path, which this screen plays when it is opened from the Download tab.
                DBHelpervid(this).addDownload(data.copy(video = file.path))
                // Toasts are posted with runOnUiThread because this block runs on the worker
                // thread.
                runOnUiThread { ToastMessage(this, getString(R.string.downloaded)) }
            } catch (e: Exception) {
                runOnUiThread { ToastMessage(this, getString(R.string.error)) }
            }
        }.start()
    }
}
