/*
 * Sets up the Setting tab's two rows. Both rows use the same store page address, made from
 * PLAY_STORE_URL and this app's package name. Share sends the address as plain text through
 * ACTION_SEND, so the user picks the target app. Rate opens the address with ACTION_VIEW in
 * whatever app handles it.
 */
package sad.videostatus.status.sadvideostatus.fragmentsvid

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import sad.videostatus.status.sadvideostatus.R
import sad.videostatus.status.sadvideostatus.controllervid.PLAY_STORE_URL

/** The Setting tab: share the app's store address, or open it to rate the app. */
class FragmentSettingvid : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settingvid, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The address is built once per view and captured by both click listeners.
        val storeUrl = PLAY_STORE_URL + requireContext().packageName
        view.findViewById<TextView>(R.id.shareApp).setOnClickListener {
            // text/plain with EXTRA_TEXT is the standard way to share a line of text.
            startActivity(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, storeUrl))
        }
        view.findViewById<TextView>(R.id.rateApp).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = FragmentSettingvid()
    }
}
