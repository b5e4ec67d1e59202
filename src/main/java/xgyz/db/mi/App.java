/*
 * Application subclass that logs a marker and initializes MixSDK when the process starts, before
 * any activity is created.
 */
package xgyz.db.mi;

import android.app.Application;

import com.bthgame.mix.MixSDK;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.log("MixSDK---InitializeEvent");
        MixSDK.sdkInit(this);

    }
}
