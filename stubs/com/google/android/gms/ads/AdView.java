// Stand-in for Google Mobile Ads' banner view (an ad network): no network is reached; a load
// answers on the main thread, and a loaded banner is a plain solid bar of the ad's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * This extends View, while the SDK's AdView is a ViewGroup.
 */
public class AdView extends View {

    /** Whether the network has a banner to give, as online; a test clears it to make it lack one. */
    public static boolean fill = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdUnitId(String unitId) {
        adUnitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Nothing checks that the size and unit id are set, whereas the SDK's loadAd throws
     * IllegalStateException without them.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd " + adUnitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void pause() {
        Log.i("AdView", "pause");
    }

    public void resume() {
        Log.i("AdView", "resume");
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
                resolveSize((int) (adSize.height * density), heightMeasureSpec));
    }
}
