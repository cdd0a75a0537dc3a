// Stand-in for the AppNext SDK's banners (an ad service that no registry here serves): the banner view
// is itself the placeholder ad, a solid block with the word "Ad", loaded at once.
package com.appnext.banners

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError
import com.appnext.core.reportLater

class BannerAdRequest

enum class BannerSize { BANNER }

open class BannerListener {
    open fun onAdLoaded(placementId: String, creativeType: AppnextAdCreativeType) {}
    open fun onAdClicked() {}
    open fun onError(error: AppnextError) {}
}

class BannerView(context: Context) : TextView(context) {
    var placementId = ""
    var bannerSize = BannerSize.BANNER
    var bannerListener: BannerListener? = null

    fun loadAd(request: BannerAdRequest) {
        text = "Ad"
        gravity = Gravity.CENTER
        minHeight = (50 * resources.displayMetrics.density).toInt()
        setBackgroundColor(Color.DKGRAY)
        setTextColor(Color.WHITE)
        reportLater { bannerListener?.onAdLoaded(placementId, AppnextAdCreativeType.STATIC) }
    }
}
