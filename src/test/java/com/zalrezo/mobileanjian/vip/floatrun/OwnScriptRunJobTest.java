package com.zalrezo.mobileanjian.vip.floatrun;

import static com.zalrezo.mobileanjian.vip.floatrun.FloatRunTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.service.FloatService;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlSmallRunView;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mobileanjian.vip.view.floatview.va.ScriptSettingDialogVa;
import com.zalrezo.mq.sdk.MqRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** An own script run from its detail page through FwScriptInfoManager, the float service and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OwnScriptRunJobTest {

    private ServiceController<FloatService> service;

    @Before
    public void setUp() {
        grantOverlayPermission();
        // the user centre's run environment set to ROOT (scripts run on the device itself)
        setRunEnvironmentRoot();
    }

    @After
    public void tearDown() {
        MqRunner.getInstance().stop();
        if (service != null) {
            service.destroy();
        }
        settle();
    }

    @Test
    public void runFromDetailPageShowsIndicatorAndStopsBackToTheApp() throws Exception {
        File dir = scriptFolder("我的");
        File prop = writeScript(dir, "自动打怪", "o1", "ONOE", "RUN_REPEAT", "Tap 10, 10\r\nDelay 100\r\n", null);
        Script script = ProjectHelpUtil.getScriptFromFile(prop);
        MyApp myApp = ProjectHelpUtil.getMyApp(app(), dir.getAbsolutePath(), ScriptType.ONOE);
        ScriptTempInfo temp = new ScriptTempInfo();
        temp.setId(script.getId());
        temp.setPropPath(prop.getAbsolutePath());
        temp.setCategoryPath(dir.getAbsolutePath());
        temp.setmScriptType(ScriptType.ONOE);

        FragmentActivity detail = launcher();
        FwScriptInfoManager.getInstance().runScriptOwnOption(myApp, temp, script, detail, detail.getClass());
        service = startRequestedFloatService();

        // the run panel of the script, over other apps
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ScriptSettingDialogVa);
        assertTrue(panel.isShowing());
        assertEquals("自动打怪", ((android.widget.TextView) panel.findViewById(R.id.ssdv_name)).getText().toString());

        panel.findViewById(R.id.ssdv_run).performClick();
        waitUntil("running indicator", () -> overlay(FloatControlSmallRunView.class) != null);
        assertTrue(MqRunner.getInstance().isScriptStarted());

        overlay(FloatControlSmallRunView.class).performClick();
        waitUntil("stopped", () -> !MqRunner.getInstance().isScriptStarted()
                && overlay(FloatControlSmallRunView.class) == null);
        // an own script returns to the app after the run
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("back to the app", back);
    }

    @Test
    public void compileErrorIsShownAndNothingRuns() throws Exception {
        File dir = scriptFolder("我的");
        File prop = writeScript(dir, "坏脚本", "o2", "ONOE", "RUN_NUM", "If 1 Then\r\n", null);
        Script script = ProjectHelpUtil.getScriptFromFile(prop);
        ScriptTempInfo temp = new ScriptTempInfo();
        temp.setPropPath(prop.getAbsolutePath());
        temp.setmScriptType(ScriptType.ONOE);
        FragmentActivity detail = launcher();
        FwScriptInfoManager.getInstance().runScriptOwnOption(
                ProjectHelpUtil.getMyApp(app(), dir.getAbsolutePath(), ScriptType.ONOE), temp, script, detail, detail.getClass());
        service = startRequestedFloatService();

        ShadowDialog.getLatestDialog().findViewById(R.id.ssdv_run).performClick();
        settle();
        assertFalse(MqRunner.getInstance().isScriptStarted());
        assertNull(overlay(FloatControlSmallRunView.class));
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
