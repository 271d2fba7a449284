package com.zalrezo.mobileanjian.vip.account;

import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.submitLogin;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.function.UserCenterActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginToOpenVipActivity;
import com.zalrezo.mobileanjian.vip.activity.user.AutoRunScriptActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.WebViewActivity;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.syterex.gundam.ui.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.server.AccountRoutes;

/** Gates read the VIP state from the server; a user who is not VIP is sent to the pay page. */
@RunWith(RobolectricTestRunner.class)
public class VipGateJobTest {

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.start();
        AccountTestSupport.register("dave", "secret1");
    }

    private UserCenterActivity userCentre() {
        IntentUtil.toUserCenterActivity(launcher());
        return startScreen(UserCenterActivity.class, nextStarted(UserCenterActivity.class));
    }

    @Test
    public void notVipUserIsSentToThePayPage() {
        AccountTestSupport.login("dave", "secret1");
        UserCenterActivity centre = userCentre();
        centre.findViewById(R.id.auto_run_lay).performClick();
        Intent pay = nextStarted(WebViewActivity.class);
        assertTrue(pay.getStringExtra(WebViewActivity.WEB_VIEW_URL).startsWith("http://pay.example/AJPay"));
        assertEquals("会员特权", pay.getStringExtra(WebViewActivity.WEB_VIEW_TITLE));
        startScreen(WebViewActivity.class, pay);
    }

    @Test
    public void vipSetOnTheServerOpensTheVipFeature() {
        long id = AccountRoutes.accounts.get("dave").userId;
        AccountRoutes.ajVipExpireSeconds.put(id, System.currentTimeMillis() / 1000 + 86400);
        AccountTestSupport.login("dave", "secret1");
        waitUntil("AnJian VIP state", () -> UserInfoManager.getInstance().getAjVipTime() != 0);
        UserCenterActivity centre = userCentre();
        centre.findViewById(R.id.auto_run_lay).performClick();
        nextStarted(AutoRunScriptActivity.class);
    }

    @Test
    public void openVipAfterLoginShowsTheUnpaidPayResult() {
        IntentUtil.toLoginOpenVipActivity(launcher());
        LoginToOpenVipActivity login = startScreen(LoginToOpenVipActivity.class, nextStarted(LoginToOpenVipActivity.class));
        submitLogin(login, "dave", "secret1");
        waitUntil("login closes", login::isFinishing);
        WXPayEntryActivity pay = startScreen(WXPayEntryActivity.class, nextStarted(WXPayEntryActivity.class));
        assertEquals("VIP充值", ((TextView) pay.findViewById(R.id.wx_pay_title)).getText().toString());
        assertEquals(pay.getString(R.string.wx_pay_unpaid), ((TextView) pay.findViewById(R.id.wx_pay_result)).getText().toString());
    }
}
