/*
 * Implements HomeViewvid for HomePresentervid. The first page is requested with offset 0 once the
 * view exists. Each binding of the last row asks for the next offset while it is below the stored
 * total. Pages are appended to the adapter's list, and the swipe layout's spinner shows while a
 * request is running.
 */
package sad.videostatus.status.sadvideostatus.fragmentsvid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import sad.videostatus.status.sadvideostatus.R
import sad.videostatus.status.sadvideostatus.controllervid.OnBottomReachedListenervid
import sad.videostatus.status.sadvideostatus.controllervid.ToastMessage
import sad.videostatus.status.sadvideostatus.controllervid.getTotalVideo
import sad.videostatus.status.sadvideostatus.modelvid.VideoResponsevid
import sad.videostatus.status.sadvideostatus.presentervid.HomePresentervid
import sad.videostatus.status.sadvideostatus.viewvid.HomeViewvid

/**
 * The Recent tab: the server's videos newest first, in the server's own order, a page of 30 at a
 * time (offsets 0, 30, 60, ... below the total); binding the last row loads the next page.
 */
class FragmentRecentvid : Fragment(), HomeViewvid {
    /**
     * currentPage counts pages already requested, starting at 0, and each page holds 30 videos.
     */
    var currentPage: Int = 0
    lateinit var presenter: HomePresentervid
    val adapter = VideoAdaptervid(false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_homevid, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = HomePresentervid(this)
        // The listener is set before showIn attaches the adapter, so the first bind of the last
        // row already triggers it.
        adapter.onBottomReachedListener = OnBottomReachedListenervid {
            // Example with a total of 35: on page 0, 1*30 = 30 < 35, so currentPage becomes 1 and
            // offset 30 is fetched. On page 1, 2*30 = 60, which is not below 35, so nothing more
            // is fetched. Binding the last row again before the page arrives will not request a
            // page twice, because currentPage has already moved.
            if ((currentPage + 1) * 30 < getTotalVideo(requireContext())!!.toInt()) {
                currentPage++
                presenter.getAllVideovid(currentPage * 30)
            }
        }
        adapter.showIn(view)
        presenter.getAllVideovid(0)
    }

    override fun showProgress() {
        // The spinner still shows, even though showIn turned off pull to refresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
    }

    override fun hideProgress() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
    }

    override fun successVideoList(data: VideoResponsevid) {
        // When flag is false, meaning the request went past the last video, nothing is added.
        if (data.flag) adapter.addItems(data.data)
    }

    override fun error(e: Throwable) {
        ToastMessage(requireContext(), getString(R.string.error))
    }

    companion object {
        @JvmStatic
        fun newInstance() = FragmentRecentvid()
    }
}
