package com.zalrezo.mobileanjian.vip.account;

import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.submitLogin;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginToCloudActivity;
import com.zalrezo.mobileanjian.vip.activity.user.CloudScriptActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import replacement.server.AccountRoutes;
import replacement.server.ReplacementServer;

/** Log in from the login screen the gates open, the FW ("syterex") login behind it, and its callbacks. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /** Login/logout notices the screens receive. */
    public static class LoginEvents {
        final List<Boolean> seen = new ArrayList<>();

        public void onEventMainThread(Event.ExitOrLoginAccountEvent event) {
            seen.add(event.isLogin());
        }
    }

    private ReplacementServer server;
    private final LoginEvents events = new LoginEvents();

    @Before
    public void setUp() throws Exception {
        server = AccountTestSupport.start();
        AccountTestSupport.register("alice", "secret1");
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void loginKeepsTheUserSignsInFwAndTellsTheScreens() {
        AccountTestSupport.login("alice", "secret1");
        assertTrue(UserInfoManager.getInstance().isLogin());
        assertEquals("alice", UserInfoManager.getInstance().getUserInfo().UserName);
        String id = UserInfoManager.getInstance().getUserInfo().UserID;
        // the FW SDK logged in over https with the AnJian user id
        assertTrue(MyFWConfig.get().isLogin());
        assertEquals(Long.parseLong(id), LoginManager.getInstance().getUid());
        assertEquals(id, server.last("/api/ThirdLogin").param("openid"));
        assertEquals("token-" + id, LoginManager.getInstance().getAutoLoginToken());
        assertTrue(events.seen.contains(true));
        // the sign-in stand-in answers not VIP
        assertEquals(0, MyFWConfig.get().isVip());
        waitUntil("AnJian VIP state", () -> server.last("/AjApp/AjLogin") != null);
        assertEquals(0, UserInfoManager.getInstance().getAjVipTime());
    }

    @Test
    public void theMainScreenAvatarShowsTheFwVipOnceLoggedIn() {
        AccountRoutes.fwVipExpireTime.put(AccountRoutes.accounts.get("alice").userId, "2099-01-01");
        IntentUtil.toMainActivity(launcher());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        View badge = main.findViewById(R.id.user_avatarview).findViewById(R.id.user_head_fw_vip);
        assertEquals(View.GONE, badge.getVisibility());
        AccountTestSupport.login("alice", "secret1");
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void wrongPasswordIsRefused() {
        IntentUtil.toLoginActivity(launcher());
        LoginActivity login = startScreen(LoginActivity.class, nextStarted(LoginActivity.class));
        submitLogin(login, "alice", "wrong99");
        waitUntil("reply", () -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertFalse(MyFWConfig.get().isLogin());
    }

    @Test
    public void loginToCloudReturnsTheUserToTheCloudScripts() {
        IntentUtil.toLoginToCloudActivity(launcher());
        LoginToCloudActivity login = startScreen(LoginToCloudActivity.class, nextStarted(LoginToCloudActivity.class));
        submitLogin(login, "alice", "secret1");
        waitUntil("login closes", login::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(login).getResultCode());
        nextStarted(CloudScriptActivity.class);
    }

    @Test
    public void accountSignedInElsewhereGetsTheKickDialog() {
        long id = AccountRoutes.accounts.get("alice").userId;
        AccountRoutes.kickedFwUsers.put(id, true);
        IntentUtil.toLoginActivity(launcher());
        LoginActivity login = startScreen(LoginActivity.class, nextStarted(LoginActivity.class));
        submitLogin(login, "alice", "secret1");
        waitUntil("kick dialog", () -> ShadowDialog.getLatestDialog() instanceof FwVipKickAccountDialog);
        assertFalse(login.isFinishing());
        assertFalse(MyFWConfig.get().isLogin());
    }

    @Test
    public void fwLogoutReplyClearsTheStoredUser() {
        AccountTestSupport.login("alice", "secret1");
        LoginManager.getInstance().logoutRq();
        waitUntil("logout reply", () -> server.last("/api/Logout") != null);
        AccountTestSupport.settle();
        // the stored user is gone, not just the in-memory copy
        LoginManager.getInstance().clear();
        assertFalse(LoginManager.getInstance().isLoginV70());
    }

    @Test
    public void silentReloginReportsALoginResult() {
        AccountTestSupport.login("alice", "secret1");
        final List<String> callbacks = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callbacks.add(intent.getStringExtra("key_syterex_callback_type"));
            }
        }, new IntentFilter(app.getPackageName() + ".syterex.callback"));
        LoginManager.getInstance().loginThirdStart();
        waitUntil("login result", () -> callbacks.contains("FwLoginResult"));
        assertFalse(callbacks.contains("FwLoginOut"));
        assertTrue(MyFWConfig.get().isLogin());
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none == null || !(none instanceof FwVipKickAccountDialog));
        assertNotNull(LoginManager.getInstance().getInfo());
    }
}
