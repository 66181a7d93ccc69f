// Stand-in for the Chartboost SDK (an ad network): no network is reached; it keeps the rewarded
// videos cached per location and plays one through the delegate's callbacks.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

    /** Whether the network has a video to give, as online; a test clears it to make it lack one. */
    public static boolean fill = true;
    /** Whether the viewer watches the video to the end; a test clears it to have it fail. */
    public static boolean watchToEnd = true;

    private static final int REWARD = 1;
    private static final String TAG = "Chartboost";
    private static final Set<String> cached = new HashSet<String>();
    private static ChartboostDelegate delegate;
    private static boolean started;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "startWithAppId " + appId);
        started = true;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        Log.i(TAG, "setLoggingLevel " + level);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * The delegate is called before this returns, whereas the SDK loads over the network and calls
     * back later.
     */
    public static void cacheRewardedVideo(String location) {
        if (started && fill) {
            cached.add(location);
            delegate.didCacheRewardedVideo(location);
        } else {
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location) && fill;
    }

    /**
     * Every display callback runs back to back inside this call, whereas the SDK shows its own
     * screen and calls them as the viewer acts.
     */
    public static void showRewardedVideo(String location) {
        if (!hasRewardedVideo(location)) {
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            return;
        }
        if (!delegate.shouldDisplayRewardedVideo(location)) {
            return;
        }
        Log.i(TAG, "showRewardedVideo " + location);
        delegate.willDisplayVideo(location);
        delegate.didDisplayRewardedVideo(location);
        if (watchToEnd) {
            delegate.didCompleteRewardedVideo(location, REWARD);
        }
        delegate.didCloseRewardedVideo(location);
        delegate.didDismissRewardedVideo(location);
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }
}
