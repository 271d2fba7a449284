package com.zalrezo.mobileanjian.vip.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.main.MyScriptDetailInfoActivity;
import com.zalrezo.mobileanjian.vip.dialog.ChookRepetionDialog;
import com.zalrezo.mobileanjian.vip.dialog.ChookTimeDialog;
import com.zalrezo.mobileanjian.vip.manager.AutorunScriptManager;
import com.zalrezo.mobileanjian.vip.manager.LocalScriptManager;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The loop tab sets run count, duration or endless mode; in autorun pick mode also start time and weekdays. */
@RunWith(RobolectricTestRunner.class)
public class ScriptCirculationJobTest {

    @After
    public void closeScreens() {
        EditorTestSupport.finishAll();
    }

    @After
    public void leaveAutorunMode() {
        AutorunScriptManager.getInstance().setType(0);
    }

    private MyScriptDetailInfoActivity open(File prop) {
        IntentUtil.toMyScriptDetailInfoActivity(EditorTestSupport.launcher(), EditorTestSupport.myAppScript(prop));
        MyScriptDetailInfoActivity activity = EditorTestSupport.start(MyScriptDetailInfoActivity.class,
                EditorTestSupport.nextStarted(MyScriptDetailInfoActivity.class)).get();
        EditText count = (EditText) activity.findViewById(R.id.fsc_number_et);
        EditorTestSupport.waitUntil("loop settings loaded", () -> "3".equals(count.getText().toString()));
        return activity;
    }

    @Test
    public void setsModeCountAndDuration() throws Exception {
        File prop = EditorTestSupport.writeScript(EditorTestSupport.scriptFolder("循环目录"), "循环脚本", "h1", "Delay 1");
        MyScriptDetailInfoActivity activity = open(prop);
        Script script = LocalScriptManager.getInstance().getScript(prop.getAbsolutePath());
        assertEquals(View.GONE, activity.findViewById(R.id.all_time).getVisibility());

        ((EditText) activity.findViewById(R.id.fsc_number_et)).setText("5");
        assertEquals(5, script.getRepeat());
        ((CheckBox) activity.findViewById(R.id.fsc_time_cb)).performClick();
        assertEquals(ScriptSetStatue.RUN_TIME, script.getSetStatue());
        EditText duration = (EditText) activity.findViewById(R.id.fsc_time_et);
        duration.setText("0"); // 0 minutes is not allowed: the field turns it into 10
        assertEquals("10", duration.getText().toString());
        assertEquals(10, script.getDuration());
        ((CheckBox) activity.findViewById(R.id.fsc_repeat_cb)).performClick();
        assertEquals(ScriptSetStatue.RUN_REPEAT, script.getSetStatue());
        ((EditText) activity.findViewById(R.id.fsc_number_et)).setText("0"); // at least one run
        assertEquals(1, script.getRepeat());
    }

    @Test
    public void autorunPickModeSetsStartTimeAndWeekdays() throws Exception {
        AutorunScriptManager.getInstance().setType(1);
        File prop = EditorTestSupport.writeScript(EditorTestSupport.scriptFolder("自启动目录"), "定时脚本", "i1", "Delay 1");
        MyScriptDetailInfoActivity activity = open(prop);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.all_time).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save_script_tv).getVisibility());

        activity.findViewById(R.id.beging_time).performClick();
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        assertTrue(timeDialog instanceof ChookTimeDialog);
        ((TimePicker) timeDialog.findViewById(R.id.timepicker)).setMinute(5);
        timeDialog.findViewById(R.id.ok).performClick();
        assertEquals("08:05", ((TextView) activity.findViewById(R.id.time_set)).getText().toString());
        assertEquals("08", AutorunScriptManager.getInstance().getCurrentHour());
        assertEquals("05", AutorunScriptManager.getInstance().getCurrentMinut());

        activity.findViewById(R.id.repetion_lay).performClick();
        Dialog weekDialog = ShadowDialog.getLatestDialog();
        assertTrue(weekDialog instanceof ChookRepetionDialog);
        weekDialog.findViewById(R.id.one_btn).performClick();
        weekDialog.findViewById(R.id.three_btn).performClick();
        weekDialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("周一,周三", ((TextView) activity.findViewById(R.id.repetion_title)).getText().toString());
        assertEquals("周一,周三", AutorunScriptManager.getInstance().getRepetition());
    }
}
