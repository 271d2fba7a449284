package com.zalrezo.mobileanjian.vip.find;

import com.syterex.gundam.tools.login.LoginManager;
import com.zalrezo.core.http.vollery.VollerHttpManager;
import com.zalrezo.mobileanjian.vip.JobTestSupport;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.find.manager.BottomTabManager;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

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
        register(name, pwd);
        login(name, pwd);
    }

    /** The main screen as the splash opens it, with the tabs the server's switches turn on. */
    static MainActivity startMain() {
        for (String tab : new String[]{"boutique_assist_switch", "find_switch", "game_switch"}) {
            BottomTabManager.getInstance().putTabSetting(tab, BottomTabManager.TAG_ENABLE);
        }
        IntentUtil.toMainActivity(launcher());
        return startScreen(MainActivity.class, nextStarted(MainActivity.class));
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
