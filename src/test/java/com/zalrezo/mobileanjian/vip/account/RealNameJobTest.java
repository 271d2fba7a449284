package com.zalrezo.mobileanjian.vip.account;

import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.settle;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.startScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.WebViewActivity;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.view.dialog.RealNameVerifyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A user who is not verified gets RealNameVerifyDialog, which leads to the verify page. */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobTest {

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.start();
        AccountTestSupport.register("erin", "secret1");
        AccountTestSupport.login("erin", "secret1");
    }

    @Test
    public void unverifiedUserGetsTheDialogWhichOpensTheVerifyPage() {
        final boolean[] verified = {true};
        UserInfoManager.getInstance().isRealNameVerified(isAuth -> verified[0] = isAuth);
        assertFalse(verified[0]);

        // the gate (cloud backup, script share) shows the dialog to an unverified user
        new RealNameVerifyDialog(launcher()).show();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RealNameVerifyDialog);
        dialog.findViewById(R.id.go_verify).performClick();
        assertFalse(dialog.isShowing());
        Intent verify = nextStarted(WebViewActivity.class);
        assertEquals("http://verify.example/RealNameAuth/ajaz", verify.getStringExtra(WebViewActivity.WEB_VIEW_URL));
        startScreen(WebViewActivity.class, verify);
    }

    @Test
    public void cancelOnlyClosesTheDialog() {
        RealNameVerifyDialog dialog = new RealNameVerifyDialog(launcher());
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
