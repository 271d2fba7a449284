package com.zalrezo.mobileanjian.vip;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowLooper;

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
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = start(intent);
            System.out.println("application: " + context.getClass().getName());
            show(activity, "target/screenshots/launcher.png");
            // what a phone does while the splash waits: time passes, the main thread runs
            for (int i = 0; i < 15; i++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                Thread.sleep(50);
            }
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(start(next), System.getProperty("screenshot", "target/screenshots/app.png"));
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
    }
}
