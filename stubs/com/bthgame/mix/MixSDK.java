// Stand-in for the ad and login SDK (com.bthgame.mix.MixSDK): no ads and no accounts, each call
// logs what it does. Login answers at once with code 0, or with the code that the system property
// mixsdk.login.code gives; a reward is granted unless the system property mixsdk.reward is false.
package com.bthgame.mix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bthgame.iaasdk.callback.AdShowCallback;
import com.bthgame.iaasdk.huawei.LoginSDK;

public class MixSDK {

    private static final String TAG = "MixSDK";
    private static final MixSDK instance = new MixSDK();

    public static MixSDK getInstance() {
        return instance;
    }

    public static void sdkInit(Context context) {
        Log.i(TAG, "sdkInit " + context.getPackageName());
    }

    public static void init(Activity activity, boolean debug) {
        Log.i(TAG, "init " + activity.getClass().getSimpleName() + " debug=" + debug);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void Login(LoginSDK.LoginResult result) {
        int code = Integer.getInteger("mixsdk.login.code", 0);
        Log.i(TAG, "Login code=" + code);
        if (code == 0) {
            result.OnLoginFinish("guest", 0, "login ok");
        } else {
            result.OnLoginFinish(null, code, "login failed");
        }
    }

    public void Logout() {
        Log.i(TAG, "Logout");
    }

    public void showBanner() {
        Log.i(TAG, "showBanner");
    }

    public void showReward(AdShowCallback callback) {
        Log.i(TAG, "showReward");
        callback.onShow();
        callback.onReward(!"false".equals(System.getProperty("mixsdk.reward")));
    }

    public void showCustom(AdShowCallback callback) {
        Log.i(TAG, "showCustom");
        callback.onShow();
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }
}
