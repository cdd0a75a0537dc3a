// Stand-in for the AppNext SDK's interstitial callbacks (see com.appnext.core).
package com.appnext.core.callbacks

import com.appnext.core.AppnextAdCreativeType

interface OnAdLoaded {
    fun adLoaded(placementId: String, creativeType: AppnextAdCreativeType)
}

interface OnAdError {
    fun adError(error: String)
}

interface OnAdClosed {
    fun onAdClosed()
}
