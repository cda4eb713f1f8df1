package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer, the host that calls these plug-ins; Unity itself is not
 * rebuilt. A message to a game object is written to the log under the tag Unity.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObjectName, String methodName, String message) {
        // Only logs; Unity calls the named method on the game object.
        Log.i("Unity", gameObjectName + "." + methodName + ": " + message);
    }
}
