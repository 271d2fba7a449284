package com.zalrezo.mobileanjian.vip.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.main.MyScriptDetailInfoActivity;
import com.zalrezo.mobileanjian.vip.activity.main.MyShareScriptDetailInfoActivity;
import com.zalrezo.mobileanjian.vip.activity.user.ScriptEditActivity;
import com.zalrezo.mobileanjian.vip.service.FloatService;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.view.dialog.ConfirmAndCancleDialogFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.RenameFloatEditFragment;
import com.zalrezo.mobileanjian.vip.view.floatview.va.ScriptSettingDialogVa;
import com.zalrezo.mq.sdk.entity.Script4Run;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The script's detail page shows it and renames, deletes, edits and (behind login) runs it. */
@RunWith(RobolectricTestRunner.class)
public class ScriptDetailJobTest {

    private ServiceController<FloatService> floatService;

    @After
    public void closeScreens() {
        if (floatService != null) {
            floatService.destroy();
        }
        EditorTestSupport.finishAll();
    }

    private MyScriptDetailInfoActivity open(File prop) {
        IntentUtil.toMyScriptDetailInfoActivity(EditorTestSupport.launcher(), EditorTestSupport.myAppScript(prop));
        MyScriptDetailInfoActivity activity = EditorTestSupport.start(MyScriptDetailInfoActivity.class,
                EditorTestSupport.nextStarted(MyScriptDetailInfoActivity.class)).get();
        EditorTestSupport.settle();
        return activity;
    }

    @Test
    public void showsTheScriptAndRenamesIt() throws Exception {
        File dir = EditorTestSupport.scriptFolder("详情目录");
        File prop = EditorTestSupport.writeScript(dir, "详情脚本", "e1", "Delay 1");
        MyScriptDetailInfoActivity activity = open(prop);

        TextView title = (TextView) activity.findViewById(R.id.ab_title_tv);
        assertEquals("详情脚本", title.getText().toString());
        // no .uip file: loop and explanation tabs only, and the run button
        assertEquals(View.GONE, activity.findViewById(R.id.amgs_function_set_rb).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.amgs_script_circulation_rb).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.run_script_tv).getVisibility());

        activity.findViewById(R.id.ab_right_tv2).performClick(); // 重命名
        EditorTestSupport.settle();
        DialogFragment rename = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(RenameFloatEditFragment.class.getName());
        assertNotNull(rename);
        ((EditText) rename.getDialog().findViewById(R.id.dfe_content_et)).setText("新名字");
        rename.getDialog().findViewById(R.id.dfe_right_tv).performClick();

        EditorTestSupport.waitUntil("renamed", () -> new File(dir, "新名字(e1).prop").exists());
        assertFalse(prop.exists());
        assertEquals("新名字", title.getText().toString());
    }

    @Test
    public void deletesTheScriptAndCloses() throws Exception {
        File dir = EditorTestSupport.scriptFolder("删除目录");
        File prop = EditorTestSupport.writeScript(dir, "要删的", "f1", "Delay 1");
        MyScriptDetailInfoActivity activity = open(prop);

        activity.findViewById(R.id.ab_right_tv3).performClick(); // 删除
        EditorTestSupport.settle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ConfirmAndCancleDialogFragment.class.getName());
        assertNotNull(confirm);
        confirm.getDialog().findViewById(R.id.dcc_right_tv).performClick();

        EditorTestSupport.waitUntil("deleted and closed", activity::isFinishing);
        assertFalse(prop.exists());
        assertFalse(new File(dir, "要删的(f1).mq").exists());
    }

    @Test
    public void editOpensTheEditorAndRunCompilesAndOpensTheFloatWindowAfterLogin() throws Exception {
        EditorTestSupport.userReadyToRun("detail1", "secret1");
        File prop = EditorTestSupport.writeScript(EditorTestSupport.savedFolder("编辑入口"), "入口脚本", "g1", "Delay 1");
        MyScriptDetailInfoActivity activity = open(prop);

        activity.findViewById(R.id.ab_right_tv1).performClick(); // 编辑
        EditorTestSupport.nextStarted(ScriptEditActivity.class);

        activity.findViewById(R.id.run_script_tv).performClick(); // 运行: login first
        EditorTestSupport.logInAtTheGate("detail1", "secret1");
        EditText count = (EditText) activity.findViewById(R.id.fsc_number_et);
        EditorTestSupport.waitUntil("loop settings", () -> "3".equals(count.getText().toString()));
        count.setText("5");
        activity.findViewById(R.id.run_script_tv).performClick();
        EditorTestSupport.waitUntil("compiled and handed to the engine", () -> EditorTestSupport.runnerScript() != null);
        Script4Run run = EditorTestSupport.runnerScript();
        assertTrue(FileUtils.readFileToString(new File(run.lcPath), "UTF-8").contains("Delay 1"));
        assertEquals(5, run.repeat);
        assertEquals(5, new JSONObject(FileUtils.readFileToString(prop, "GBK")).getInt("repeat")); // settings saved back

        // the float service the app asked for shows the script's run window
        floatService = Robolectric.buildService(FloatService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        EditorTestSupport.settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ScriptSettingDialogVa && panel.isShowing());
        assertEquals("入口脚本", ((TextView) panel.findViewById(R.id.ssdv_name)).getText().toString());
    }

    @Test
    public void sharedScriptDetailShowsItsSettingsAndRunNeedsLogin() throws Exception {
        File prop = EditorTestSupport.writeScript(EditorTestSupport.scriptFolder("分享目录"), "分享脚本", "s1", "Delay 1");
        IntentUtil.toShareMyScriptDetailInfoActivity(EditorTestSupport.launcher(), EditorTestSupport.myAppScript(prop));
        MyShareScriptDetailInfoActivity activity = EditorTestSupport.start(MyShareScriptDetailInfoActivity.class,
                EditorTestSupport.nextStarted(MyShareScriptDetailInfoActivity.class)).get();
        EditText count = (EditText) activity.findViewById(R.id.fsc_number_et);
        EditorTestSupport.waitUntil("loop settings", () -> "3".equals(count.getText().toString()));
        assertEquals("分享脚本", ((TextView) activity.findViewById(R.id.ab_title_tv)).getText().toString());

        activity.findViewById(R.id.run_script_tv).performClick();
        EditorTestSupport.settle();
        String started = EditorTestSupport.nextStartedName();
        assertNotNull(started);
        assertTrue(started, started.endsWith("LoginActivity"));
    }
}
