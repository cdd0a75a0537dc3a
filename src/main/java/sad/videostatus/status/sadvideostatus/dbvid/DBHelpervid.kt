/*
 * Stores downloaded videos in a SQLite table with one row per download. addDownload inserts a
 * single row, and getDownloads reads all rows back newest first as VideoDatavid items. Each call
 * opens the database and closes it again through use.
 */
package sad.videostatus.status.sadvideostatus.dbvid

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import sad.videostatus.status.sadvideostatus.modelvid.VideoDatavid

/** The downloaded videos: name, thumbnail address and the saved file's path. */
class DBHelpervid(context: Context) : SQLiteOpenHelper(context, "downloadsvid.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // This runs only when the database file is first created. id is never read back and serves
        // only to order the rows.
        db.execSQL("CREATE TABLE downloads (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, thumb TEXT, video TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun addDownload(data: VideoDatavid) {
        val values = ContentValues()
        values.put("name", data.name)
        values.put("thumb", data.thumb)
        values.put("video", data.video)
        // Closing the database after each insert means every call opens it again. The id the
        // insert returns is ignored.
        writableDatabase.use { it.insert("downloads", null, values) }
    }

    fun getDownloads(): ArrayList<VideoDatavid> {
        val list = ArrayList<VideoDatavid>()
        readableDatabase.use { db ->
            db.rawQuery("SELECT name, thumb, video FROM downloads ORDER BY id DESC", null).use {
                // The column indexes follow the SELECT order (name, thumb, video), which matches
                // the VideoDatavid constructor.
                while (it.moveToNext()) list.add(VideoDatavid(it.getString(0), it.getString(1), it.getString(2)))
            }
        }
        return list
    }
}
