package com.zalrezo.mobileanjian.vip.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.user.ScriptEditActivity;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.view.dialog.ConfirmAndCancleDialogFragment;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Category;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The editor's rules: a new script is created on its first save, back asks about unsaved edits, running needs login. */
@RunWith(RobolectricTestRunner.class)
public class ScriptEditRulesTest {

    @After
    public void closeScreens() {
        EditorTestSupport.finishAll();
    }

    private ScriptEditActivity open(MyAppScript myAppScript) {
        IntentUtil.toScriptEditActivity(EditorTestSupport.launcher(), myAppScript);
        return EditorTestSupport.start(ScriptEditActivity.class, EditorTestSupport.nextStarted(ScriptEditActivity.class)).get();
    }

    private ScriptEditActivity openLoaded(File prop, String source) {
        ScriptEditActivity activity = open(EditorTestSupport.myAppScript(prop));
        final EditText editor = (EditText) activity.findViewById(R.id.edittext_scriptedit);
        EditorTestSupport.waitUntil("source loaded", () -> editor.getText().toString().equals(source));
        return activity;
    }

    @Test
    public void firstSaveOfANewScriptCreatesItsFiles() throws Exception {
        File dir = EditorTestSupport.scriptFolder("新建目录");
        MyAppScript myAppScript = new MyAppScript();
        myAppScript.type = ScriptType.ONOE;
        Script script = new Script();
        script.setCategory(new Category(dir));
        script.setName("新建脚本1");
        myAppScript.script = script;

        ScriptEditActivity activity = open(myAppScript);
        ((EditText) activity.findViewById(R.id.edittext_scriptedit)).setText("Delay 100");
        activity.findViewById(R.id.ab_right_tv1).performClick();
        EditorTestSupport.waitUntil("save toast", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        File[] props = dir.listFiles((d, name) -> name.startsWith("新建脚本1(") && name.endsWith(".prop"));
        assertEquals(1, props.length);
        File mq = new File(dir, props[0].getName().replace(".prop", ".mq"));
        assertEquals("Delay 100", FileUtils.readFileToString(mq, "GBK"));
    }

    @Test
    public void backAfterAnEditAsksAndSaves() throws Exception {
        File prop = EditorTestSupport.writeScript(EditorTestSupport.scriptFolder("返回目录"), "脚本乙", "b1", "Delay 1");
        ScriptEditActivity activity = openLoaded(prop, "Delay 1");
        ((EditText) activity.findViewById(R.id.edittext_scriptedit)).setText("Delay 2");

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        EditorTestSupport.settle();
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ConfirmAndCancleDialogFragment.class.getName());
        assertNotNull("no save question", ask);
        assertFalse(activity.isFinishing());

        ask.getDialog().findViewById(R.id.dcc_right_tv).performClick(); // 保存
        EditorTestSupport.waitUntil("saved and closed", activity::isFinishing);
        assertEquals("Delay 2", FileUtils.readFileToString(new File(prop.getParentFile(), "脚本乙(b1).mq"), "GBK"));
    }

    @Test
    public void backWithoutAnEditLeavesAtOnce() throws Exception {
        File prop = EditorTestSupport.writeScript(EditorTestSupport.scriptFolder("返回目录2"), "脚本丙", "c1", "Delay 1");
        ScriptEditActivity activity = openLoaded(prop, "Delay 1");

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        EditorTestSupport.settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ConfirmAndCancleDialogFragment.class.getName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runIsRefusedWithoutLoginAndNothingIsCompiled() throws Exception {
        File prop = EditorTestSupport.writeScript(EditorTestSupport.scriptFolder("运行目录"), "脚本丁", "d1", "Delay 1");
        ScriptEditActivity activity = openLoaded(prop, "Delay 1");
        new File(PathUtil.getDefaultLcPath()).delete();

        activity.findViewById(R.id.ab_right_tv2).performClick(); // 运行
        EditorTestSupport.settle();
        String started = EditorTestSupport.nextStartedName();
        assertNotNull(started);
        assertTrue(started, started.endsWith("LoginActivity"));
        assertFalse(new File(PathUtil.getDefaultLcPath()).exists());
    }
}
