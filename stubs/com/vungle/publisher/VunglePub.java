// Stand-in for the Vungle SDK (an ad network): no network is reached; it keeps whether a video is
// playable and plays one through the listeners' callbacks.
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {

    /** Whether the network has a video to give, as online; a test clears it to make it lack one. */
    public static boolean fill = true;
    /** Whether the viewer watches the video to the end; a test clears it to have it fail. */
    public static boolean watchToEnd = true;

    private static final int VIDEO_MILLIS = 15000;
    private static final VunglePub instance = new VunglePub();

    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private boolean initialized;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        Log.i("Vungle", "init " + appId);
        // Unlike Vungle, which loads an ad after init and announces it through
        // onAdPlayableChanged, this stub never calls that callback.
        initialized = true;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public boolean isAdPlayable() {
        return initialized && fill;
    }

    public void playAd() {
        if (!isAdPlayable()) {
            for (EventListener listener : listeners) {
                listener.onAdUnavailable("No ad playable");
            }
            return;
        }
        Log.i("Vungle", "playAd");
        int watched = watchToEnd ? VIDEO_MILLIS : VIDEO_MILLIS / 3;
        // Unlike Vungle's separate ad activity, every callback runs at once inside playAd.
        for (EventListener listener : listeners) {
            listener.onAdStart();
            listener.onVideoView(watchToEnd, watched, VIDEO_MILLIS);
            listener.onAdEnd(false);
        }
    }

    public void onPause() {
        Log.i("Vungle", "onPause");
    }

    public void onResume() {
        Log.i("Vungle", "onResume");
    }
}
