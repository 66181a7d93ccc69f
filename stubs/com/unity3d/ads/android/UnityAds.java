// Stand-in for the Unity Ads SDK (an ad network): no network is reached; it keeps whether a video
// is ready and plays one through the listener's callbacks.
package com.unity3d.ads.android;

import android.app.Activity;
import android.util.Log;

public class UnityAds {

    /** Whether the network has a video to give, as online; a test clears it to make it lack one. */
    public static boolean fill = true;
    /** Whether the viewer watches the video to the end; a test clears it to have the viewer skip it. */
    public static boolean watchToEnd = true;

    private static IUnityAdsListener listener;

    public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
        Log.i("UnityAds", "init " + gameId);
        listener = adsListener;
        // Unlike the real Unity Ads, which fetches over the network and reports later, this stub
        // calls onFetchCompleted or onFetchFailed at once, inside init.
        if (fill) {
            listener.onFetchCompleted();
        } else {
            listener.onFetchFailed();
        }
    }

    public static boolean canShowAds() {
        return listener != null && fill;
    }

    public static boolean show() {
        if (!canShowAds()) {
            return false;
        }
        Log.i("UnityAds", "show");
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted("defaultVideoAndPictureZone", !watchToEnd);
        listener.onHide();
        return true;
    }

    public static void changeActivity(Activity activity) {
        Log.i("UnityAds", "changeActivity " + activity.getLocalClassName());
    }
}
