// Stand-in for the Unity engine's UnityPlayer, which the game brings: it only writes each message
// that the plug-in sends to the game to the Android log, under the tag "UnitySendMessage".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnitySendMessage", gameObject + "." + method + " " + message);
    }
}
