package com.zalrezo.mobileanjian.vip;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.zalrezo.mobileanjian.vip.activity.login.LoginActivity;
import com.zalrezo.mobileanjian.vip.activity.login.inf.RegisterView;
import com.zalrezo.mobileanjian.vip.activity.login.presenter.RegisterPresenter;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the job tests of every part share: starting screens, waiting on the app's threads, registering and logging in through the app. */
public class JobTestSupport {

    public interface Condition {
        boolean met();
    }

    protected JobTestSupport() {
    }

    /** An activity to start screens from. */
    public static FragmentActivity launcher() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The intent the app started last, checked for the expected screen. */
    public static Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent.getComponent().getClassName() + " instead of " + expected.getName());
        }
        return intent;
    }

    /** Starts the screen for this intent and lets its first work finish. */
    public static <T extends Activity> T startScreen(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Registers an account through the app's RegisterPresenter (the register page's request). */
    public static void register(String name, String pwd) {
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
    }

    /** Fills the login form of a login screen and taps login. */
    public static void submitLogin(Activity login, String name, String pwd) {
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        login.findViewById(R.id.login_tv).performClick();
    }

    /** Logs in on the login screen the app has just opened (a login gate); returns the screen. */
    public static LoginActivity logInAtTheGate(String name, String pwd) {
        final LoginActivity login = startScreen(LoginActivity.class, nextStarted(LoginActivity.class));
        submitLogin(login, name, pwd);
        waitUntil("login closes", login::isFinishing);
        return login;
    }

    /** Opens the login screen the app's gates open (IntentUtil.toLoginActivity) and logs in; returns the screen. */
    public static LoginActivity login(String name, String pwd) {
        IntentUtil.toLoginActivity(launcher());
        return logInAtTheGate(name, pwd);
    }

    /** Runs the main looper (fake time) and lets background threads and the server work until the condition holds. */
    public static void waitUntil(String what, Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause(10);
        }
    }

    /** Lets pending work finish: a few rounds of main looper and background threads. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pause(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
