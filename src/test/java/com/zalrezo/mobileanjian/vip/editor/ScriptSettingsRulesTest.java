package com.zalrezo.mobileanjian.vip.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.ScriptCfgInfo;
import com.zalrezo.mobileanjian.vip.activity.main.MyScriptDetailInfoActivity;
import com.zalrezo.mobileanjian.vip.db.dao.ScriptCfgInfoDao;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.inf.Callback;
import com.zalrezo.mobileanjian.vip.manager.ScriptCfgConfigurationManager;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptHelpManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mobileanjian.vip.view.popup.ConfigurationEditPopupWindow;

import de.greenrobot.event.EventBus;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Rules the settings tabs rest on: default names, which config is read, per-script forms, scheme limit and refresh. */
@RunWith(RobolectricTestRunner.class)
public class ScriptSettingsRulesTest {

    @After
    public void closeScreens() {
        EditorTestSupport.finishAll();
    }

    @Before
    public void setUp() throws Exception {
        EditorTestSupport.freshDatabase();
        replacement.server.ReplacementServer.start();
    }

    private static final String[] NAME = new String[1];
    private static final View[] VIEW = new View[1];

    @Test
    public void defaultNameSkipsNamesInUse() throws Exception {
        File dir = EditorTestSupport.scriptFolder("命名目录");
        EditorTestSupport.writeScript(dir, "新建脚本1", "n1", "");
        EditorTestSupport.writeScript(dir, "新建脚本2", "n2", "");
        NAME[0] = null;
        ScriptHelpManager.getInstance().getScriptDefaultName(RuntimeEnvironment.getApplication(), dir, new Callback<String>() {
            @Override
            public void onFinish(String name) {
                NAME[0] = name;
            }

            @Override
            public void onError() {
            }
        });
        EditorTestSupport.waitUntil("default name", () -> NAME[0] != null);
        assertEquals("新建脚本3", NAME[0]);
    }

    @Test
    public void savedValuesComeFromTheSchemeRecordedForTheScript() throws Exception {
        File prop = ScriptControlsJobTest.writeUiScript("记录目录", "记录脚本", "m1");
        FileUtils.write(new File(PathUtil.getMobileAnjianUIConfigPath(), "m1"), "{\"次数\":\"1\"}", "UTF-8");
        File scheme = ScriptCfgConfigurationManager.get().getLocalCfgFile(RuntimeEnvironment.getApplication(), "m1", "记住的方案");
        FileUtils.write(scheme, "{\"次数\":\"9\"}", "UTF-8");
        ScriptCfgInfo info = new ScriptCfgInfo();
        info.setScriptID("m1");
        info.setScriptName("记录脚本");
        info.setScriptCfgName("记住的方案");
        info.setCfgAbsolutePath(scheme.getAbsolutePath());
        info.setConfigType(1);
        new ScriptCfgInfoDao(RuntimeEnvironment.getApplication()).insertInfo(info);

        Script script = ProjectHelpUtil.getScriptFromFile(prop);
        VIEW[0] = null;
        new ScriptHelpManager().readUIFile(RuntimeEnvironment.getApplication(), script, new Callback<View>() {
            @Override
            public void onFinish(View view) {
                VIEW[0] = view;
            }

            @Override
            public void onError() {
            }
        });
        EditorTestSupport.waitUntil("form with the scheme's value", () -> VIEW[0] != null
                && "9".equals(((EditText) VIEW[0].findViewWithTag("次数")).getText().toString()));
    }

    @Test
    public void aUiFormSavesOnlyItsOwnControls() throws Exception {
        File dir = EditorTestSupport.scriptFolder("界面目录");
        File propA = EditorTestSupport.writeScript(dir, "界面甲", "u1", "");
        FileUtils.write(new File(dir, "界面甲(u1).ui"), "{\"页面1\":{\"输入框\":{\"名称\":\"甲项\",\"默认内容\":\"a\"}}}", "UTF-8");
        File propB = EditorTestSupport.writeScript(dir, "界面乙", "u2", "");
        FileUtils.write(new File(dir, "界面乙(u2).ui"), "{\"页面1\":{\"多选框\":{\"名称\":\"乙项\",\"显示内容\":\"乙\",\"默认选中\":true}}}", "UTF-8");
        ScriptHelpManager manager = new ScriptHelpManager();
        for (File prop : new File[]{propA, propB}) {
            VIEW[0] = null;
            manager.readUIFile(RuntimeEnvironment.getApplication(), ProjectHelpUtil.getScriptFromFile(prop), new Callback<View>() {
                @Override
                public void onFinish(View view) {
                    VIEW[0] = view;
                }

                @Override
                public void onError() {
                }
            });
            EditorTestSupport.waitUntil("ui form", () -> VIEW[0] != null);
        }
        assertTrue(((CheckBox) VIEW[0].findViewWithTag("乙项")).isChecked());

        File config = new File(PathUtil.getMobileAnjianUIConfigPath(), "u2");
        config.delete();
        VIEW[0] = null;
        manager.writeUIConfigFile(RuntimeEnvironment.getApplication(), ProjectHelpUtil.getScriptFromFile(propB), new Callback() {
            @Override
            public void onFinish(Object o) {
                VIEW[0] = new View(RuntimeEnvironment.getApplication());
            }

            @Override
            public void onError() {
            }
        });
        EditorTestSupport.waitUntil("config written", () -> VIEW[0] != null);
        JSONObject saved = new JSONObject(FileUtils.readFileToString(config));
        assertEquals(1, saved.length());
        assertTrue(saved.getBoolean("乙项"));
    }

    @Test
    public void loopTabIgnoresTapsWhileNoScriptIsLoaded() throws Exception {
        File prop = EditorTestSupport.writeScript(EditorTestSupport.scriptFolder("缺失目录"), "缺失脚本", "o1", "");
        MyAppScript myAppScript = EditorTestSupport.myAppScript(prop);
        prop.delete();
        IntentUtil.toMyScriptDetailInfoActivity(EditorTestSupport.launcher(), myAppScript);
        MyScriptDetailInfoActivity activity = EditorTestSupport.start(MyScriptDetailInfoActivity.class,
                EditorTestSupport.nextStarted(MyScriptDetailInfoActivity.class)).get();
        EditorTestSupport.settle();
        ((CheckBox) activity.findViewById(R.id.fsc_time_cb)).performClick(); // used to crash
        assertFalse(activity.isFinishing());
    }

    @Test
    public void atMostTenLocalSchemesAndRefreshReloadsTheList() throws Exception {
        File prop = ScriptControlsJobTest.writeUiScript("上限目录", "上限脚本", "p1");
        MyScriptDetailInfoActivity activity = ScriptControlsJobTest.openControls(prop);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_config);
        for (int i = 2; i <= 10; i++) {
            FileUtils.write(ScriptCfgConfigurationManager.get().getLocalCfgFile(activity, "p1", "方案" + i), "{}", "UTF-8");
        }
        EventBus.getDefault().post(new Event.RefreshCfgConfigListEvent(5));
        EditorTestSupport.waitUntil("ten schemes", () -> spinner.getAdapter().getCount() == 10);

        EditorTestSupport.waitBeforeTap();
        activity.findViewById(R.id.iv_config_add).performClick();
        assertEquals(activity.getString(R.string.local_config_file_too_many_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameBoxPutsTheCursorAfterTheName() {
        ConfigurationEditPopupWindow popup = new ConfigurationEditPopupWindow(EditorTestSupport.launcher(), "方案名");
        EditText name = (EditText) popup.getContentView().findViewById(R.id.et_cloud_configuration_name);
        assertEquals(3, name.getSelectionStart());
    }
}
