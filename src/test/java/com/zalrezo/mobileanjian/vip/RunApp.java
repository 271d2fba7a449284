package com.zalrezo.mobileanjian.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import replacement.server.ReplacementServer;

/**
 * The start: Robolectric (the app's host here) boots the manifest's Application, launches its LAUNCHER
 * activity, lets the app go on to the screen it opens next, prints the view tree and saves a screenshot.
 * Run with: mvn -q test-compile exec:java
 */
public final class RunApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric's main thread is not a daemon thread: without exit() exec:java never ends.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Nested, so Surefire's default excludes (**\/*$*) keep it out of `mvn test`. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // the app's servers: started first, the JVM's proxy settings point the app at it
            ReplacementServer.start();
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = start(intent);
            System.out.println("application: " + context.getClass().getName());
            show(activity, "target/screenshots/launcher.png");
            // first run: the user reads the agreement and privacy dialog and taps "agree"
            Dialog agreement = ShadowDialog.getLatestDialog();
            if (agreement != null && agreement.isShowing()) {
                show(agreement);
                agreement.findViewById(R.id.tv_dialog_confirm).performClick();
                ShadowLooper.idleMainLooper();
            }
            // the system's permission prompt: the user allows what the splash asks for
            ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                ShadowLooper.idleMainLooper();
            }
            // what a phone does while the splash waits: time passes, the main thread runs
            Intent next = null;
            for (int i = 0; i < 30 && next == null; i++) {
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                Thread.sleep(250); // the splash measures its minimum time with the wall clock
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    next = null; // the system's permission prompt
                }
            }
            if (next != null && next.getComponent() != null) {
                Activity main = start(next);
                for (int i = 0; i < 10; i++) {
                    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                    Thread.sleep(50);
                }
                show(main, System.getProperty("screenshot", "target/screenshots/app.png"));
            }
        }

        private static Activity start(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        }

        private static void show(Activity activity, String path) throws Exception {
            System.out.println("activity: " + activity.getClass().getName());
            System.out.print(Screens.viewTree(activity.getWindow().getDecorView()));
            File png = Screens.savePng(Screens.capture(activity), new File(path));
            System.out.println("screenshot: " + png.getAbsolutePath());
        }

        private static void show(Dialog dialog) {
            System.out.println("dialog: " + dialog.getClass().getName());
            System.out.print(Screens.viewTree(dialog.getWindow().getDecorView()));
        }
    }
}
