package com.zalrezo.mobileanjian.vip.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.GuiActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.android.controller.ActivityController;

/** Test side of the start tests: the launcher intent, the dialogs' buttons, the permission prompt, time passing. */
final class StartTestSupport {

    private StartTestSupport() {
    }

    /** The splash as the launcher starts it. */
    static GuiActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(GuiActivity.class, intent);
    }

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Starts a screen; it is destroyed after the test (EventBus and the app's statics outlive a test). */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /** Screens and dialogs left open by a test are closed, so the app's "already showing" checks start clean. */
    static void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        ShadowLooper.idleMainLooper();
        for (ActivityController<?> controller : STARTED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the app
            }
        }
        STARTED.clear();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the right-hand ("agree" / "read again") or left-hand ("disagree" / "exit") button of the showing dialog. */
    static void tap(Dialog dialog, boolean confirm) {
        dialog.findViewById(confirm ? R.id.tv_dialog_confirm : R.id.tv_dialog_cancel).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The user answers the system's permission prompt for everything the activity asked. */
    static void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission asked", request);
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, -1);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    /** Lets time pass on the main thread (and real time for the worker threads) until an activity is started. */
    static Intent waitForStartedActivity(int maxSeconds) throws InterruptedException {
        for (int i = 0; i < maxSeconds * 2; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // the splash measures its minimum time with the wall clock
            Thread.sleep(250);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // the system's permission prompt is started too: only the app's own screens count
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** Real time for workers (network, AsyncTask) while the main thread keeps running. */
    static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Runs until cond holds (real time), failing after about 10 s. */
    interface Condition {
        boolean met();
    }

    static boolean waitFor(Condition cond) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (cond.met()) {
                return true;
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return cond.met();
    }
}
