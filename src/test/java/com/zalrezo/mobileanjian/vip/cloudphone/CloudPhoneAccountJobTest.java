package com.zalrezo.mobileanjian.vip.cloudphone;

import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.click;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.freshServer;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.loggedIn;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.open;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.type;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.waitStarted;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMMainActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.FindPswActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.LoginActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.RegisterActivity;
import com.zalrezo.mobileanjian.vip.ddy.constant.Constants;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import replacement.server.CloudPhoneRoutes;
import replacement.server.CloudPhoneRoutes.CloudPhone;
import replacement.server.ReplacementServer;

/** Cloud-phone account — register with an SMS code, log in, reset the password (from LoginActivity.actionStart). */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneAccountJobTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
    }

    private LoginActivity openLogin() {
        LoginActivity.actionStart(launcher());
        LoginActivity login = open(LoginActivity.class, nextStarted(LoginActivity.class));
        waitUntil("app key", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return Constants.DDY_SDK_APP_KEY_HAS_INIT;
            }
        });
        return login;
    }

    @Test
    public void registerWithSmsCodeLogsInAndOpensHome() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_register));
        final RegisterActivity register = open(RegisterActivity.class, nextStarted(RegisterActivity.class));

        type(register, R.id.et_phone_number, "13800001111");
        click(register.findViewById(R.id.tv_get_verify_code));
        waitUntil("sms code", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return CloudPhone.smsCodes.containsKey("13800001111");
            }
        });
        waitUntil("countdown", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return ((TextView) register.findViewById(R.id.tv_get_verify_code)).getText().toString().endsWith("秒");
            }
        });
        type(register, R.id.et_verify_code, CloudPhone.smsCodes.get("13800001111"));
        type(register, R.id.et_password, "abc123");
        click(register.findViewById(R.id.tv_register_and_login));

        waitStarted(CMMainActivity.class);
        CloudPhoneRoutes.Account account = CloudPhone.accounts.get("13800001111");
        assertEquals("abc123", account.password);
        assertTrue(AppSPUtils.getInstance().isLogin());
        assertEquals(account.userId, AppSPUtils.getInstance().getUserId());
        assertEquals(account.folder, AppSPUtils.getInstance().getUserFolderName());
        // The SDK login ran, so the home screen has the UCID.
        assertEquals("ucid_" + account.userId, Constants.UCID);
        assertTrue(register.isFinishing());
    }

    @Test
    public void loginWithPasswordOpensHome() {
        CloudPhoneRoutes.Account account = CloudPhone.addAccount("13900002222", "pass1");
        LoginActivity login = openLogin();
        type(login, R.id.et_phone_number, "13900002222");
        type(login, R.id.et_password, "pass1");
        click(login.findViewById(R.id.tv_login));

        waitStarted(CMMainActivity.class);
        assertTrue(AppSPUtils.getInstance().isLogin());
        assertEquals("ucid_" + account.userId, AppSPUtils.getInstance().getDdyUCID());
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        CloudPhoneRoutes.Account account = CloudPhone.addAccount("13700003333", "oldpass1");
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_find_password));
        FindPswActivity find = open(FindPswActivity.class, nextStarted(FindPswActivity.class));
        type(find, R.id.et_phone_number, "13700003333");
        click(find.findViewById(R.id.tv_get_verify_code));
        waitUntil("sms code", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return CloudPhone.smsCodes.containsKey("13700003333");
            }
        });
        type(find, R.id.et_verify_code, CloudPhone.smsCodes.get("13700003333"));
        type(find, R.id.et_password, "newpass2");
        click(find.findViewById(R.id.tv_reset_password));
        waitUntil("reset", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return find.isFinishing();
            }
        });
        assertEquals("newpass2", account.password);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badPhoneOrPasswordFormatIsRefusedWithoutRequest() {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone_number, "12345");
        type(login, R.id.et_password, "pass1");
        click(login.findViewById(R.id.tv_login));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_account_error).getVisibility());

        type(login, R.id.et_phone_number, "13800009999");
        type(login, R.id.et_password, "pa ss!");
        click(login.findViewById(R.id.tv_login));
        assertEquals("密码只能由字母和数字组成", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/Account/Login"));
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() {
        CloudPhone.addAccount("13900004444", "right1");
        LoginActivity login = openLogin();
        type(login, R.id.et_phone_number, "13900004444");
        type(login, R.id.et_password, "wrong1");
        click(login.findViewById(R.id.tv_login));
        waitUntil("refusal", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return "账号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!AppSPUtils.getInstance().isLogin());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void storedLoginSkipsToHome() {
        loggedIn(CloudPhone.addAccount("13900005555", "pw1"));
        LoginActivity.actionStart(launcher());
        nextStarted(CMMainActivity.class);
    }
}
