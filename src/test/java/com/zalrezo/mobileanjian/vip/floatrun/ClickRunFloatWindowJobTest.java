package com.zalrezo.mobileanjian.vip.floatrun;

import static com.zalrezo.mobileanjian.vip.floatrun.FloatRunTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.db.dao.ClickAndRecordRunDao;
import com.zalrezo.mobileanjian.vip.model.bean.ClickAndRecordRunRecordInfo;
import com.zalrezo.mobileanjian.vip.service.FloatService;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlSmallRecordView;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlSmallRunView;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlSmallView;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.RemindDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatPointManager;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewLoacationManager;
import com.zalrezo.mobileanjian.vip.view.floatview.run.FloatControlRunClickView;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.util.ScreenUtil;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import replacement.server.FloatRunRoutes;
import replacement.server.ReplacementServer;
import java.util.List;

/** A click script run from its floating window (run circle, points, reminder, running indicator, bubble). */
@RunWith(RobolectricTestRunner.class)
public class ClickRunFloatWindowJobTest {

    private ServiceController<FloatService> service;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        FloatRunRoutes.runReports.clear();
        clearRunTables();
        grantOverlayPermission();
        FloatViewLoacationManager.getInstance().isRight = false;
    }

    @After
    public void tearDown() {
        MqRunner.getInstance().stop();
        if (service != null) {
            service.destroy();
        }
        settle();
    }

    private FloatControlRunClickView openClickScript(File prop) {
        FragmentActivity list = launcher();
        IntentUtil.toFloatRunUI(list, ScriptType.CLICK, list.getClass(), ProjectHelpUtil.getScriptFromFile(prop), null);
        service = startRequestedFloatService();
        FloatControlRunClickView run = overlay(FloatControlRunClickView.class);
        assertNotNull("run circle not on screen", run);
        return run;
    }

    @Test
    public void addPointRunThenStopFromTheRunningIndicator() throws Exception {
        File dir = scriptFolder("连点");
        File prop = writeScript(dir, "连点一", "c1", "CLICK", "RUN_REPEAT", "",
                "[{\"index\":1,\"x\":100,\"y\":200,\"smartPoint\":false}]");
        FloatControlRunClickView run = openClickScript(prop);
        assertEquals(1, FloatPointManager.getInstance().getmPointDate().size());

        // Add point: a second marker, and the points are written to .oc / .mq
        run.findViewById(R.id.float_control_func_bottom_tv).performClick();
        File oc = new File(dir, "连点一(c1).oc");
        waitUntil("two points in .oc", () -> read(oc).contains("\"index\":2"));
        assertEquals(2, FloatPointManager.getInstance().getmPointDate().size());

        // Run: the first run shows the reminder; closing it carries the run on
        run.findViewById(R.id.float_control_func_top_tv).performClick();
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(remind instanceof RemindDialog);
        remind.findViewById(R.id.remind_ok).performClick();
        waitUntil("running indicator", () -> overlay(FloatControlSmallRunView.class) != null);
        assertTrue(MqRunner.getInstance().isScriptStarted());
        assertNull("run circle stays on screen while running", overlay(FloatControlRunClickView.class));
        assertTrue(read(new File(dir, "连点一(c1).mq")).contains("Tap 100, 200"));
        // the run report went to the server before the run
        waitUntil("run report", () -> !FloatRunRoutes.runReports.isEmpty());
        assertEquals("1", FloatRunRoutes.runReports.get(0).get("type"));

        // the run is in the run history, also when it went through the reminder
        List<ClickAndRecordRunRecordInfo> rows = new ClickAndRecordRunDao(app()).queryAll();
        assertEquals(1, rows.size());
        assertEquals("连点一", rows.get(0).name);
        assertEquals("CLICK", rows.get(0).recordType);

        // Stop: tap the running indicator; the run circle comes back for more editing
        overlay(FloatControlSmallRunView.class).performClick();
        waitUntil("run circle back", () -> overlay(FloatControlRunClickView.class) != null);
        assertFalse(MqRunner.getInstance().isScriptStarted());
        assertNull(overlay(FloatControlSmallRunView.class));
    }

    @Test
    public void closedRunViewDocksAsBubbleThatComesBackWhereItWasLeft() throws Exception {
        File prop = writeScript(scriptFolder("连点"), "连点二", "c2", "CLICK", "RUN_NUM", "", "[]");
        FloatControlRunClickView run = openClickScript(prop);

        run.findViewById(R.id.float_control_child_center_close_tv).performClick();
        FloatControlSmallView bubble = overlay(FloatControlSmallView.class);
        assertNotNull(bubble);
        assertNull(overlay(FloatControlRunClickView.class));
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) bubble.getLayoutParams();
        assertEquals("a new bubble docks on the left", 0, lp.x);

        // drag it to the right half: it snaps to the right edge
        int width = ScreenUtil.getCurrentScreenWidth1(app());
        drag(bubble, 10, lp.y + 10, width - 100, lp.y - 90);
        assertEquals(width, lp.x);
        int y = lp.y;

        // tap: the run circle opens again
        bubble.performClick();
        assertNotNull(overlay(FloatControlRunClickView.class));
        assertNull(overlay(FloatControlSmallView.class));

        // the service ends and a new one starts: the bubble comes back at the right, same height
        service.destroy();
        service = null;
        run = openClickScript(prop);
        run.findViewById(R.id.float_control_child_center_close_tv).performClick();
        WindowManager.LayoutParams again = (WindowManager.LayoutParams) overlay(FloatControlSmallView.class).getLayoutParams();
        assertEquals(width, again.x);
        assertEquals(y, again.y, 2);
    }

    @Test
    public void recordingIndicatorStopsRecording() {
        FragmentActivity list = launcher();
        IntentUtil.toFloatForSkip(list, ScriptType.RECORD, scriptFolder("录制").getAbsolutePath(), list.getClass());
        service = startRequestedFloatService();

        FloatControlSmallView bubble = overlay(FloatControlSmallView.class);
        assertNotNull("record bubble", bubble);
        bubble.performClick();
        FloatControlSmallRecordView recording = overlay(FloatControlSmallRecordView.class);
        assertNotNull("recording indicator", recording);

        recording.performClick();
        assertNull(overlay(FloatControlSmallRecordView.class));
        assertNotNull("back to the record bubble", overlay(FloatControlSmallView.class));
    }

    private static String read(File f) {
        try {
            return f.exists() ? FileUtils.readFileToString(f, "GBK") : "";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
