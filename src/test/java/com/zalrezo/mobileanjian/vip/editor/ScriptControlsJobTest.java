package com.zalrezo.mobileanjian.vip.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.ScriptCfgInfo;
import com.zalrezo.mobileanjian.vip.activity.main.CloudConfigurationActivity;
import com.zalrezo.mobileanjian.vip.activity.main.MyScriptDetailInfoActivity;
import com.zalrezo.mobileanjian.vip.activity.main.fragment.LocalConfigurationChildFragment;
import com.zalrezo.mobileanjian.vip.db.dao.ScriptCfgInfoDao;
import com.zalrezo.mobileanjian.vip.manager.ScriptCfgConfigurationManager;
import com.zalrezo.mobileanjian.vip.model.bean.LocalCfgConfig;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;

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

/** The controls tab renders the script's .uip form, saves its values, and keeps local schemes. */
@RunWith(RobolectricTestRunner.class)
public class ScriptControlsJobTest {

    @After
    public void closeScreens() {
        EditorTestSupport.finishAll();
    }

    @Before
    public void setUp() throws Exception {
        EditorTestSupport.freshDatabase();
    }

    static final String UIP = "{\"views\":[{\"type\":\"EditText\",\"name\":\"次数\",\"text\":\"1\"},"
            + "{\"type\":\"CheckBox\",\"name\":\"加速\",\"text\":\"加速\",\"checked\":false}]}";

    static File writeUiScript(String folder, String name, String id) throws Exception {
        File prop = EditorTestSupport.writeScript(EditorTestSupport.scriptFolder(folder), name, id, "Delay 1");
        FileUtils.write(new File(prop.getParentFile(), name + "(" + id + ").uip"), UIP, "UTF-8");
        return prop;
    }

    static MyScriptDetailInfoActivity openControls(File prop) {
        IntentUtil.toMyScriptDetailInfoActivity(EditorTestSupport.launcher(), EditorTestSupport.myAppScript(prop));
        MyScriptDetailInfoActivity activity = EditorTestSupport.start(MyScriptDetailInfoActivity.class,
                EditorTestSupport.nextStarted(MyScriptDetailInfoActivity.class)).get();
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_config);
        EditorTestSupport.waitUntil("form and default scheme", () -> control(activity, "次数") != null
                && spinner.getAdapter() != null && spinner.getAdapter().getCount() == 1);
        EditorTestSupport.settle();
        return activity;
    }

    static View control(MyScriptDetailInfoActivity activity, String name) {
        View ui = activity.findViewById(R.id.layout_script_ui);
        return ui == null ? null : ui.findViewWithTag(name);
    }

    static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }

    @Test
    public void rendersTheFormAndSavesItsValues() throws Exception {
        File prop = writeUiScript("控件目录", "控件脚本", "j1");
        MyScriptDetailInfoActivity activity = openControls(prop);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.amgs_function_set_rb).getVisibility());
        // a script without schemes gets the default one
        assertTrue(ScriptCfgConfigurationManager.get().getLocalCfgFile(activity, "j1", "默认方案一").exists());

        ((EditText) control(activity, "次数")).setText("7");
        ((CheckBox) control(activity, "加速")).setChecked(true);
        activity.findViewById(R.id.run_script_tv).performClick(); // saves the form before the login gate

        File config = new File(PathUtil.getMobileAnjianUIConfigPath(), "j1");
        File scheme = ScriptCfgConfigurationManager.get().getLocalCfgFile(activity, "j1", "默认方案一");
        EditorTestSupport.waitUntil("config saved", () -> read(config).contains("7") && read(scheme).contains("7"));
        JSONObject saved = new JSONObject(read(config));
        assertEquals("7", saved.getString("次数"));
        assertTrue(saved.getBoolean("加速"));
    }

    @Test
    public void createsPicksAndManagesLocalSchemes() throws Exception {
        File prop = writeUiScript("方案目录", "方案脚本", "k1");
        MyScriptDetailInfoActivity activity = openControls(prop);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_config);

        // create
        EditorTestSupport.waitBeforeTap();
        activity.findViewById(R.id.iv_config_add).performClick();
        View namePopup = latestPopup().getContentView();
        ((EditText) namePopup.findViewById(R.id.et_cloud_configuration_name)).setText("方案二");
        namePopup.findViewById(R.id.tv_save_to_local).performClick();
        EditorTestSupport.waitUntil("second scheme", () -> "保存本地成功！".equals(ShadowToast.getTextOfLatestToast())
                && spinner.getAdapter().getCount() == 2);
        File dir = new File(ScriptCfgConfigurationManager.get().getCurrentLocalCfgFileDirectory(activity, "k1"));
        assertEquals(2, dir.list().length);

        // pick: remembered in ajjl_script_cfg_info
        int other = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            if ("默认方案一".equals(((LocalCfgConfig) spinner.getAdapter().getItem(i)).getName())) {
                other = i;
            }
        }
        spinner.setSelection(other);
        ScriptCfgInfoDao dao = new ScriptCfgInfoDao(activity);
        EditorTestSupport.waitUntil("pick remembered", () -> {
            ScriptCfgInfo info = dao.queryByScriptID("k1");
            return info != null && "默认方案一".equals(info.getScriptCfgName());
        });

        // manage: rename and delete in the scheme manager
        EditorTestSupport.waitBeforeTap();
        activity.findViewById(R.id.iv_menu).performClick();
        CloudConfigurationActivity manager = EditorTestSupport.start(CloudConfigurationActivity.class,
                EditorTestSupport.nextStarted(CloudConfigurationActivity.class)).get();
        LocalConfigurationChildFragment local = null;
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocalConfigurationChildFragment) {
                local = (LocalConfigurationChildFragment) f;
            }
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof LocalConfigurationChildFragment) {
                    local = (LocalConfigurationChildFragment) c;
                }
            }
        }
        assertNotNull(local);
        View page = local.getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_list);
        EditorTestSupport.waitUntil("scheme list", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        list.getChildAt(0).findViewById(R.id.rl_root).performClick();
        EditorTestSupport.waitBeforeTap();
        page.findViewById(R.id.tv_edit).performClick();
        View editPopup = latestPopup().getContentView();
        ((EditText) editPopup.findViewById(R.id.et_cloud_configuration_name)).setText("改名方案");
        editPopup.findViewById(R.id.tv_confirm).performClick();
        EditorTestSupport.waitUntil("renamed", () -> "修改配置文件名称成功！".equals(ShadowToast.getTextOfLatestToast()));
        boolean renamed = false;
        for (String name : dir.list()) {
            renamed |= name.startsWith("改名方案");
        }
        assertTrue(renamed);

        EditorTestSupport.settle(); // the list reloads after a rename
        EditorTestSupport.waitUntil("list reloaded", () -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.rl_root).performClick();
        EditorTestSupport.waitBeforeTap();
        page.findViewById(R.id.tv_delete).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_confirm).performClick();
        EditorTestSupport.waitUntil("deleted", () -> "删除配置文件成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, dir.list().length);
    }

    static String read(File file) {
        try {
            return file.exists() ? FileUtils.readFileToString(file, "UTF-8") : "";
        } catch (Exception e) {
            return "";
        }
    }
}
