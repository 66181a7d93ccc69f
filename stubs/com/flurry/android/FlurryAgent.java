// Stand-in for the Flurry analytics SDK: each event is recorded in the log, nothing is sent.
package com.flurry.android;

import android.util.Log;

public class FlurryAgent {

    public static void onEvent(String eventId) {
        Log.i("Flurry", "onEvent " + eventId);
    }
}
