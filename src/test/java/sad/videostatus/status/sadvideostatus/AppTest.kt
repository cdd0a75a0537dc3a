/*
 * Robolectric tests of app start-up, the main screen's tabs, banner, back-press dialog and home
 * list. Every test runs against the stub server, which is started before and stopped after each
 * test. waitFor runs the main looper while background threads finish their network calls.
 * startMain runs the splash screen first, so the stored settings (total 35 and the more-apps list)
 * are in place before MainActivityvid is built from the intent the splash recorded.
 */
package sad.videostatus.status.sadvideostatus

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.appnext.banners.BannerView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sad.videostatus.status.sadvideostatus.activityvid.MainActivityvid
import sad.videostatus.status.sadvideostatus.activityvid.ShowVideoActivityvid
import sad.videostatus.status.sadvideostatus.activityvid.SplashActivityvid
import sad.videostatus.status.sadvideostatus.controllervid.ADS_POSITION
import sad.videostatus.status.sadvideostatus.controllervid.MORE_APP
import sad.videostatus.status.sadvideostatus.controllervid.PLAY_STORE_URL
import sad.videostatus.status.sadvideostatus.controllervid.PREFS
import sad.videostatus.status.sadvideostatus.controllervid.TOTAL_VIDEO
import sad.videostatus.status.sadvideostatus.controllervid.getMoreAppIcon
import sad.videostatus.status.sadvideostatus.controllervid.getTotalVideo
import sad.videostatus.status.sadvideostatus.modelvid.IconMoreAppvid
import sad.videostatus.status.sadvideostatus.modelvid.VideoDatavid

/** The start, the main screen's tabs, banner and back press, the home list and the ad helper. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The server is started before each test and stop is called after each one. stop is safe to
     * repeat, because it sets the process to null once it has ended it.
     */
    @Before fun startServer() = StubServer.start()

    @After fun stopServer() = StubServer.stop()

    @Test fun splashKeepsTheSettingsAndOpensTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivityvid::class.java).setup().get()
        // The splash finishes only after its background thread has posted back to the main looper,
        // which is why it is waited for.
        waitFor { splash.isFinishing }
        // "35" and the app name checked below are the values the stub server returns in its
        // settings.
        assertEquals("35", getTotalVideo(splash))
        assertTrue(getMoreAppIcon(splash).contains("Broken Heart Status"))
        // nextStartedActivity takes the intent that Robolectric recorded from startActivity.
        assertEquals(MainActivityvid::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test fun splashShowsTheErrorWhenTheServerIsDown() {
        // Stopping the server first makes the settings fetch fail to connect, which drives the
        // error path.
        StubServer.stop()
        val splash = Robolectric.buildActivity(SplashActivityvid::class.java).setup().get()
        waitFor { splash.isFinishing }
        assertEquals(splash.getString(R.string.error), ShadowToast.getTextOfLatestToast())
        // The splash closes without starting the main screen.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test fun selectingATabShowsItsFragmentAndColoursItsLabel() {
        val main = startMain()
        val navigation = main.findViewById<BottomNavigationBar>(R.id.navigation)
        // Tab index 2 is the Download tab, whose label is tvFour. Index 0's label is tvTwo.
        navigation.selectTab(2)
        // idle runs the fragment show and hide transaction that the selection posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.downloadFragment.isVisible)
        assertTrue(main.fragmentHome.isHidden)
        assertEquals(ContextCompat.getColor(main, R.color.colorWhite), main.findViewById<TextView>(R.id.tvFour).currentTextColor)
        assertEquals(ContextCompat.getColor(main, R.color.colorTabIconUnselected), main.findViewById<TextView>(R.id.tvTwo).currentTextColor)
        navigation.selectTab(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.fragmentHome.isVisible)
        assertTrue(main.downloadFragment.isHidden)
    }

    @Test fun theUnityBannerErrorEndsWithTheAppNextBanner() {
        val main = startMain()
        // The test expects the banner container's first child to be the imported BannerView once
        // start-up has finished.
        assertTrue(main.findViewById<LinearLayout>(R.id.banner_view).getChildAt(0) is BannerView)
    }

    @Test fun backPressWithMoreAppsShowsOneAppAndInstallOpensItsStorePage() {
        val main = startMain()
        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<TextView>(R.id.appName).text.toString()
        // The dialog shows one app from the stored list. The test finds that app by the shown name
        // to learn which link the install button should use.
        val app = Gson().fromJson(getMoreAppIcon(main), Array<IconMoreAppvid>::class.java).first { it.name == name }
        dialog.findViewById<View>(R.id.install).performClick()
        // The install button is expected to open PLAY_STORE_URL followed by the app's link, and to
        // close the dialog.
        assertEquals(PLAY_STORE_URL + app.link, shadowOf(main).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test fun backPressWithoutMoreAppsIsDoubleTapToExit() {
        val main = startMain()
        // commit writes synchronously, so the next back press already sees an empty more-apps
        // array.
        main.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(MORE_APP, "[]").commit()
        main.onBackPressed()
        // The first press only shows the toast. The second press finishes the activity.
        assertEquals(main.getString(R.string.double_tap_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test fun homeListPagesShowsNativeAdsAndATapOpensTheVideoAfterTheAd() {
        val main = startMain()
        val home = main.fragmentHome
        val recyclerView = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { home.adapter.itemCount > 0 }
        // Scrolling to the last row binds it, which makes the home list fetch its next page until
        // all 35 items are loaded.
        recyclerView.scrollToPosition(home.adapter.itemCount - 1)
        waitFor { home.adapter.itemCount == 35 }
        recyclerView.scrollToPosition(ADS_POSITION)
        // The row at ADS_POSITION is expected to hold a native ad cell whose title is "Ad".
        waitFor { recyclerView.findViewHolderForAdapterPosition(ADS_POSITION)?.itemView?.findViewById<TextView>(R.id.na_title)?.text == "Ad" }

        recyclerView.scrollToPosition(0)
        waitFor { recyclerView.findViewHolderForAdapterPosition(0) != null }
        val row = recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.llData).performClick()
        // The video opens only after the ad step, so the started activity is waited for instead of
        // being read at once.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ShowVideoActivityvid::class.java.name, intent.component!!.className)
        assertEquals(row.findViewById<TextView>(R.id.tvTitle).text, Gson().fromJson(intent.getStringExtra("JSON"), VideoDatavid::class.java).name)
        // The default of true means this assertion passes only if the extra was actually sent as
        // false.
        assertFalse(intent.getBooleanExtra("IS_DOWNLOAD", true))
    }

    @Test fun homeWithNoStoredTotalStillLoadsTheFirstPage() {
        // Building the main screen without the splash leaves the preferences without a stored
        // total.
        val main = Robolectric.buildActivity(MainActivityvid::class.java).setup().get()
        assertNull(main.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TOTAL_VIDEO, null))
        // The first page of 30 is expected to load even though the total falls back to "0".
        waitFor { main.fragmentHome.adapter.itemCount == 30 }
    }

    @Test fun homeTapWhileOfflineClosesTheLoaderAndOpensTheVideo() {
        val main = startMain()
        val home = main.fragmentHome
        val recyclerView = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { recyclerView.findViewHolderForAdapterPosition(0) != null }
        val connectivity = shadowOf(main.getSystemService(ConnectivityManager::class.java))
        // Clearing all networks and the active network info makes the device look offline to
        // ConnectivityManager.
        connectivity.clearAllNetworks()
        connectivity.setActiveNetworkInfo(null)
        recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.llData).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ShowVideoActivityvid::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The latest dialog, which is the loader, is expected to be dismissed once the video
        // screen has started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
