// Stand-in for the AppNext SDK's interstitial (an ad service that no registry here serves): it loads a
// placeholder ad at once, and showing it closes it again.
package com.appnext.ads.interstitial

import android.content.Context
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.callbacks.OnAdClosed
import com.appnext.core.callbacks.OnAdError
import com.appnext.core.callbacks.OnAdLoaded
import com.appnext.core.reportLater

class Interstitial(context: Context, private val placementId: String) {
    var onAdLoadedCallback: OnAdLoaded? = null
    var onAdErrorCallback: OnAdError? = null
    var onAdClosedCallback: OnAdClosed? = null

    fun loadAd() = reportLater { onAdLoadedCallback?.adLoaded(placementId, AppnextAdCreativeType.STATIC) }

    fun showAd() = reportLater { onAdClosedCallback?.onAdClosed() }
}
