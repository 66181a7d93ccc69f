// Stand-in for the UC ads SDK's interstitial (an ad network): no network is reached; a load
// answers on the main thread, and a show is logged.
package com.ucweb.union.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    /** Whether the network has an ad to give, as online; a test clears it to make it lack one. */
    public static boolean fill = true;

    public static final int ERROR_NO_FILL = 1001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(final AdRequest request) {
        Log.i("UnionAds", "interstitial loadAd " + request.pub);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdError(ERROR_NO_FILL);
                }
            }
        });
    }

    public void show() {
        Log.i("UnionAds", "interstitial shown");
    }
}
