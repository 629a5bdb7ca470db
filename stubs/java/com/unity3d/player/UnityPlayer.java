// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (the engine is not rebuilt here).
// Messages to the game are printed as "unity> obj.method msg" and kept in order for tests to read.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** The running Unity activity; set by UnityPlayerActivity.onCreate. */
    public static Activity currentActivity;

    /** Every message sent to the game, in order, as "obj.method msg". */
    public static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = obj + "." + method + " " + msg;
        MESSAGES.add(line);
        System.out.println("unity> " + line);
    }
}
