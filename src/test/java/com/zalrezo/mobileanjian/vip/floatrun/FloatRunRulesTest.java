package com.zalrezo.mobileanjian.vip.floatrun;

import static com.zalrezo.mobileanjian.vip.floatrun.FloatRunTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.db.dao.ClickAndRecordRunDao;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.AutoScript;
import com.zalrezo.mobileanjian.vip.activity.user.AutoRunScriptActivity;
import com.zalrezo.mobileanjian.vip.manager.AutorunScriptManager;
import com.zalrezo.mobileanjian.vip.service.FloatService;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlSmallRunView;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.GuideEnableFloatWindowDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.FloatType;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptRunHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatPointManager;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.FloatPointInfo;
import com.zalrezo.mobileanjian.vip.view.floatview.va.ScriptSettingDialogVa;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

/** The rules the running-scripts jobs rest on (alarm choice, overlay cleanup, record run, lock, permission guide, point code). */
@RunWith(RobolectricTestRunner.class)
public class FloatRunRulesTest {

    private ServiceController<FloatService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        settle();
    }

    @Test
    public void nextAlarmIsTheSoonestAheadTodayAndAnUnsetSwitchCountsAsOff() throws Exception {
        clearRunTables();
        File prop = writeScript(scriptFolder("我的"), "甲", "x", "ONOE", "RUN_NUM", "", null);
        Calendar now = Calendar.getInstance();
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (minuteOfDay + 3 >= 24 * 60) {
            Thread.sleep((24 * 60 - minuteOfDay) * 60000L - now.get(Calendar.SECOND) * 1000L + 1000); // alarms stay today
            now = Calendar.getInstance();
            minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        }
        AutorunScriptManager m = AutorunScriptManager.getInstance();
        m.save(AutorunJobTest.alarm(prop, "late", "晚", String.valueOf((minuteOfDay + 3) / 60), String.valueOf((minuteOfDay + 3) % 60), ""));
        m.save(AutorunJobTest.alarm(prop, "soon", "早", String.valueOf((minuteOfDay + 2) / 60), String.valueOf((minuteOfDay + 2) % 60), ""));
        AutoScript unset = AutorunJobTest.alarm(prop, "unset", "空", String.valueOf((minuteOfDay + 1) / 60), String.valueOf((minuteOfDay + 1) % 60), "");
        unset.setIsrun(null);
        m.save(unset);

        assertEquals(2, m.getOpenAutoData().size());
        long minutes = m.AddCorks();
        assertEquals("soon", m.getAutoScript().getScriptid());
        assertEquals(2, minutes, 1);
        clearRunTables();
        m.updateDate();
    }

    @Test
    public void overlaysLeaveWithTheServiceEvenWhenFloatsWereSwitchedOff() throws Exception {
        grantOverlayPermission();
        File prop = writeScript(scriptFolder("连点"), "收尾", "r1", "CLICK", "RUN_NUM", "", "[]");
        FragmentActivity list = launcher();
        IntentUtil.toFloatRunUI(list, ScriptType.CLICK, list.getClass(), ProjectHelpUtil.getScriptFromFile(prop), null);
        service = startRequestedFloatService();
        assertFalse(overlays().isEmpty());

        // the user centre switch turned off while the float is on screen
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean(app().getString(R.string.preference_floating_window), false).commit();
        service.destroy();
        service = null;
        assertTrue(overlays().toString(), overlays().isEmpty());
    }

    @Test
    public void savedRecordScriptOpensItsRunPanel() throws Exception {
        grantOverlayPermission();
        File dir = scriptFolder("录制");
        File prop = writeScript(dir, "录一", "rec1", "RECORD", "RUN_NUM", "Delay 1\r\n", null);
        FragmentActivity list = launcher();
        IntentUtil.toFloatRunUI(list, ScriptType.RECORD, list.getClass(), ProjectHelpUtil.getScriptFromFile(prop), null);
        service = startRequestedFloatService();

        assertEquals(FloatType.RECORD_RUN, ScriptRunHelp.getInstance().getmFloatType());
        assertEquals(FloatType.RECORD_RUN, FloatViewManager.getInstance().mRunManager.getmFloatType());
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ScriptSettingDialogVa);
        assertEquals(app().getString(R.string.menu_record),
                ((android.widget.TextView) panel.findViewById(R.id.ssdv_type)).getText().toString());
        // 循环设置: 无限循环 saved there shows on the panel once it closes
        panel.findViewById(R.id.ssdv_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fss_repeat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fss_ok).performClick();
        assertEquals(app().getString(R.string.fsc_repeat),
                ((android.widget.TextView) panel.findViewById(R.id.ssdv_loop)).getText().toString());

        // run: the record script's run goes into the run history and the engine runs it
        clearRunTables();
        panel.findViewById(R.id.ssdv_run).performClick();
        waitUntil("record script run", () -> overlay(FloatControlSmallRunView.class) != null
                || !MqRunner.getInstance().isScriptStarted() && !new ClickAndRecordRunDao(app()).queryAll().isEmpty());
        assertEquals("RECORD", new ClickAndRecordRunDao(app()).queryAll().get(0).recordType);
        MqRunner.getInstance().stop();
    }

    @Test
    public void runIndicatorLockedByTheScriptMovesAgainOnceUnlocked() {
        grantOverlayPermission();
        FloatViewManager.getInstance().init(app());
        Script running = new Script();
        running.setName("运行中");
        ScripDateManager.getInstance().setScript(running);
        FloatControlSmallRunView indicator = FloatViewManager.getInstance().addFloatControlSmallRunView();
        assertNotNull(indicator);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) indicator.getLayoutParams();

        FloatViewManager.getInstance().setControlbarPos(0.5f, 1, 0);
        int lockedY = lp.y;
        drag(indicator, 10, lockedY + 10, 10, lockedY + 310);
        assertEquals("locked: no drag", lockedY, lp.y);

        FloatViewManager.getInstance().setControlbarPos(0.5f, 0, 0);
        drag(indicator, 10, lp.y + 10, 10, lp.y + 310);
        assertTrue("unlocked: drags again", lp.y > lockedY + 200);
        FloatViewManager.getInstance().onDestory();
    }

    @Test
    public void permissionGuideIsShownOnceAcrossResumes() {
        ShadowSettings.setCanDrawOverlays(false);
        FragmentActivity userCentre = launcher();
        AutoRunScriptActivity.toAutoRunScriptActivity(userCentre);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AutoRunScriptActivity> screen = Robolectric.buildActivity(AutoRunScriptActivity.class, intent).setup();
        screen.pause().resume().pause().resume();
        screen.pause().stop().destroy();
        int guides = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof GuideEnableFloatWindowDialog) {
                guides++;
            }
        }
        assertEquals(1, guides);
    }

    @Test
    public void pointsBecomeTapsAndSmartPointsLookForTheirPicture() {
        FloatPointInfo plain = new FloatPointInfo();
        plain.setIndex(1);
        plain.setX(100);
        plain.setY(200);
        FloatPointInfo smart = new FloatPointInfo();
        smart.setIndex(2);
        smart.setSmartPoint(true);
        String code = FloatPointManager.getInstance().pointToCode(Arrays.asList(plain, smart));
        assertTrue(code.contains("Tap 100, 200"));
        assertTrue(code.contains("\"Attachment:2.png\""));
        assertTrue(code.indexOf("Tap 100, 200") < code.indexOf("Attachment:2.png"));
    }
}
