/*
 * Fills the Download tab from DBHelpervid. The list is loaded when the view is created and again
 * each time the fragment stops being hidden, so rows saved meanwhile appear. Each load clears the
 * adapter's list first and then adds the rows, so showing the tab again never duplicates them.
 */
package sad.videostatus.status.sadvideostatus.fragmentsvid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import sad.videostatus.status.sadvideostatus.R
import sad.videostatus.status.sadvideostatus.dbvid.DBHelpervid

/** The Download tab: the videos saved by the video screen, reloaded each time the tab is shown. */
class FragmentDownloadvid : Fragment() {
    /**
     * true makes every tapped row send IS_DOWNLOAD true, so the video screen hides its Download
     * button for files that are already saved.
     */
    val adapter = VideoAdaptervid(true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_homevid, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.showIn(view)
        // The first load is needed here because onHiddenChanged is called only on later show and
        // hide changes, not when the fragment is first added.
        loadDownloads()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A false value for hidden means the tab has just been shown again.
        if (!hidden) loadDownloads()
    }

    private fun loadDownloads() {
        adapter.list.clear()
        adapter.addItems(DBHelpervid(requireContext()).getDownloads())
    }

    companion object {
        @JvmStatic
        fun newInstance() = FragmentDownloadvid()
    }
}
