// Stand-in for the Huawei account service (com.huawei.hms.support.account.service.AccountAuthService):
// sign-out always succeeds at once.
package com.huawei.hms.support.account.service;

import android.util.Log;

import com.huawei.hmf.tasks.Task;

public class AccountAuthService {

    public Task<Void> signOut() {
        Log.i("AccountAuthService", "signOut");
        return new Task<Void>(null);
    }
}
