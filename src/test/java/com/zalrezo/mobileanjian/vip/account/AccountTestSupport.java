package com.zalrezo.mobileanjian.vip.account;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.zalrezo.core.http.vollery.VollerHttpManager;
import com.zalrezo.mobileanjian.vip.JobTestSupport;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.login.LoginActivity;
import com.zalrezo.mobileanjian.vip.activity.login.inf.RegisterView;
import com.zalrezo.mobileanjian.vip.activity.login.presenter.RegisterPresenter;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.syterex.gundam.tools.login.LoginManager;

import org.robolectric.Robolectric;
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

    /** Registers an account through the app's RegisterPresenter (the register page's request). */
    static void register(String name, String pwd) {
        final boolean[] done = new boolean[1];
        new RegisterPresenter(new RegisterView() {
            @Override
            public void registerSuccess() {
                done[0] = true;
            }

            @Override
            public void regitserFail(String msg) {
                fail("register failed: " + msg);
            }

            @Override
            public void netError() {
                fail("register: network error");
            }

            @Override
            public void getSmsCodeSuccess() {
            }

            @Override
            public void getSmsCodeFail(String msg) {
            }

            @Override
            public void getImgCodeSuccess(Bitmap bitmap) {
            }

            @Override
            public void getImgCodeFail(String msg) {
            }
        }).register(name, pwd, "", "", "", "", "", "");
        waitUntil("registered " + name, new Condition() {
            @Override
            public boolean met() {
                return done[0];
            }
        });
    }

    static <T extends Activity> T startScreen(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Fills the login form of a login screen and taps login. */
    static void submitLogin(Activity login, String name, String pwd) {
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        login.findViewById(R.id.login_tv).performClick();
    }

    /** Opens the login screen the app's gates open (IntentUtil.toLoginActivity) and logs in; returns the screen. */
    static LoginActivity login(String name, String pwd) {
        IntentUtil.toLoginActivity(launcher());
        final LoginActivity login = startScreen(LoginActivity.class, nextStarted(LoginActivity.class));
        submitLogin(login, name, pwd);
        waitUntil("login closes", new Condition() {
            @Override
            public boolean met() {
                return login.isFinishing();
            }
        });
        return login;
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
