// Stand-in for the Unity player, the host program that is not rebuilt: just the activity it hands on.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
