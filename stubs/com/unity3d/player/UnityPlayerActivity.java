// Stand-in for the Unity engine's host activity (com.unity3d.player.UnityPlayerActivity): not the
// engine, only what lets MainActivity run. It loads the native stand-in (stubs/unity_native.c).
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    static {
        System.loadLibrary("unitystub");
    }

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
