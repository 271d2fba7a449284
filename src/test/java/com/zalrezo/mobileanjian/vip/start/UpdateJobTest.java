package com.zalrezo.mobileanjian.vip.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.service.DownloadApkService;
import com.zalrezo.mobileanjian.vip.view.dialog.UpdateVersionDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import replacement.server.ReplacementServer;
import replacement.server.StartRoutes;

/** The version check of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
    }

    @After
    public void tearDown() {
        StartRoutes.release = null;
        StartRoutes.svnRelease = null;
        StartTestSupport.closeDialogs();
    }

    private static UpdateVersionDialogFragment waitForDialog(final MainActivity main) throws InterruptedException {
        StartTestSupport.waitFor(new StartTestSupport.Condition() {
            @Override
            public boolean met() {
                return main.getSupportFragmentManager().findFragmentByTag("UpdateVersionDialogFragment") != null;
            }
        });
        return (UpdateVersionDialogFragment) main.getSupportFragmentManager().findFragmentByTag("UpdateVersionDialogFragment");
    }

    @Test
    public void optionalUpdateShowsOnceADay() throws Exception {
        StartRoutes.release = new StartRoutes.Release(2, "1", "2.0", "新增功能", "http://download.app.example/vip.apk");
        MainActivity main = MainTabsJobTest.startMain();
        UpdateVersionDialogFragment dialog = waitForDialog(main);
        assertNotNull("no update dialog", dialog);
        View view = dialog.getView();
        assertEquals("发现新版本 2.0", ((TextView) view.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_update_cancel).getVisibility());
        view.findViewById(R.id.tv_update_confirm).performClick();
        ShadowLooper.idleMainLooper();
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service != null && !DownloadApkService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull("the download service was not started", service);
        assertEquals("http://download.app.example/vip.apk", service.getStringExtra(DownloadApkService.KEY_APK_URL));

        MainActivity again = MainTabsJobTest.startMain();
        StartTestSupport.settle(20);
        assertNull("optional update shown twice in a day",
                again.getSupportFragmentManager().findFragmentByTag("UpdateVersionDialogFragment"));
    }

    @Test
    public void forcedUpdateShowsEveryTimeAndCannotBeClosed() throws Exception {
        StartRoutes.release = new StartRoutes.Release(2, "2", "3.0", "必须更新", "http://download.app.example/vip.apk");
        for (int i = 0; i < 2; i++) {
            MainActivity main = MainTabsJobTest.startMain();
            UpdateVersionDialogFragment dialog = waitForDialog(main);
            assertNotNull("forced update not shown on start " + (i + 1), dialog);
            assertEquals(View.GONE, dialog.getView().findViewById(R.id.tv_update_cancel).getVisibility());
            assertTrue(!dialog.isCancelable());
        }
    }

    @Test
    public void noUpdateAsksTheSvnCheck() throws Exception {
        StartRoutes.svnRelease = new StartRoutes.Release(0, "2", "3.1", "svn", "http://download.app.example/vip.apk");
        MainActivity main = MainTabsJobTest.startMain();
        Fragment dialog = waitForDialog(main);
        assertNotNull("svn update not shown", dialog);
    }

    @Test
    public void noUpdateShowsNothing() throws Exception {
        MainActivity main = MainTabsJobTest.startMain();
        StartTestSupport.settle(20);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UpdateVersionDialogFragment"));
    }
}
