package com.zalrezo.mobileanjian.vip.editor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.user.ScriptEditActivity;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 1: open a script's .mq source (GBK) in the editor, edit it and save it. */
@RunWith(RobolectricTestRunner.class)
public class ScriptEditJobTest {

    @After
    public void closeScreens() {
        EditorTestSupport.finishAll();
    }

    @Test
    public void opensEditsAndSavesTheGbkSource() throws Exception {
        File prop = EditorTestSupport.writeScript(EditorTestSupport.scriptFolder("我的脚本"), "脚本甲", "a1", "TracePrint \"你好\"");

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
    }
}
