package com.zalrezo.mobileanjian.vip.account;

import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.settle;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.function.LoadOtherFragmentActivity;
import com.zalrezo.mobileanjian.vip.activity.login.RegisterActivity;
import com.zalrezo.mobileanjian.vip.fragment.user.LicenseFragment;
import com.zalrezo.mobileanjian.vip.fragment.user.PrivacyPolicyFragment;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import replacement.server.AccountRoutes;
import replacement.server.ReplacementServer;

/** Register from the register page (RegisterActivity + RegisterFragment -> RegisterPresenter -> api/RegisterUser). */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    private ReplacementServer server;
    private RegisterActivity page;
    private int sentBefore;

    @Before
    public void setUp() throws Exception {
        server = AccountTestSupport.start();
        IntentUtil.toRegisterActivity(launcher());
        page = startScreen(RegisterActivity.class, nextStarted(RegisterActivity.class));
        sentBefore = AccountTestSupport.requests(server, "/api/RegisterUser");
    }

    private void assertNothingSent() {
        assertEquals(sentBefore, AccountTestSupport.requests(server, "/api/RegisterUser"));
    }

    private void fill(String name, String pwd, String confirm, boolean licence) {
        ((EditText) page.findViewById(R.id.fr_username)).setText(name);
        ((EditText) page.findViewById(R.id.fr_pwd)).setText(pwd);
        ((EditText) page.findViewById(R.id.fr_confirm_pwd)).setText(confirm);
        ((EditText) page.findViewById(R.id.fr_safe_email)).setText("bob@mail.example");
        ((CheckBox) page.findViewById(R.id.cb_register_protocol)).setChecked(licence);
        page.findViewById(R.id.fr_register_tv).performClick();
        settle();
    }

    @Test
    public void registeringKeepsTheAccountAndClosesThePage() {
        fill("bob", "secret1", "secret1", true);
        waitUntil("register page closes", () -> page.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        AccountRoutes.Account account = AccountRoutes.accounts.get("bob");
        assertEquals("bob@mail.example", account.email);
    }

    @Test
    public void mismatchedPasswordIsRefusedBeforeAnyRequest() {
        fill("bob", "secret1", "secret2", true);
        assertEquals(page.getString(R.string.login_pwd_error), ShadowToast.getTextOfLatestToast());
        assertNothingSent();
        assertFalse(page.isFinishing());
    }

    @Test
    public void emptyNameAndShortPasswordAreRefused() {
        fill("", "secret1", "secret1", true);
        assertEquals(page.getString(R.string.login_user_name_empty), ShadowToast.getTextOfLatestToast());
        fill("bob", "123", "123", true);
        assertEquals(page.getString(R.string.login_pwd_short), ShadowToast.getTextOfLatestToast());
        assertNothingSent();
    }

    @Test
    public void licenceBoxMustBeChecked() {
        fill("bob", "secret1", "secret1", false);
        assertEquals(page.getString(R.string.ischeak_register_protocol_tips), ShadowToast.getTextOfLatestToast());
        assertNothingSent();
    }

    @Test
    public void takenNameShowsTheServerMessageAndStays() {
        AccountTestSupport.register("bob", "secret9");
        fill("bob", "secret1", "secret1", true);
        waitUntil("reply", () -> "用户名已存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());
    }

    @Test
    public void licenceAndPrivacyPagesOpenAsTextPages() {
        page.findViewById(R.id.fr_register_license_tv).performClick();
        android.content.Intent licence = nextStarted(LoadOtherFragmentActivity.class);
        assertEquals(LicenseFragment.class.getName(), licence.getStringExtra(LoadOtherFragmentActivity.class.getName()));
        LoadOtherFragmentActivity shown = startScreen(LoadOtherFragmentActivity.class, licence);
        assertTrue(((TextView) shown.findViewById(R.id.ftp_content_tv)).getText().toString().contains("用户协议"));

        page.findViewById(R.id.tv_privacy_policy).performClick();
        android.content.Intent privacy = nextStarted(LoadOtherFragmentActivity.class);
        assertEquals(PrivacyPolicyFragment.class.getName(), privacy.getStringExtra(LoadOtherFragmentActivity.class.getName()));
        shown = startScreen(LoadOtherFragmentActivity.class, privacy);
        assertTrue(((TextView) shown.findViewById(R.id.ftp_content_tv)).getText().toString().contains("隐私政策"));
    }
}
