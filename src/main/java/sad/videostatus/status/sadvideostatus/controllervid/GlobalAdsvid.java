/*
 * Shows Appnext ads in three forms: a native ad bound into a supplied layout, a banner put into a
 * LinearLayout, and an interstitial shown behind a loading overlay. All three read their placement
 * id from the same string resource. The banner and interstitial paths request nothing when that id
 * is empty or isOnline returns false. The native-ad views sit in static fields that the load
 * callback reads when it fires, so a later loadNativeAppNext call redirects an earlier pending ad
 * into the newer layout. Interstitial callers are told through adsCloseListener once the ad
 * closes, fails, or is skipped.
 */
package sad.videostatus.status.sadvideostatus.controllervid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import sad.videostatus.status.sadvideostatus.R;
import sad.videostatus.status.sadvideostatus.controllervid.ad_viewvid.AdsCloseEventvid;

public class GlobalAdsvid {


    /**
     * Created by the first getObject call and returned by every later one.
     */
    static GlobalAdsvid globalAdsvid;
    /**
     * Rebuilt on each native load and passed to registerClickableViews, so only the views listed
     * in it start an ad click.
     */
    public static ArrayList<View> viewArrayList;
    public static Button button;
    public static ImageView imageView;
    public static TextView textView;
    public static MediaView mediaView;
    /**
     * Volatile because it is assigned on the calling thread and read again inside the adLoaded
     * callback to call showAd.
     */
    public volatile Interstitial interstitialAppNext;
    public static int count;
    public static NativeAdView nativeAdView;
    public static NativeAd nativeAdAppNext;
    public static ProgressBar progressBar;
    public static TextView rating, description;

    public static GlobalAdsvid getObject() {

        if (globalAdsvid == null) {
            globalAdsvid = new GlobalAdsvid();

        }
        return globalAdsvid;
    }


    /**
     * Checks in up to three stages. An active network that is connected or connecting counts as
     * online at once. With no active network, or one that is not connected, any WIFI or MOBILE
     * network that is both connected and available counts. Otherwise the method makes an HTTP
     * request and counts only a 200 reply. Any exception from that request leaves the result
     * false.
     */
    public static Boolean isOnline(final Context context) {

        boolean flag = false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        if ((activeNetworkInfo == null
                || !activeNetworkInfo.isConnectedOrConnecting())
                && (activeNetworkInfo == null || !activeNetworkInfo.isConnected()
                || !activeNetworkInfo.isAvailable())) {
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                // No active network: look for any connected wifi or mobile network
                if (connectivity != null) {
                    NetworkInfo[] allNetworkInfo = connectivity.getAllNetworkInfo();
                    for (NetworkInfo networkInfo : allNetworkInfo) {
                        System.out.println("get network type :::" + networkInfo.getTypeName());
                        // Type names are compared without regard to case, and the loop stops at
                        // the first matching network that is both connected and available.
                        if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")||networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                            if (networkInfo.isConnected() && networkInfo.isAvailable()) {
                                flag = true;
                                break;
                            }
                        }
                    }
                }
            } else {

                    try {
                        HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                        // Only the connect phase is limited to 3000 ms. The request counts as
                        // online only if getResponseCode returns exactly 200.
                        urlc.setConnectTimeout(3000);
                        urlc.connect();

                        int responseCode = urlc.getResponseCode();
                        if (responseCode == 200) {
                            flag = true;
                        }
                    } catch (MalformedURLException e1) {
                        e1.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

            }
        } else {

            flag = true;
        }
        return flag;
    }

    /**
     * The view must contain the na_view, na_icon, na_title, na_media, progressBar, install, rating
     * and description ids. Their lookups are stored in static fields, and the listener fills them
     * only after the ad loads. The progress bar is hidden on both load and error, so it stops
     * showing either way.
     */
    public void loadNativeAppNext(Context context, View view) {



        nativeAdView = view.findViewById(R.id.na_view);
        imageView = view.findViewById(R.id.na_icon);
        textView = view.findViewById(R.id.na_title);
        mediaView = view.findViewById(R.id.na_media);
        progressBar = view.findViewById(R.id.progressBar);
        button = view.findViewById(R.id.install);
        rating = view.findViewById(R.id.rating);
        description = view.findViewById(R.id.description);
        // Only the install button and the media view are clickable. The icon, title, rating and
        // description are not registered, so taps on them start no ad click.
        viewArrayList = new ArrayList<>();
        viewArrayList.add(button);
        viewArrayList.add(mediaView);

        nativeAdAppNext = new NativeAd(context, context.getString(R.string.appnext));
        nativeAdAppNext.setPrivacyPolicyColor(Color.TRANSPARENT);

        nativeAdAppNext.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd, AppnextAdCreativeType appnextAdCreativeType) {
                super.onAdLoaded(nativeAd, appnextAdCreativeType);

                Log.e("appnextnative", "onAdLoaded");
                progressBar.setVisibility(View.GONE);
                // These calls read the static fields at callback time, not the views passed to
                // this call, so a newer loadNativeAppNext call moves this ad's content into the
                // newer layout.
                nativeAd.downloadAndDisplayImage(imageView, nativeAd.getIconURL());
                textView.setText(nativeAd.getAdTitle());
                nativeAd.setMediaView(mediaView);
                rating.setText(nativeAd.getStoreRating());
                description.setText(nativeAd.getAdDescription());

                nativeAd.registerClickableViews(viewArrayList);
                nativeAd.setNativeAdView(nativeAdView);

            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                super.onAdClicked(nativeAd);
            }

            @Override
            public void onError(NativeAd nativeAd, AppnextError appnextError) {
                super.onError(nativeAd, appnextError);

                Log.e("appnextnative", "onError: " + appnextError.getErrorMessage());
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void adImpression(NativeAd nativeAd) {
                super.adImpression(nativeAd);

            }
        });

        // Requests any creative type with static-only caching and short, low-quality video.
        nativeAdAppNext.loadAd(new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW));
    }


    /**
     * The banner is created detached and is added to the layout only in onAdLoaded, which first
     * clears every existing child. On error, an empty id, or no connection, the layout's current
     * children stay as they are.
     */
    public void BannerAdLoadAppNext(final LinearLayout linearLayout, Context context) {

        final BannerView bannerView = new BannerView(context);
        String appId = context.getResources().getString(R.string.appnext);
        Log.d("FB", appId);
        // An empty placement id skips all work, including the visibility change in the offline
        // branch.
        if (!appId.equalsIgnoreCase("") && appId != "") {
            if (isOnline(context)) {

                bannerView.setVisibility(View.VISIBLE);
                bannerView.setPlacementId(appId);
                bannerView.setBannerSize(BannerSize.BANNER);
                bannerView.loadAd(new BannerAdRequest());

                bannerView.setBannerListener(new BannerListener() {
                    @Override
                    public void onAdLoaded(String placementId, AppnextAdCreativeType appnextAdCreativeType) {
                        super.onAdLoaded(placementId, appnextAdCreativeType);

                        linearLayout.removeAllViews();
                        linearLayout.addView(bannerView);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();

                    }

                    @Override
                    public void onError(AppnextError appnextError) {
                        super.onError(appnextError);

                    }
                });


            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Opens the loader before anything else. The error or close callback closes it and calls
     * adsCloseListener. With an empty id or no connection, no ad is requested and both happen at
     * once.
     */
    public void FullScreenAdLoadAppNext(Activity activity, AdsCloseEventvid adsCloseEventvid) {

        try {
            FunctionUtilvidKt.OpenLoader(activity);

            String appId = activity.getResources().getString(R.string.appnext);

            if (!appId.equalsIgnoreCase("") && appId != "") {

                if (isOnline(activity)) {

                    // Each call replaces the shared field with a new Interstitial, so the adLoaded
                    // callback shows whichever instance the field holds when it fires.
                    interstitialAppNext = new Interstitial(activity, appId);
                    interstitialAppNext.loadAd();

                    if (!appId.isEmpty()) {

                        interstitialAppNext.setOnAdErrorCallback(new OnAdError() {
                            @Override
                            public void adError(String s) {
                                FunctionUtilvidKt.CloseLoader(activity);
                                adsCloseEventvid.adsCloseListener();
                            }
                        });

                        interstitialAppNext.setOnAdClosedCallback(new OnAdClosed() {
                            @Override
                            public void onAdClosed() {
                                FunctionUtilvidKt.CloseLoader(activity);
                                adsCloseEventvid.adsCloseListener();
                            }
                        });

                        interstitialAppNext.setOnAdLoadedCallback(new OnAdLoaded() {
                            @Override
                            public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                                // The ad is shown as soon as it loads. The loader opened earlier
                                // stays up until the error or close callback removes it.
                                interstitialAppNext.showAd();
                            }
                        });

                    }
                } else {
                    FunctionUtilvidKt.CloseLoader(activity);
                    adsCloseEventvid.adsCloseListener();
                }
            } else {
                FunctionUtilvidKt.CloseLoader(activity);
                adsCloseEventvid.adsCloseListener();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
