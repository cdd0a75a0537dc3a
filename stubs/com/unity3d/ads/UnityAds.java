// Stand-in for the Unity Ads SDK (an ad service that no registry here serves): only the members the
// app calls. It acts as a network with no ad to fill: initialized once asked, never ready to show.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    private static boolean initialized;

    public enum UnityAdsError {}

    public enum FinishState {}

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void load(String placementId) {
    }

    public static void show(Activity activity, String placementId) {
    }

    public static void setListener(IUnityAdsListener listener) {
    }
}
