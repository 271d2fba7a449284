package com.zalrezo.mobileanjian.vip.account;

import com.zalrezo.core.http.vollery.VollerHttpManager;
import com.zalrezo.mobileanjian.vip.JobTestSupport;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.syterex.gundam.tools.login.LoginManager;

import org.robolectric.RuntimeEnvironment;

import replacement.server.AccountRoutes;
import replacement.server.ReplacementServer;

/** Test side of the account jobs: the server, the SDK start the splash does, registering and logging in through the app. */
final class AccountTestSupport extends JobTestSupport {

    private AccountTestSupport() {
    }

    /** Starts the replacement server with no accounts and the FW SDK as the splash starts it; nobody is logged in. */
    static ReplacementServer start() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        AccountRoutes.accounts.clear();
        AccountRoutes.ajVipExpireSeconds.clear();
        AccountRoutes.fwVipExpireTime.clear();
        AccountRoutes.kickedFwUsers.clear();
        MyFWConfig.get().initSyteRex(RuntimeEnvironment.getApplication(), "official");
        // the splash's first requests create the app's request queue
        VollerHttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserInfoManager.getInstance().clearShareUserInfo();
        LoginManager.getInstance().clearUserInfo();
        return server;
    }

    /** How many requests the app has sent to this path so far. */
    static int requests(ReplacementServer server, String path) {
        int n = 0;
        synchronized (server.received) {
            for (ReplacementServer.Request request : server.received) {
                if (request.path.equals(path)) {
                    n++;
                }
            }
        }
        return n;
    }
}
