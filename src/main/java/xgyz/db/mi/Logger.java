/*
 * Writes each message to the Android error log under one fixed tag.
 */
package xgyz.db.mi;

import android.util.Log;

public class Logger {
    private static final String TAG="FakerAndroid";
    private static final boolean DEBUG=true;
    public static void log(String msg) {
            Log.e(TAG, msg);
    }
}
