/*
 * Hosts the main screen: a four-tab bottom bar that switches between the home, recent, download
 * and setting fragments, a banner ad slot, and a custom exit flow on back press. onCreate builds
 * the tabs and the fragment list through initLoad and loadHomeFragment, then initializes Unity Ads
 * and loads a banner into R.id.banner_view, handing the container to GlobalAdsvid when the banner
 * errors. Tab callbacks share the fragments list: positions 0 to 3 index it directly and also
 * drive setTabText, which recolors separate label and icon views. Back press either shows an exit
 * dialog promoting a random app from getMoreAppIcon's JSON or asks for a second press within two
 * seconds.
 */
package sad.videostatus.status.sadvideostatus.activityvid

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.IUnityBannerListener
import com.unity3d.services.banners.UnityBanners

import java.util.Random

import sad.videostatus.status.sadvideostatus.R
import sad.videostatus.status.sadvideostatus.controllervid.GlobalAdsvid
import sad.videostatus.status.sadvideostatus.controllervid.LoadImage
import sad.videostatus.status.sadvideostatus.controllervid.PLAY_STORE_URL
import sad.videostatus.status.sadvideostatus.controllervid.ToastMessage
import sad.videostatus.status.sadvideostatus.controllervid.getMoreAppIcon
import sad.videostatus.status.sadvideostatus.fragmentsvid.FragmentDownloadvid
import sad.videostatus.status.sadvideostatus.fragmentsvid.FragmentHomevid
import sad.videostatus.status.sadvideostatus.fragmentsvid.FragmentRecentvid
import sad.videostatus.status.sadvideostatus.fragmentsvid.FragmentSettingvid
import sad.videostatus.status.sadvideostatus.modelvid.IconMoreAppvid

class MainActivityvid : AppCompatActivity(),BottomNavigationBar.OnTabSelectedListener{
    lateinit var context: Context
    /**
     * Passed to UnityAds.initialize as its test-mode flag.
     */
    val testMode = false
    /**
     * True only during the two seconds after a first back press when no exit dialog is shown; a
     * second press inside that window exits.
     */
    private var doubleBackToExitPressedOnce: Boolean = false
    lateinit var unityId: String
    lateinit var fragmentHome: FragmentHomevid
    lateinit var downloadFragment: FragmentDownloadvid
    lateinit var recentFragment: FragmentRecentvid
    lateinit var settingFragment: FragmentSettingvid
    lateinit var dialog: Dialog
    lateinit var bannerAdPlacement: String
    /**
     * These are color resource ids, not color values; every use resolves them through
     * ContextCompat.getColor before applying them.
     */
    var unselectColor = R.color.colorTabIconUnselected
    var selectColor = R.color.colorWhite
    /**
     * Filled by getFragments; the index equals the bottom-bar position, so 0 is home, 1 recent, 2
     * download and 3 setting.
     */
    lateinit var fragments: List<Fragment>
    var tabSelected = R.drawable.bottom_tab_selectedvid
    var tabUnselected = R.drawable.bottom_tab_unselected



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mainvid)
        context = this
        unityId = resources.getString(R.string.unityid)
        bannerAdPlacement = resources.getString(R.string.unity_banner)
        // initLoad runs before the ad setup, so the tabs and the home fragment are placed before
        // any banner callback can arrive.
        initLoad()
        UnityAds.initialize(this, unityId, testMode)
        // The listener is set before any loadBanner call so that the loaded view and any errors
        // from the first request reach this activity.
        UnityBanners.setBannerListener(object : IUnityBannerListener {
            override fun onUnityBannerLoaded(s: String, view: View) {
                Log.e("UnityAd:", "onUnityBannerLoaded: "+s )
                // Removing the view first keeps the same banner view from being added to the
                // container twice if it is delivered again.
                findViewById<LinearLayout>(R.id.banner_view).removeView(view)
                findViewById<LinearLayout>(R.id.banner_view).addView(view)
            }
            override fun onUnityBannerUnloaded(s: String) {
                Log.e("UnityAd:", "onUnityBannerUnloaded: "+s )
            }
            override fun onUnityBannerShow(s: String) {}
            override fun onUnityBannerClick(s: String) {}
            override fun onUnityBannerHide(s: String) {}
            override fun onUnityBannerError(s: String) {
                Log.e("UnityAd:", "onUnityBannerError: "+s )
                // On a Unity banner error, the same container is handed to GlobalAdsvid's
                // BannerAdLoadAppNext instead.
                GlobalAdsvid.getObject().BannerAdLoadAppNext(findViewById<LinearLayout>(R.id.banner_view), context)
            }
        })
        // If initialization has not finished, the load is retried once after 2000 ms; the shown
        // code makes no further attempt.
        if (UnityAds.isInitialized()){
            UnityBanners.loadBanner(this, bannerAdPlacement)
        } else{
            Handler().postDelayed({
                UnityBanners.loadBanner(this, bannerAdPlacement)
            }, 2000);
        }
    }

    override fun onTabReselected(position: Int) {

    }

    /**
     * Hides rather than removes the fragment of the tab being left, so its view and state stay in
     * the manager for a later show.
     */
    override fun onTabUnselected(position: Int) {
        if (fragments == null) {
            return
        }
        // Positions outside the four-entry list are ignored.
        if (position < fragments.size) {
            val ft = supportFragmentManager.beginTransaction()
            val fragment = fragments[position]
            ft.hide(fragment)
            ft.commitAllowingStateLoss()
        }
    }
    /**
     * Maps positions 0 to 3 onto the views tvTwo to tvFive and imgTwo to imgFive. For example,
     * position 2 colors tvFour and imgFour with selectColor and the other six views with
     * unselectColor.
     */
    private fun setTabText(position: Int) {
        findViewById<TextView>(R.id.tvTwo).setTextColor(ContextCompat.getColor(context, if (position == 0) selectColor else unselectColor))
        findViewById<TextView>(R.id.tvThree).setTextColor(ContextCompat.getColor(context, if (position == 1) selectColor else unselectColor))
        findViewById<TextView>(R.id.tvFour).setTextColor(ContextCompat.getColor(context, if (position == 2) selectColor else unselectColor))
        findViewById<TextView>(R.id.tvFive).setTextColor(ContextCompat.getColor(context, if (position == 3) selectColor else unselectColor))
        findViewById<ImageView>(R.id.imgTwo).setColorFilter(ContextCompat.getColor(context, if (position == 0) selectColor else unselectColor))
        findViewById<ImageView>(R.id.imgThree).setColorFilter(ContextCompat.getColor(context, if (position == 1) selectColor else unselectColor))
        findViewById<ImageView>(R.id.imgFour).setColorFilter(ContextCompat.getColor(context, if (position == 2) selectColor else unselectColor))
        findViewById<ImageView>(R.id.imgFive).setColorFilter(ContextCompat.getColor(context, if (position == 3) selectColor else unselectColor))
    }

    /**
     * Recolors the custom labels first. Then, in one transaction, it hides the fragment the
     * manager reports for the container and either shows the target if it is already added or adds
     * it to the container. commitAllowingStateLoss lets a switch go through after the state was
     * saved, but that change is left out of the saved state. The !! relies on loadHomeFragment
     * having placed a fragment in the container.
     */
    override fun onTabSelected(position: Int) {
        setTabText(position)
        if (position < fragments.size) {
            val ft = supportFragmentManager.beginTransaction()
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            val fragment = fragments[position]
            if (fragment.isAdded) {
                ft.hide(currentFragment!!).show(fragment)
            } else {
                ft.hide(currentFragment!!)
                    .add(R.id.fragmentContainer, fragment)
                if (fragment.isHidden){ ft.show(fragment) }
            }
            ft.commitAllowingStateLoss()
        }
    }
    /**
     * Creates fresh fragment instances on every call and stores them both in the fields and in
     * fragments; the add order fixes the tab positions.
     */
    fun getFragments(): ArrayList<Fragment> {
        fragments = ArrayList()
        fragmentHome = FragmentHomevid.newInstance()
        (fragments as ArrayList<Fragment>).add(fragmentHome)
        recentFragment = FragmentRecentvid.newInstance()
        (fragments as ArrayList<Fragment>).add(recentFragment)
        downloadFragment = FragmentDownloadvid.newInstance()
        (fragments as ArrayList<Fragment>).add(downloadFragment)
        settingFragment = FragmentSettingvid.newInstance()
        (fragments as ArrayList<Fragment>).add(settingFragment)
        return fragments as ArrayList<Fragment>
    }
    /**
     * Back is routed to showExitDialog, which reaches the default handling only from its error
     * path.
     */
    override fun onBackPressed() {
        showExitDialog()
    }
    private fun showExitDialog(){
        try {
            var moreAdsList: ArrayList<IconMoreAppvid> = ArrayList()
        val gson = Gson()
        val myType = object : TypeToken<List<IconMoreAppvid>>() {
        }.type
        // Gson parses the JSON string into IconMoreAppvid entries using the TypeToken's generic
        // type. An empty list skips the dialog and takes the double-press path below, and any
        // exception takes the catch path.
        moreAdsList = gson.fromJson(getMoreAppIcon(this), myType)
        if (moreAdsList.size>0){
        dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_exitvid)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val appName = dialog.findViewById<TextView>(R.id.appName)
        val appDescription = dialog.findViewById<TextView>(R.id.appDescription)
        val installButton = dialog.findViewById<CardView>(R.id.install)
        val appLogo = dialog.findViewById<ImageView>(R.id.applogo)
        val txtYes = dialog.findViewById<TextView>(R.id.txtYes)
        val txtNo = dialog.findViewById<TextView>(R.id.txtNo)
            var random = 0
            if (moreAdsList.size>0){
                // nextInt(size + 1) yields 0 to size. With 3 apps, the draws 0, 1, 2 and 3 give
                // indices 0, 1, 2 and 0, so the first app is twice as likely as each of the
                // others.
                val randomIndex = Random().nextInt(moreAdsList.size + 1)
                // an index equal to the list size falls back to the first app
                if (randomIndex != moreAdsList.size) {random = randomIndex}
                LoadImage(this, moreAdsList[random].image, appLogo)
                appName.text = moreAdsList[random].name
                appDescription.text = moreAdsList[random].name + " Song is available in short size 30 sec with the best quality."
            }
        // The click reuses the same random index, so the store link matches the app shown in the
        // dialog.
        installButton.setOnClickListener {
            dialog.dismiss()
            try {
                val uri = Uri.parse(PLAY_STORE_URL + moreAdsList[random].link)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_URL + moreAdsList[random].link)))
            }
        }
        txtYes.setOnClickListener {
            dialog.dismiss()
            // finishAffinity closes this activity and the activities below it in the same task.
            finishAffinity()
        }

        txtNo.setOnClickListener {
            dialog.dismiss()
            // Choosing No only dismisses the dialog; the activity stays open.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        dialog.show()}
        else{
            // A second press within the 2000 ms window exits. Otherwise the flag is set, a toast
            // is shown, and a delayed reset clears the flag.
            if (doubleBackToExitPressedOnce) {
                finishAffinity()
                return
            }
            this.doubleBackToExitPressedOnce = true
            ToastMessage(this, getString(R.string.double_tap_to_exit))
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
        } catch (e: Exception) {
            e.printStackTrace()
            // This path calls super.onBackPressed on the second press, while the empty-list path
            // calls finishAffinity.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }
            this.doubleBackToExitPressedOnce = true
            ToastMessage(this, getString(R.string.double_tap_to_exit))
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }
    /**
     * Only clears the given layout's children; nothing is loaded into it here.
     */
    fun loadBannerAd(linearLayout: LinearLayout) {
        linearLayout.removeAllViews()
    }

    fun initLoad() {
        loadHomeFragment()
        findViewById<BottomNavigationBar>(R.id.navigation).setTabSelectedListener(this)
    }
    fun loadHomeFragment() {

        // clearAll lets this method be rerun without duplicating tabs.
        findViewById<BottomNavigationBar>(R.id.navigation).clearAll()

        findViewById<BottomNavigationBar>(R.id.navigation).setMode(BottomNavigationBar.MODE_FIXED)
            .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC).setBarBackgroundColor(R.color.colorTransparent).setActiveColor(selectColor)
            .setInActiveColor(unselectColor)
        // The four items use blank icons and empty titles, because the visible labels and icons
        // are the separate views that setTabText colors.
        findViewById<BottomNavigationBar>(R.id.navigation).addItem(BottomNavigationItem(R.drawable.blankvid, "").setInactiveIconResource(R.drawable.blankvid))
            .addItem(BottomNavigationItem(R.drawable.blankvid, "").setInactiveIconResource(R.drawable.blankvid))
            .addItem(BottomNavigationItem(R.drawable.blankvid, "").setInactiveIconResource(R.drawable.blankvid))
            .addItem(BottomNavigationItem(R.drawable.blankvid, "").setInactiveIconResource(R.drawable.blankvid)).setFirstSelectedPosition(0).initialise()
        // Fragments are created only after the bar is built. Home is placed with replace, so
        // onTabSelected finds a fragment in the container on the first switch.
        fragments = getFragments()
        replaceFragment(R.id.fragmentContainer, fragments[0])
        setTabText(0)
    }

    fun replaceFragment(id: Int, fragment: Fragment) {
        // Uses commit, unlike the tab transactions, so it throws if called after the activity's
        // state has been saved.
        supportFragmentManager.beginTransaction().replace(id, fragment).commit()
    }
    override fun onDestroy() {
        // Clears the banner listener so it no longer holds this activity once it is destroyed.
        UnityBanners.setBannerListener(null)
        super.onDestroy()
    }
}
