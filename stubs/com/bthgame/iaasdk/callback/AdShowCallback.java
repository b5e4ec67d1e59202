// Stand-in for the ad SDK's show callback (com.bthgame.iaasdk.callback.AdShowCallback).
package com.bthgame.iaasdk.callback;

public interface AdShowCallback {

    void onReward(boolean rewarded);

    void onShow();

    void onError(String error);
}
