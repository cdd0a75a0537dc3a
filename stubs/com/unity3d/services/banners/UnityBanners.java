// Stand-in for the Unity Ads SDK's banners (an ad service that no registry here serves): a network
// with no ad to fill, so every banner load is reported to the listener as an error.
package com.unity3d.services.banners;

import android.app.Activity;

public class UnityBanners {
    private static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(Activity activity, String placementId) {
        if (listener != null) {
            listener.onUnityBannerError("No fill for placement " + placementId);
        }
    }
}
