package com.zalrezo.mobileanjian.vip.find;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.syterex.gundam.tools.login.LoginManager;
import com.zalrezo.core.http.vollery.VollerHttpManager;
import com.zalrezo.mobileanjian.vip.JobTestSupport;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.find.manager.BottomTabManager;
import com.zalrezo.mobileanjian.vip.activity.login.LoginActivity;
import com.zalrezo.mobileanjian.vip.activity.login.inf.RegisterView;
import com.zalrezo.mobileanjian.vip.activity.login.presenter.RegisterPresenter;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import replacement.server.AccountRoutes;
import replacement.server.FindRoutes;
import replacement.server.ReplacementServer;

/** Test side of the find-tab jobs: the server with empty community data, registering and logging in through the app. */
final class FindTestSupport extends JobTestSupport {

    private FindTestSupport() {
    }

    static ReplacementServer start() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        AccountRoutes.accounts.clear();
        AccountRoutes.fwVipExpireTime.clear();
        FindRoutes.posts.clear();
        FindRoutes.favorites.clear();
        FindRoutes.searchedWords.clear();
        FindRoutes.downloadCounts.clear();
        MyFWConfig.get().initSyteRex(RuntimeEnvironment.getApplication(), "official");
        // the splash's first requests (sent with a Context tag) set up the shared request queue
        VollerHttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserInfoManager.getInstance().clearShareUserInfo();
        LoginManager.getInstance().clearUserInfo();
        return server;
    }

    /** Registers through the app's RegisterPresenter, then logs in through the login screen the app's gates open. */
    static void registerAndLogin(String name, String pwd) {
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
        waitUntil("registered " + name, () -> done[0]);
        IntentUtil.toLoginActivity(launcher());
        final LoginActivity login = startScreen(LoginActivity.class, nextStarted(LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        login.findViewById(R.id.login_tv).performClick();
        waitUntil("login closes", login::isFinishing);
    }

    /** The main screen as the splash opens it, with the tabs the server's switches turn on. */
    static MainActivity startMain() {
        for (String tab : new String[]{"boutique_assist_switch", "find_switch", "game_switch"}) {
            BottomTabManager.getInstance().putTabSetting(tab, BottomTabManager.TAG_ENABLE);
        }
        IntentUtil.toMainActivity(launcher());
        return startScreen(MainActivity.class, nextStarted(MainActivity.class));
    }

    static <T extends Activity> T startScreen(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
