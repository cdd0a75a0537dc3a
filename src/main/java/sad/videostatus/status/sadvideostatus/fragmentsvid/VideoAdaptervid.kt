/*
 * Provides one RecyclerView adapter for both the Recent and Download tabs, with isDownload telling
 * them apart. Each row shows a name and a Glide-loaded thumbnail. A tap opens ShowVideoActivityvid
 * with the row's record as JSON. The owning fragment fills the list through addItems, and it may
 * clear the public list directly beforehand. Binding the last position calls
 * onBottomReachedListener, which the Recent tab uses to load more pages. The Download tab leaves
 * the listener null.
 */
package sad.videostatus.status.sadvideostatus.fragmentsvid

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import sad.videostatus.status.sadvideostatus.R
import sad.videostatus.status.sadvideostatus.activityvid.ShowVideoActivityvid
import sad.videostatus.status.sadvideostatus.controllervid.LoadImage
import sad.videostatus.status.sadvideostatus.controllervid.NewIntentWithData
import sad.videostatus.status.sadvideostatus.controllervid.OnBottomReachedListenervid
import sad.videostatus.status.sadvideostatus.modelvid.VideoDatavid

/**
 * The Recent and Download tabs' list, in the home list's cell without its ad. A tap opens the
 * video screen; binding the last row tells the bottom listener, if any.
 */
class VideoAdaptervid(private val isDownload: Boolean) : RecyclerView.Adapter<VideoAdaptervid.ViewHolder>() {
    /**
     * The list is public and mutable. FragmentDownloadvid clears it and then calls addItems, which
     * does the redraw.
     */
    val list = ArrayList<VideoDatavid>()
    var onBottomReachedListener: OnBottomReachedListenervid? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_cellvid, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        holder.tvTitle.text = data.name
        LoadImage(holder.itemView.context, data.thumb, holder.img)
        holder.llData.setOnClickListener {
            val mapPass: HashMap<String, Any?> = HashMap()
            // POSITION is the position this row was bound at. It is sent as an Int extra.
            mapPass["POSITION"] = position
            mapPass["JSON"] = Gson().toJson(data)
            // This flag is read by ShowVideoActivityvid to hide its Download button.
            mapPass["IS_DOWNLOAD"] = isDownload
            // The view's context must be an Activity for this cast to work. That holds when the
            // list sits inside an activity's fragment.
            NewIntentWithData(it.context as Activity, ShowVideoActivityvid::class.java, mapPass, false, false)
        }
        // Rows are bound as they scroll into view, so reaching the end of the list triggers this.
        // A list short enough to show its last row on the first layout triggers it at once.
        // Example: with 30 items, binding position 29 fires the listener.
        if (position == list.size - 1) onBottomReachedListener?.onBottomReached(position)
    }

    /** Shows this list in a fragment_homevid view, whose pull to refresh these tabs don't use. */
    fun showIn(view: View) {
        // Turning this off only stops the pull gesture. setRefreshing still shows the spinner.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = false
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // The list is vertical, which is the LinearLayoutManager default.
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = this
    }

    fun addItems(items: List<VideoDatavid>) {
        list.addAll(items)
        // Each call redraws the whole list, not only the added range.
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once per holder and reused when the holder is bound again.
         */
        val llData: LinearLayout = view.findViewById(R.id.llData)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val img: ImageView = view.findViewById(R.id.img)
    }
}
