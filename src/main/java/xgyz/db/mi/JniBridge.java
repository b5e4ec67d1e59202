/*
 * Contract MainActivity implements to receive string messages from native code and view clicks.
 */
package xgyz.db.mi;

import android.view.View;

public interface JniBridge {

    void onJniCall(String msg);

    void onClick(View view);
}
