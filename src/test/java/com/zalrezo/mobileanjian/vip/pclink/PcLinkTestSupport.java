package com.zalrezo.mobileanjian.vip.pclink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalrezo.core.http.vollery.VollerHttpManager;
import com.zalrezo.mobileanjian.connection.socket.ConnectedPC;
import com.zalrezo.mobileanjian.vip.JobTestSupport;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mq.sdk.MqRunner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Test-side helpers for the PC link tests. */
final class PcLinkTestSupport {
    private PcLinkTestSupport() {}

    /** How long a job step may take: generous, as the app's work runs on real threads and sockets. */
    static final int TIMEOUT_MS = 60000;

    /** Runs the main looper until condition holds (work of background threads posts to it). */
    static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }

    /** Android always has a top task; TheClient asks for it before showing the connection request. */
    static void setTopTask(Context context) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context.getPackageName(), "com.zalrezo.mobileanjian.vip.activity.MainActivity");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** The intent the app started for this screen (others started meanwhile are passed over). */
    static Intent startedActivity(Class<? extends Activity> screen) throws Exception {
        final Intent[] found = new Intent[1];
        final Application app = RuntimeEnvironment.getApplication();
        if (!waitFor(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, TIMEOUT_MS)) {
            throw new AssertionError(screen.getName() + " not started");
        }
        return found[0];
    }

    /** The intent the app started for this service (others started meanwhile are passed over). */
    static Intent startedService(Class<? extends Service> service) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent() != null && service.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(service.getName() + " not started");
    }

    /** The main screen, opened as the splash opens it after starting the FW SDK and the app's request queue. */
    static MainActivity startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyFWConfig.get().initSyteRex(app, "official");
        VollerHttpManager.getInstance().init(app);
        IntentUtil.toMainActivity(Robolectric.buildActivity(Activity.class).setup().get());
        return Robolectric.buildActivity(MainActivity.class, startedActivity(MainActivity.class)).setup().get();
    }

    /** A new user signs up (the register request) and logs in on the login screen. */
    static void signUpAndLogIn(String name, String pwd) throws Exception {
        JobTestSupport.register(name, pwd);
        JobTestSupport.login(name, pwd);
    }

    /** The singletons the link keeps between connections. */
    static void resetLinkState() {
        ConnectedPC.getInstance().setConnectType(ConnectedPC.NOT_CONNECT);
        ConnectedPC.getInstance().removeState(ConnectedPC.RUNNING);
        MqRunner.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
