package com.zalrezo.mobileanjian.vip.scripts;

import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.clickItem;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.dialog;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.longClickItem;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.shownFragment;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.userFolder;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.waitUntil;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.writeScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.app.UserActivity;
import com.zalrezo.mobileanjian.vip.activity.app.UserAppScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginActivity;
import com.zalrezo.mobileanjian.vip.activity.main.MyScriptDetailInfoActivity;
import com.zalrezo.mobileanjian.vip.fragment.app.AppScriptListUserFragment;
import com.zalrezo.mobileanjian.vip.fragment.main.UserFragment;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.dialog.ConfirmAndCancleDialogFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.FloatMoveFileFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.RenameFloatEditFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

/** The scripts of one folder, reached from the folder list: list, open, rename, move to another folder, delete, add. */
@RunWith(RobolectricTestRunner.class)
public class ScriptListJobTest {

    @Before
    public void freshDatabase() {
        ScriptsTestSupport.freshDatabase();
    }

    private final java.util.List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
    private UserAppScriptActivity activity;
    private AppScriptListUserFragment fragment;
    private ListView list;

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
    }

    private static void makeFolder(String name) {
        assertTrue(ProjectHelpUtil.saveListMyAppToShare(name, new ArrayList<MyApp>(), RuntimeEnvironment.getApplication()));
    }

    /** Folder list → tap the folder named name → its script list, with expectedScripts rows. */
    private void openScriptList(String name, final int expectedScripts) {
        IntentUtil.toUserActivity(launcher());
        ActivityController<UserActivity> users = Robolectric.buildActivity(UserActivity.class, nextStarted(UserActivity.class)).setup();
        controllers.add(users);
        UserFragment userFragment = (UserFragment) shownFragment(users.get(), UserFragment.class);
        final ListView folders = (ListView) userFragment.getView().findViewById(R.id.fmu_lv);
        waitUntil("folders", new ScriptsTestSupport.Condition() {
            @Override
            public boolean met() {
                return folders.getAdapter() != null && folders.getAdapter().getCount() > 5;
            }
        });
        int position = -1;
        for (int i = 5; i < folders.getAdapter().getCount(); i++) {
            if (((MyApp) folders.getAdapter().getItem(i)).userName.equals(name)) {
                position = i;
            }
        }
        clickItem(folders, position);
        Intent intent = nextStarted(UserAppScriptActivity.class);
        assertEquals(name, ((MyApp) intent.getSerializableExtra(MyApp.class.getName())).userName);

        ActivityController<UserAppScriptActivity> scripts = Robolectric.buildActivity(UserAppScriptActivity.class, intent).setup();
        controllers.add(scripts);
        activity = scripts.get();
        fragment = (AppScriptListUserFragment) shownFragment(activity, AppScriptListUserFragment.class);
        list = (ListView) fragment.getView().findViewById(R.id.fmas_lv);
        waitUntil(expectedScripts + " scripts", new ScriptsTestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getCount() == expectedScripts;
            }
        });
        ScriptsTestSupport.settle(); // lets the list lay out its rows
    }

    private int positionOf(String scriptName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MyAppScript) list.getAdapter().getItem(i)).script.getName().equals(scriptName)) {
                return i;
            }
        }
        throw new AssertionError(scriptName + " not listed");
    }

    private void bottomButton(int id) {
        fragment.getView().findViewById(R.id.fmas_bottom_include).findViewById(id).performClick();
    }

    @Test
    public void listsTheFolderScriptsAndOpensOne() throws Exception {
        makeFolder("工作");
        File prop = writeScript(userFolder("工作"), "刷副本", "101", "ONOE");
        writeScript(userFolder("工作"), "签到", "102", "ONOE");
        openScriptList("工作", 2);

        clickItem(list, positionOf("刷副本"));

        Intent detail = nextStarted(MyScriptDetailInfoActivity.class);
        MyAppScript opened = detail.getParcelableExtra(MyAppScript.class.getName());
        assertEquals(prop.getAbsolutePath(), opened.scriptPath);
        assertEquals("101", opened.script.getId());
    }

    @Test
    public void renameAScriptRenamesAllItsFiles() throws Exception {
        makeFolder("工作");
        writeScript(userFolder("工作"), "签到", "102", "ONOE");
        openScriptList("工作", 1);

        longClickItem(list, 0);
        bottomButton(R.id.abb_rename_tv);
        final RenameFloatEditFragment rename = dialog(fragment, RenameFloatEditFragment.class);
        EditText name = (EditText) rename.getView().findViewById(R.id.dfe_content_et);
        assertEquals("签到", name.getText().toString());
        name.setText("每日签到");
        rename.getView().findViewById(R.id.dfe_right_tv).performClick();
        waitUntil("rename", new ScriptsTestSupport.Condition() {
            @Override
            public boolean met() {
                return !rename.isAdded();
            }
        });

        File dir = userFolder("工作");
        assertTrue(new File(dir, "每日签到(102).prop").exists());
        assertTrue(new File(dir, "每日签到(102).mq").exists());
        assertTrue(new File(dir, "每日签到(102).oc").exists());
        assertFalse(new File(dir, "签到(102).prop").exists());
        assertEquals("每日签到", ((MyAppScript) list.getAdapter().getItem(0)).script.getName());
    }

    @Test
    public void moveAScriptToAnotherFolderTakesAllItsFiles() throws Exception {
        makeFolder("工作");
        makeFolder("目标");
        writeScript(userFolder("工作"), "刷副本", "101", "ONOE");
        writeScript(userFolder("工作"), "签到", "102", "ONOE");
        openScriptList("工作", 2);

        longClickItem(list, positionOf("刷副本"));
        bottomButton(R.id.abb_move_tv);
        final FloatMoveFileFragment move = dialog(fragment, FloatMoveFileFragment.class);
        ListView targets = (ListView) move.getView().findViewById(R.id.dfmf_lv);
        assertEquals(2, targets.getAdapter().getCount()); // 未分类 and 目标, not the folder the script is in
        assertEquals("未分类", targets.getAdapter().getItem(0));
        assertEquals("目标", targets.getAdapter().getItem(1));
        clickItem(targets, 1);
        waitUntil("move", new ScriptsTestSupport.Condition() {
            @Override
            public boolean met() {
                return !move.isAdded();
            }
        });

        assertEquals(1, list.getAdapter().getCount());
        for (String ext : new String[]{".prop", ".mq", ".oc"}) {
            assertTrue(ext, new File(userFolder("目标"), "刷副本(101)" + ext).exists());
            assertFalse(ext, new File(userFolder("工作"), "刷副本(101)" + ext).exists());
        }
    }

    @Test
    public void deleteScriptsAndCloseTheListWhenItIsEmpty() throws Exception {
        makeFolder("工作");
        writeScript(userFolder("工作"), "刷副本", "101", "ONOE");
        writeScript(userFolder("工作"), "签到", "102", "ONOE");
        openScriptList("工作", 2);

        longClickItem(list, positionOf("刷副本"));
        bottomButton(R.id.abb_delete_tv);
        dialog(fragment, ConfirmAndCancleDialogFragment.class).getView().findViewById(R.id.dcc_right_tv).performClick();
        waitUntil("first delete", new ScriptsTestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertFalse(new File(userFolder("工作"), "刷副本(101).prop").exists());
        assertFalse(new File(userFolder("工作"), "刷副本(101).mq").exists());
        assertTrue(new File(userFolder("工作"), "签到(102).prop").exists());
        assertFalse(activity.isFinishing());

        // the bar stays in edit mode; select the last script and delete it
        longClickItem(list, 0);
        if (!((MyAppScript) list.getAdapter().getItem(0)).isChecked) {
            ScriptsTestSupport.rowView(list, 0).findViewById(R.id.ibmg_root).performClick();
        }
        bottomButton(R.id.abb_delete_tv);
        dialog(fragment, ConfirmAndCancleDialogFragment.class).getView().findViewById(R.id.dcc_right_tv).performClick();
        waitUntil("list closed", new ScriptsTestSupport.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
        assertFalse(new File(userFolder("工作"), "签到(102).prop").exists());
    }

    @Test
    public void addingAScriptNeedsLogin() throws Exception {
        makeFolder("工作");
        writeScript(userFolder("工作"), "签到", "102", "ONOE");
        openScriptList("工作", 1);

        fragment.getView().findViewById(R.id.fmas_add_acript_iv).performClick();

        nextStarted(LoginActivity.class);
    }
}
