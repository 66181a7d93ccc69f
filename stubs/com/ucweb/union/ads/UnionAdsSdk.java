// Stand-in for the UC ads SDK's start-up (an ad network).
package com.ucweb.union.ads;

import android.content.Context;
import android.util.Log;

public class UnionAdsSdk {

    public static void start(Context context) {
        Log.i("UnionAds", "start " + context.getPackageName());
    }
}
