/*
 * Static helpers the tests share over Robolectric's ShadowLog, the main looper and the ad
 * networks' static flags. logged gathers a tag's messages in log order, and hasLog and countLog
 * build on it, so all three see only what was logged since the last ShadowLog.clear. banner finds
 * the AdView in an activity's view tree.
 */
package com.pelravio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.ucweb.union.ads.InterstitialAd;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.VunglePub;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app logged, by tag (the stand-ins log what reached Unity, the analytics and the ad
 * networks), the main thread's queue, and the ad networks' state, which outlives a test.
 */
public final class TestSupport {

    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static boolean hasLog(String tag, String message) {
        // Needs the whole message to match exactly, not a prefix.
        return logged(tag).contains(message);
    }

    public static int countLog(String tag, String message) {
        int n = 0;
        for (String m : logged(tag)) {
            if (m.equals(message)) {
                n++;
            }
        }
        return n;
    }

    /** Every ad network online with an ad to give, and every video watched to the end. */
    public static void resetAdNetworks() {
        AdView.fill = true;
        InterstitialAd.fill = true;
        VunglePub.fill = true;
        VunglePub.watchToEnd = true;
        UnityAds.fill = true;
        UnityAds.watchToEnd = true;
        Chartboost.fill = true;
        Chartboost.watchToEnd = true;
    }

    /** The banner added last to the activity's content: the one that the last setupAds made. */
    public static AdView banner(Activity activity) {
        return lastAdView(activity.findViewById(android.R.id.content));
    }

    /**
     * Depth-first over the view tree; a later match replaces an earlier one, so the result is the
     * last AdView in child order, or null if there is none. An AdView's own children are not
     * searched.
     */
    private static AdView lastAdView(View view) {
        if (view instanceof AdView) {
            return (AdView) view;
        }
        AdView last = null;
        // The loop condition also ends at once for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdView found = lastAdView(((ViewGroup) view).getChildAt(i));
            last = found != null ? found : last;
        }
        return last;
    }

    /** Runs what the main thread has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
