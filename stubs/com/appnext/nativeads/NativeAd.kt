// Stand-in for the AppNext SDK's native ads (an ad service that no registry here serves): it loads a
// placeholder ad at once, titled "Ad", with no icon, rating or description.
package com.appnext.nativeads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError
import com.appnext.core.reportLater

/**
 * Unlike the AppNext SDK, which binds images, media and clicks to the given views, this stub's
 * NativeAd methods have empty bodies, and request setters ignore their argument; only loadAd
 * reaches the listener.
 */
class MediaView(context: Context, attrs: AttributeSet?) : View(context, attrs)

class NativeAdView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)

class NativeAdRequest {
    enum class CachingPolicy { STATIC_ONLY }
    enum class CreativeType { ALL }
    enum class VideoLength { SHORT }
    enum class VideoQuality { LOW }

    fun setCachingPolicy(policy: CachingPolicy) = this
    fun setCreativeType(type: CreativeType) = this
    fun setVideoLength(length: VideoLength) = this
    fun setVideoQuality(quality: VideoQuality) = this
}

open class NativeAdListener {
    open fun onAdLoaded(nativeAd: NativeAd, creativeType: AppnextAdCreativeType) {}
    open fun onAdClicked(nativeAd: NativeAd) {}
    open fun onError(nativeAd: NativeAd, error: AppnextError) {}
    open fun adImpression(nativeAd: NativeAd) {}
}

class NativeAd(context: Context, placementId: String) {
    var adListener: NativeAdListener? = null
    val iconURL = ""
    val adTitle = "Ad"
    val storeRating = ""
    val adDescription = ""

    fun setPrivacyPolicyColor(color: Int) {}

    fun loadAd(request: NativeAdRequest) = reportLater { adListener?.onAdLoaded(this, AppnextAdCreativeType.STATIC) }

    fun downloadAndDisplayImage(imageView: ImageView, url: String) {}

    fun setMediaView(mediaView: MediaView) {}

    fun registerClickableViews(views: List<View>) {}

    fun setNativeAdView(view: NativeAdView) {}
}
