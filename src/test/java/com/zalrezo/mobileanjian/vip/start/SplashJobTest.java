package com.zalrezo.mobileanjian.vip.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.zalrezo.mobileanjian.vip.activity.GuiActivity;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.find.manager.BottomTabManager;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.va.AgreementPrivacyPolicyFirstDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.va.AgreementPrivacyPolicySecondDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import replacement.server.ReplacementServer;
import replacement.server.State;

/** First run of the splash, agreement and permissions accepted, on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        State.gameSwitch = 0;
    }

    @After
    public void tearDown() {
        State.gameSwitch = 1;
        StartTestSupport.closeDialogs();
    }

    @Test
    public void firstRunGoesFromSplashToMainScreen() throws Exception {
        long started = System.currentTimeMillis();
        GuiActivity splash = StartTestSupport.launch();

        Dialog agreement = StartTestSupport.latestDialog();
        assertTrue(agreement instanceof AgreementPrivacyPolicyFirstDialog);
        assertTrue(agreement.isShowing());
        StartTestSupport.tap(agreement, true);
        assertTrue(SharepreferenceUtil.getSharePreBoolean(splash, AgreementPrivacyPolicyFirstDialog.TAG,
                "has_show_agreement_privacy_policy_dialog", false));

        StartTestSupport.answerPermissions(splash, true);

        Intent next = StartTestSupport.waitForStartedActivity(15);
        assertNotNull("the splash never moved on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("left the splash before 3 s", System.currentTimeMillis() - started >= 3000);
        assertTrue(splash.isFinishing());

        // the server's tab switches and the preset task
        assertNotNull(server.last("/AjApp/InitData"));
        assertTrue(BottomTabManager.getInstance().getSettingByTabName("game_switch"));
        assertFalse(BottomTabManager.getInstance().getSettingByTabName("find_switch"));
        assertTrue(new File(PathUtil.getMobileAnjianPluginPath(), "BKgnd.lua").isFile());
        assertTrue(new File(PathUtil.getMobileAnjianCommandLibPath(), "CommandLib.txt").isFile());
        assertTrue(SharepreferenceUtil.getSharePreBoolean(splash, "share_file_name", "key_is_copy_assets", false));
    }

    @Test
    public void firstRunAsksForTheAdStatusOnce() throws Exception {
        int before = initDataRequests();
        GuiActivity splash = StartTestSupport.launch();
        StartTestSupport.tap(StartTestSupport.latestDialog(), true);
        StartTestSupport.answerPermissions(splash, true);
        assertNotNull("the splash never moved on", StartTestSupport.waitForStartedActivity(15));
        // the FW game list is fetched on a first run; the ad status is asked for once all the same
        assertEquals(1, initDataRequests() - before);
    }

    private int initDataRequests() {
        int n = 0;
        synchronized (server.received) {
            for (ReplacementServer.Request r : server.received) {
                if (r.path.equals("/AjApp/InitData")) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void refusingTwiceAndExitingClosesTheSplash() {
        GuiActivity splash = StartTestSupport.launch();
        StartTestSupport.tap(StartTestSupport.latestDialog(), false);
        Dialog second = StartTestSupport.latestDialog();
        assertTrue(second instanceof AgreementPrivacyPolicySecondDialog);
        StartTestSupport.tap(second, false);
        assertTrue(splash.isFinishing());
        assertFalse(SharepreferenceUtil.getSharePreBoolean(splash, AgreementPrivacyPolicyFirstDialog.TAG,
                "has_show_agreement_privacy_policy_dialog", false));
    }

    @Test
    public void readingAgainShowsTheAgreementOnceMore() {
        GuiActivity splash = StartTestSupport.launch();
        StartTestSupport.tap(StartTestSupport.latestDialog(), false);
        StartTestSupport.tap(StartTestSupport.latestDialog(), true);
        Dialog again = StartTestSupport.latestDialog();
        assertTrue(again instanceof AgreementPrivacyPolicyFirstDialog);
        assertTrue(again.isShowing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void denyingAPermissionClosesTheSplash() {
        GuiActivity splash = StartTestSupport.launch();
        StartTestSupport.tap(StartTestSupport.latestDialog(), true);
        StartTestSupport.answerPermissions(splash, false);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondRunAsksNothing() {
        SharepreferenceUtil.putSharePreBoolean(RuntimeEnvironment.getApplication(), AgreementPrivacyPolicyFirstDialog.TAG,
                "has_show_agreement_privacy_policy_dialog", true);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Arrays.asList(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).toArray(new String[0]));
        GuiActivity splash = StartTestSupport.launch();
        assertFalse(AgreementPrivacyPolicyFirstDialog.isShowingAgreementPrivacyPolicyFirstDialog());
        assertNull(org.robolectric.Shadows.shadowOf(splash).getLastRequestedPermission());
        assertFalse(splash.isFinishing());
    }
}
