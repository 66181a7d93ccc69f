// Stand-in for the Unity engine's player: the engine side that the plug-in reports to.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    /** The activity that hosts the game; set by UnityPlayerActivity.onCreate. */
    public static Activity currentActivity;

    /** Hands a message to a method of a game object in the engine; here it is logged. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
