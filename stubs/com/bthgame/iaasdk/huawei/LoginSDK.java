// Stand-in for the login SDK's result holder (com.bthgame.iaasdk.huawei.LoginSDK).
package com.bthgame.iaasdk.huawei;

public class LoginSDK {

    public interface LoginResult {
        void OnLoginFinish(String accountId, int res, String msg);
    }
}
