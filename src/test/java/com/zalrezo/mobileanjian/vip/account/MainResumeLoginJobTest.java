package com.zalrezo.mobileanjian.vip.account;

import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.fw.FwVipKickAccountDialog;
import com.syterex.gundam.tools.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import replacement.server.AccountRoutes;
import replacement.server.ReplacementServer;

/** On every main-screen resume the logins and VIP states are refreshed from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainResumeLoginJobTest {

    /** VIP-button refreshes the main screen's pages receive. */
    public static class VipRefreshes {
        int count;

        public void onEventMainThread(Event.RefreshVipBtn event) {
            count++;
        }
    }

    private ReplacementServer server;
    private final VipRefreshes refreshes = new VipRefreshes();

    @Before
    public void setUp() throws Exception {
        server = AccountTestSupport.start();
        AccountTestSupport.register("frank", "secret1");
        AccountTestSupport.login("frank", "secret1");
        EventBus.getDefault().register(refreshes);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(refreshes);
    }

    private MainActivity startMain() {
        IntentUtil.toMainActivity(launcher());
        return Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
    }

    @Test
    public void resumeRefreshesAnJianAndFwVipStates() {
        long id = AccountRoutes.accounts.get("frank").userId;
        AccountRoutes.ajVipExpireSeconds.put(id, System.currentTimeMillis() / 1000 + 3600);
        AccountRoutes.fwVipExpireTime.put(id, "2099-01-01");
        startMain();
        waitUntil("VIP button refreshed", () -> refreshes.count > 0);
        assertNotNull(server.last("/api/UserInfo"));
        assertEquals(1, MyFWConfig.get().isVip());
        assertEquals("2099-01-01", MyFWConfig.get().getUserInfo().VIPExpireTime);
        waitUntil("AnJian VIP", () -> UserInfoManager.getInstance().getAjVipTime() != 0);
    }

    @Test
    public void fwLoginLostIsRedoneAndAKickShowsTheDialog() {
        long id = AccountRoutes.accounts.get("frank").userId;
        LoginManager.getInstance().clearUserInfo();
        AccountRoutes.kickedFwUsers.put(id, true);
        startMain();
        waitUntil("kick dialog", () -> ShadowDialog.getLatestDialog() instanceof FwVipKickAccountDialog);
        assertTrue(UserInfoManager.getInstance().isLogin());
    }
}
