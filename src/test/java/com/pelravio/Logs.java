package com.pelravio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the app logged, by tag: the stand-ins log what reached Unity, the analytics and the ads. */
public final class Logs {

    public static List<String> of(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static boolean has(String tag, String message) {
        return of(tag).contains(message);
    }

    public static int count(String tag, String message) {
        int n = 0;
        for (String m : of(tag)) {
            if (m.equals(message)) {
                n++;
            }
        }
        return n;
    }

    /** Runs what the main thread has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
