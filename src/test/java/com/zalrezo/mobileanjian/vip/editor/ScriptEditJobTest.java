package com.zalrezo.mobileanjian.vip.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.user.ScriptEditActivity;
import com.zalrezo.mobileanjian.vip.service.FloatService;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mq.sdk.entity.Script4Run;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Open a script's .mq source (GBK) in the editor, edit and save it, then log in at the run gate and run it. */
@RunWith(RobolectricTestRunner.class)
public class ScriptEditJobTest {

    @Before
    public void setUp() throws Exception {
        EditorTestSupport.userReadyToRun("editor1", "secret1");
    }

    @After
    public void closeScreens() {
        EditorTestSupport.finishAll();
    }

    @Test
    public void opensEditsSavesAndRunsTheGbkSource() throws Exception {
        File prop = EditorTestSupport.writeScript(EditorTestSupport.savedFolder("我的脚本"), "脚本甲", "a1", "TracePrint \"你好\"");

        IntentUtil.toScriptEditActivity(EditorTestSupport.launcher(), EditorTestSupport.myAppScript(prop));
        Intent intent = EditorTestSupport.nextStarted(ScriptEditActivity.class);
        ScriptEditActivity activity = EditorTestSupport.start(ScriptEditActivity.class, intent).get();

        final EditText editor = (EditText) activity.findViewById(R.id.edittext_scriptedit);
        EditorTestSupport.waitUntil("source loaded", () -> editor.getText().toString().equals("TracePrint \"你好\""));

        editor.setText("TracePrint \"改好了\"");
        activity.findViewById(R.id.ab_right_tv1).performClick(); // 保存
        EditorTestSupport.waitUntil("save toast", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        File mq = new File(prop.getParentFile(), "脚本甲(a1).mq");
        assertEquals("TracePrint \"改好了\"", FileUtils.readFileToString(mq, "GBK"));

        activity.findViewById(R.id.ab_right_tv2).performClick(); // 运行: login first
        EditorTestSupport.logInAtTheGate("editor1", "secret1");
        activity.findViewById(R.id.ab_right_tv2).performClick();
        EditorTestSupport.waitUntil("script handed to the engine", () -> EditorTestSupport.runnerScript() != null);
        Script4Run run = EditorTestSupport.runnerScript();
        assertEquals(PathUtil.getDefaultLcPath(), run.lcPath);
        assertTrue(FileUtils.readFileToString(new File(run.lcPath), "UTF-8").contains("改好了"));
        assertEquals(new File(prop.getParentFile(), "脚本甲(a1).atc").getAbsolutePath(), run.atcPath);
        assertEquals(3, run.repeat);
        Intent floatWindow = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatService.class.getName(), floatWindow.getComponent().getClassName());
    }
}
