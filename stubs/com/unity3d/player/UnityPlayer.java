package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer (the engine is not rebuilt here): each message handed to the
 * game becomes one log line under the tag "UnityPlayer", which a run prints and a test can read;
 * currentActivity is the game's activity, as the engine sets it when that activity is created.
 */
public class UnityPlayer {
    public static final String TAG = "UnityPlayer";
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + " " + method + " " + message);
    }
}
