/*
 * Holds app-wide constants and small helpers: a preferences store for the splash screen's
 * settings, Glide image loading, toasts, a single shared progress dialog and an intent builder.
 * OpenLoader and CloseLoader share the file-level loader field, so at most one dialog is tracked
 * at any time. Keep in mind that the getters read what SplashActivityvid stored, and they return
 * defaults if the splash has not run.
 */
package sad.videostatus.status.sadvideostatus.controllervid

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import sad.videostatus.status.sadvideostatus.R

/** The video server's base address: stubs/server.py on this machine. */
const val BASE_URL = "http://127.0.0.1:8765/"
/**
 * A package name or a more-apps link is appended to this to form a store page address.
 */
const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="
const val ADS_POSITION = 5
const val CELL_TYPE_DATA = 0
const val CELL_TYPE_AD = 1

/** Where the splash screen keeps the server's settings. */
const val PREFS = "sadvideostatus"
const val TOTAL_VIDEO = "total_video"
const val MORE_APP = "more_app"

/**
 * This field is shared by every activity. A dialog opened from one screen is dismissed by the next
 * OpenLoader or CloseLoader call, whichever screen makes it.
 */
private var loader: ProgressDialog? = null

fun LoadImage(context: Context, url: String?, imageView: ImageView) {
    Glide.with(context).load(url).into(imageView)
}

fun ToastMessage(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** Opens [cls] with the map's values as extras; optionally clears the activities above it and finishes this one. */
fun NewIntentWithData(activity: Activity, cls: Class<*>, map: HashMap<String, Any?>, isFinish: Boolean, isClearTop: Boolean) {
    val intent = Intent(activity, cls)
    for ((key, value) in map) {
        // Int and Boolean values stay typed so that getIntExtra and getBooleanExtra can read them.
        // Every other value is stored as its string form, and null is stored as a null String.
        when (value) {
            is Int -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            else -> intent.putExtra(key, value?.toString())
        }
    }
    // This assigns the flags rather than adding to them, so CLEAR_TOP is the only flag set.
    if (isClearTop) intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    activity.startActivity(intent)
    if (isFinish) activity.finish()
}

fun OpenLoader(activity: Activity) {
    // Any dialog that is already showing is dismissed first, so two calls in a row never leave an
    // untracked dialog on screen.
    loader?.dismiss()
    loader = ProgressDialog.show(activity, null, activity.getString(R.string.loading))
}

fun CloseLoader(activity: Activity) {
    loader?.dismiss()
    loader = null
}

/**
 * The default is "0" when the splash has not stored a total. FragmentRecentvid parses this with
 * toInt, so with the default no next page is ever requested.
 */
fun getTotalVideo(context: Context): String? =
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TOTAL_VIDEO, "0")

/**
 * The default is an empty string when nothing is stored. Otherwise this is the JSON array text
 * that the splash saved.
 */
fun getMoreAppIcon(context: Context): String =
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(MORE_APP, "")!!
