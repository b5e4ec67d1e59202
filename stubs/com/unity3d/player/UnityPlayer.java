// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): a plain
// FrameLayout that holds the views the host adds and logs the input it is given. No engine.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
    }

    public void addViewToPlayer(View view, boolean brokenUnderlying) {
        addView(view);
    }

    public void removeViewFromPlayer(View view) {
        removeView(view);
    }

    /**
     * Here the event is only logged and always reported as handled; Unity's player hands it to the
     * engine.
     */
    public boolean injectEvent(InputEvent event) {
        Log.i("UnityPlayer", "injectEvent " + event);
        return true;
    }
}
