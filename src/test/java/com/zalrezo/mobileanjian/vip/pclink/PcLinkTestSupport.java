package com.zalrezo.mobileanjian.vip.pclink;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.zalrezo.mobileanjian.connection.socket.ConnectedPC;
import com.zalrezo.mq.sdk.MqRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Test-side helpers for the PC link tests. */
final class PcLinkTestSupport {
    private PcLinkTestSupport() {}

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

    /** The singletons the link keeps between connections. */
    static void resetLinkState() {
        ConnectedPC.getInstance().setConnectType(ConnectedPC.NOT_CONNECT);
        ConnectedPC.getInstance().removeState(ConnectedPC.RUNNING);
        MqRunner.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
