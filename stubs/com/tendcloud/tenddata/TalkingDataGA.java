// Stand-in for the TalkingData game analytics SDK: each call is recorded in the log, nothing is
// sent.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {

    static final String TAG = "TalkingData";

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.i(TAG, "onEvent " + eventId + (eventData == null ? "" : " " + eventData));
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getLocalClassName());
    }

    /** The device's id, derived from its Android id and the app's package. */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((androidId + context.getPackageName()).getBytes()).toString();
    }
}
