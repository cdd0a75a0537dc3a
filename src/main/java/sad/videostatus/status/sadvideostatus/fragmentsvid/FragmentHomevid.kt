/*
 * Shows a paged list of video entries in random order and opens a chosen video, usually after a
 * full-screen ad. initLoad builds a list of page offsets, shuffles it and asks HomePresentervid
 * for the first one. The presenter reports back through showProgress, hideProgress,
 * successVideoList and error, and successVideoList appends each page to VideoListAdapter. When the
 * adapter binds its last row it calls the bottom-reached listener, which requests the offset at
 * the next index. Pull-to-refresh reshuffles the offsets, resets the index, empties the adapter
 * and starts again, and onCreate must have set the ad placement before any row is tapped.
 */
package sad.videostatus.status.sadvideostatus.fragmentsvid

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import java.util.Collections
import sad.videostatus.status.sadvideostatus.R
import sad.videostatus.status.sadvideostatus.activityvid.ShowVideoActivityvid
import sad.videostatus.status.sadvideostatus.controllervid.ADS_POSITION
import sad.videostatus.status.sadvideostatus.controllervid.CELL_TYPE_AD
import sad.videostatus.status.sadvideostatus.controllervid.CELL_TYPE_DATA
import sad.videostatus.status.sadvideostatus.controllervid.GlobalAdsvid
import sad.videostatus.status.sadvideostatus.controllervid.LoadImage
import sad.videostatus.status.sadvideostatus.controllervid.NewIntentWithData
import sad.videostatus.status.sadvideostatus.controllervid.OnBottomReachedListenervid
import sad.videostatus.status.sadvideostatus.controllervid.ToastMessage
import sad.videostatus.status.sadvideostatus.controllervid.getTotalVideo
import sad.videostatus.status.sadvideostatus.controllervid.ad_viewvid.AdsCloseEventvid
import sad.videostatus.status.sadvideostatus.dbvid.DBHelpervid
import sad.videostatus.status.sadvideostatus.modelvid.VideoDatavid
import sad.videostatus.status.sadvideostatus.modelvid.VideoResponsevid
import sad.videostatus.status.sadvideostatus.presentervid.HomePresentervid
import sad.videostatus.status.sadvideostatus.viewvid.HomeViewvid

class FragmentHomevid : Fragment(),  HomeViewvid {
    /**
     * Index into pageArrayList, not an offset. It starts at 0, only grows as the list scrolls, and
     * is set back to 0 on refresh.
     */
    var currentPage: Int = 0
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Page offsets (multiples of 30) in shuffled order. Each offset appears once, so walking
     * currentPage from 0 to size - 1 requests every page exactly once.
     */
    var pageArrayList: ArrayList<Int>? = null
    lateinit var dbHelper: DBHelpervid
    lateinit var adapter: VideoListAdapter
    lateinit var presenter: HomePresentervid
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLoad()
    }
    /**
     * Uses requireView, so it may only run once the view exists. That is why it is called from
     * onViewCreated and not from onCreate.
     */
    private fun initLoad() {
        // context!! requires the fragment to be attached; a detached fragment throws here.
        dbHelper = DBHelpervid(context!!)
        pageArrayList = ArrayList()
        presenter = HomePresentervid(this)
        // Page offsets in steps of 30, requested in random order
        var i = 0
        // Offsets step by 30, one per page, up to the total count. For example, a total of 75
        // gives offsets 0, 30 and 60. A total of 0 still gives offset 0, so the first page is
        // asked for.
        while (i < getTotalVideo(context!!)!!.toInt()) {
            pageArrayList!!.add(i)
            i += 30
        }
        if (pageArrayList!!.isEmpty()) pageArrayList!!.add(0)
        // After the shuffle the order of requests is random. For example, [0, 30, 60] may become
        // [60, 0, 30], so the first request asks for offset 60.
        Collections.shuffle(pageArrayList!!)
        currentPage = 0
        presenter.getAllVideovid(pageArrayList!![currentPage])
        // The adapter is cleared before the new first page is fetched. Without that, the
        // reshuffled pages would be appended below the rows already shown.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            Collections.shuffle(pageArrayList!!)
            currentPage = 0
            adapter.clear()
            presenter.getAllVideovid(pageArrayList!![currentPage])
        }
        linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        adapter = VideoListAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The guard keeps currentPage inside the list. With 3 offsets and currentPage 2, the test
        // 2 > 2 is false, so no further request is made once every page has been asked for.
        adapter.setOnBottomReachedListener(object : OnBottomReachedListenervid {
            override fun onBottomReached(position: Int) {
                if (pageArrayList!!.size - 1 > currentPage) {
                    currentPage++
                    presenter.getAllVideovid(pageArrayList!![currentPage])
                }
            }
        })
    }

    /**
     * Switches between the empty placeholder and the list, so that exactly one of the two is
     * visible.
     */
    fun isDataFound(flag: Boolean) {
        if (flag) {
            requireView().findViewById<RelativeLayout>(R.id.divNoData).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.divNoData).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
    }

    /**
     * Holds every row loaded so far, appended one page at a time. Every row shows a title and
     * thumbnail, and rows picked by getItemViewType also show a native ad.
     */
    inner class VideoListAdapter(list: ArrayList<VideoDatavid>) : RecyclerView.Adapter<VideoListAdapter.ViewHolder>() {
        private var adapterList: ArrayList<VideoDatavid> = list
        private var onBottomReachedListener: OnBottomReachedListenervid? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoListAdapter.ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_cellvid, parent, false))
        }

        override fun getItemCount(): Int {
            return adapterList.size
        }

        /**
         * Sets up the row, its tap action and its ad area, and also detects when the end of the
         * list has been reached.
         */
        override fun onBindViewHolder(holder: VideoListAdapter.ViewHolder, position: Int) {
            val data = adapterList[position]
            holder.tvTitle.text = data.name
            LoadImage(context as Activity, data.thumb, holder.img)
            // The video is opened only from ad callbacks: Unity finish or error, or the close of
            // the fallback ad. Opening it there means it starts after the ad is gone.
            holder.llData.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The shared counter is reset when it equals 1 and incremented otherwise, so
                    // starting from 0 it alternates 0, 1, 0. Both branches try to show an ad
                    // before opening the video.
                    if (GlobalAdsvid.count == 1) {
                        GlobalAdsvid.count = 0
                        // When the Unity placement is loaded, it is shown, and the listener then
                        // starts ShowVideoActivityvid once the ad finishes or fails.
                        if (UnityAds.isReady(interstitialAdPlacement)) {
                            UnityAds.show(activity, interstitialAdPlacement)
                            UnityAds.setListener(object : IUnityAdsListener {
                                override fun onUnityAdsError(p0: UnityAds.UnityAdsError?, p1: String?) {
                                    Log.e("UnityAd:", "onUnityAdsError: " + p1.toString())
                                    // The extras carry the adapter index, the item serialized to
                                    // JSON with Gson, and IS_DOWNLOAD set to false.
                                    val mapPass: HashMap<String, Any?> = HashMap()
                                    mapPass["POSITION"] = position
                                    mapPass["JSON"] = Gson().toJson(data)
                                    mapPass["IS_DOWNLOAD"] = false
                                    NewIntentWithData(context as Activity,
                                        ShowVideoActivityvid::class.java, mapPass, false, false)
                                }

                                override fun onUnityAdsStart(p0: String?) {
                                    Log.e("UnityAd:", "onUnityAdsStart: " + p0.toString())
                                }

                                override fun onUnityAdsFinish(placementId: String?, finishState: UnityAds.FinishState?) {
                                    Log.e("UnityAd:", "onUnityAdsFinish: " + finishState.toString())
                                    val mapPass: HashMap<String, Any?> = HashMap()
                                    mapPass["POSITION"] = position
                                    mapPass["JSON"] = Gson().toJson(data)
                                    mapPass["IS_DOWNLOAD"] = false
                                    NewIntentWithData(context as Activity,
                                        ShowVideoActivityvid::class.java, mapPass, false, false)
                                }

                                override fun onUnityAdsReady(p0: String?) {
                                    Log.e("UnityAd:", "onUnityAdsReady: " + p0.toString())
                                }
                            })
                        } else {
                            // When the Unity placement is not ready, a full-screen ad from
                            // GlobalAdsvid is used instead. The video opens only when that ad's
                            // close callback fires.
                            GlobalAdsvid.getObject()
                                .FullScreenAdLoadAppNext(activity, object : AdsCloseEventvid {
                                    override fun adsCloseListener() {
                                        val mapPass: HashMap<String, Any?> = HashMap()
                                        mapPass["POSITION"] = position
                                        mapPass["JSON"] = Gson().toJson(data)
                                        mapPass["IS_DOWNLOAD"] = false
                                        NewIntentWithData(context as Activity,
                                            ShowVideoActivityvid::class.java, mapPass, false, false)
                                    }
                                })
                        }
                    } else {
                        // From 0 this makes the counter 1, so the next tap takes the reset branch.
                        GlobalAdsvid.count++
                        if (UnityAds.isReady(interstitialAdPlacement)) {
                            UnityAds.show(activity, interstitialAdPlacement)
                            UnityAds.setListener(object : IUnityAdsListener {
                                override fun onUnityAdsError(p0: UnityAds.UnityAdsError?, p1: String?) {
                                    Log.e("UnityAd:", "onUnityAdsError: " + p1.toString())
                                    val mapPass: HashMap<String, Any?> = HashMap()
                                    mapPass["POSITION"] = position
                                    mapPass["JSON"] = Gson().toJson(data)
                                    mapPass["IS_DOWNLOAD"] = false
                                    NewIntentWithData(context as Activity,
                                        ShowVideoActivityvid::class.java, mapPass, false, false)
                                }

                                override fun onUnityAdsStart(p0: String?) {
                                    Log.e("UnityAd:", "onUnityAdsStart: " + p0.toString())
                                }

                                override fun onUnityAdsFinish(placementId: String?, finishState: UnityAds.FinishState?) {
                                    Log.e("UnityAd:", "onUnityAdsFinish: " + finishState.toString())
                                    val mapPass: HashMap<String, Any?> = HashMap()
                                    mapPass["POSITION"] = position
                                    mapPass["JSON"] = Gson().toJson(data)
                                    mapPass["IS_DOWNLOAD"] = false
                                    NewIntentWithData(context as Activity,
                                        ShowVideoActivityvid::class.java, mapPass, false, false)
                                }

                                override fun onUnityAdsReady(p0: String?) {
                                    Log.e("UnityAd:", "onUnityAdsReady: " + p0.toString())
                                }
                            })
                        } else {
                            GlobalAdsvid.getObject()
                                .FullScreenAdLoadAppNext(activity, object : AdsCloseEventvid {
                                    override fun adsCloseListener() {
                                        val mapPass: HashMap<String, Any?> = HashMap()
                                        mapPass["POSITION"] = position
                                        mapPass["JSON"] = Gson().toJson(data)
                                        mapPass["IS_DOWNLOAD"] = false
                                        NewIntentWithData(context as Activity,
                                            ShowVideoActivityvid::class.java, mapPass, false, false)
                                    }
                                })
                        }
                    }
                }

            })
            // Holders are recycled, so the else branch has to hide llAds. Otherwise a reused
            // holder would keep showing an ad on a data row.
            if (getItemViewType(position) == CELL_TYPE_AD) {
                holder.llAds.visibility = View.VISIBLE
                GlobalAdsvid.getObject()
                    .loadNativeAppNext(context, holder.nativeAppNextLayout)
            } else {
                holder.llAds.visibility = View.GONE
            }

            // Fires whenever the last row is bound, provided the list has more than one row. For
            // example, with 30 rows, binding position 29 calls the listener. The listener must
            // have been set beforehand, as initLoad does, because of the !!.
            if (adapterList.size > 1 && position == adapterList.size - 1) {
                onBottomReachedListener!!.onBottomReached(position)
            }
        }

        /**
         * Position 0 is checked first because 0 % ADS_POSITION is 0. Without that check the first
         * row would become an ad; after it, every multiple of ADS_POSITION is an ad row.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0) return CELL_TYPE_DATA
            else if (position % ADS_POSITION == 0) {
                return CELL_TYPE_AD
            } else {
                return CELL_TYPE_DATA
            }
        }

        fun setOnBottomReachedListener(onBottomReachedListener: OnBottomReachedListenervid) {
            this.onBottomReachedListener = onBottomReachedListener
        }

        /**
         * Shuffles the incoming page in place, changing the caller's list, and then appends it.
         * Order within a page is random, while pages stay in the order they were requested.
         */
        fun addItems(postItems: ArrayList<VideoDatavid>) {
            Collections.shuffle(postItems)
            adapterList.addAll(postItems)
            notifyDataSetChanged()
        }

        /**
         * Used by refresh so that the reshuffled pages start from an empty list.
         */
        fun clear() {
            adapterList.clear()
            notifyDataSetChanged()
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var llData: LinearLayout = view.findViewById(R.id.llData)
            var llAds: LinearLayout = view.findViewById(R.id.llAds)
            var tvTitle: TextView = view.findViewById(R.id.tvTitle)
            var img: ImageView = view.findViewById(R.id.img)
            var native_view: LinearLayout = view.findViewById(R.id.native_view)
            var nativeAppNextLayout: View = view.findViewById(R.id.nativeAppNextLayout)
        }

    }

    /**
     * Progress is shown through the pull-to-refresh spinner rather than a separate indicator.
     */
    override fun showProgress() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
    }

    override fun hideProgress() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
    }

    /**
     * Appends only when flag is true and the page has items; otherwise the list is left unchanged.
     * The cast requires data.data to be an ArrayList at runtime.
     */
    override fun successVideoList(data: VideoResponsevid) {
        if (data.flag) {
            if (!data.data.isEmpty()) {
                adapter.addItems(data.data as ArrayList<VideoDatavid>)
            }
        }
    }

    /**
     * Any failure gives the same generic toast. currentPage has already moved on, so that page is
     * not requested again until a refresh reshuffles the offsets.
     */
    override fun error(e: Throwable) {
        ToastMessage(context as Activity, getString(R.string.error))
    }

    /**
     * Read from resources in onCreate. The tap handler uses it, so it is set before any row can be
     * clicked.
     */
    lateinit var interstitialAdPlacement: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
        interstitialAdPlacement =
            this.resources.getString(R.string.unity_full)
        // If the Unity SDK is not yet initialized, the load is tried once more after 5000 ms. The
        // Handler posts on the thread that created it, here the main thread.
        if (UnityAds.isInitialized()) {
            UnityAds.load(interstitialAdPlacement)
        } else {
            Handler().postDelayed(
                object : Runnable {
                    override fun run() {
                        UnityAds.load(interstitialAdPlacement)
                    }
                }, 5000
            )
        }
    }

    /**
     * Shows a short toast for each Unity ad event: ready, start, finish, or the error name.
     */
    val unityAdsListener = object : IUnityAdsListener {
        override fun onUnityAdsReady(p0: String?) {
            Toast.makeText(context, "Interstitial Ad ready", Toast.LENGTH_SHORT).show()
        }

        override fun onUnityAdsStart(p0: String?) {
            Toast.makeText(context, "Interstititl is playing", Toast.LENGTH_SHORT).show()
        }

        override fun onUnityAdsFinish(p0: String?, p1: UnityAds.FinishState?) {
            Toast.makeText(context, "Interstitial is Finished", Toast.LENGTH_SHORT).show()
        }

        override fun onUnityAdsError(unityAdsError: UnityAds.UnityAdsError, p1: String?) {
            Toast.makeText(context, unityAdsError.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Inflates the layout that holds swipeRefresh, recyclerView and divNoData, which the other
     * methods look up through requireView.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_homevid, container, false)
    }
    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            FragmentHomevid().apply {
                arguments = Bundle()
            }
    }

}
