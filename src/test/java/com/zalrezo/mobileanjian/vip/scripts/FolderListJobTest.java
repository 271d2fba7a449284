package com.zalrezo.mobileanjian.vip.scripts;

import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.dialog;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.longClickItem;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.rowView;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.shownFragment;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.userFolder;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.waitUntil;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.writeScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.app.UserActivity;
import com.zalrezo.mobileanjian.vip.db.dao.MyAppDao;
import com.zalrezo.mobileanjian.vip.fragment.main.UserFragment;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.dialog.ConfirmAndCancleDialogFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.FloatEditFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.RenameFloatEditFragment;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The folder list ("我的脚本") opened with IntentUtil.toUserActivity, and making, renaming and deleting folders in it. */
@RunWith(RobolectricTestRunner.class)
public class FolderListJobTest {

    @Before
    public void freshDatabase() {
        ScriptsTestSupport.freshDatabase();
    }

    private UserFragment fragment;
    private ListView list;

    /** Opens the folder list the way the quick guide's "edit script" card does, and waits for the rows. */
    private void openFolderList(int expectedRows) {
        IntentUtil.toUserActivity(launcher());
        Intent intent = nextStarted(UserActivity.class);
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        fragment = (UserFragment) shownFragment(activity, UserFragment.class);
        list = (ListView) fragment.getView().findViewById(R.id.fmu_lv);
        final int rows = expectedRows;
        waitUntil(rows + " rows", new ScriptsTestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
        ScriptsTestSupport.settle(); // lets the list lay out its rows
    }

    private MyApp row(int position) {
        return (MyApp) list.getAdapter().getItem(position);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user folder as the app's "create folder" makes it. */
    private static void makeFolder(String name) {
        assertTrue(ProjectHelpUtil.saveListMyAppToShare(name, new ArrayList<MyApp>(), context()));
    }

    private static List<String> userFolderNames() {
        List<String> names = new ArrayList<String>();
        for (MyApp myApp : new MyAppDao(context()).queryUserMyAppsForScripType(ScriptType.ONOE)) {
            names.add(myApp.userName);
        }
        return names;
    }

    @Test
    public void folderListShowsFixedRowsThenUserFoldersWithTheirScriptCounts() throws Exception {
        makeFolder("工作");
        writeScript(userFolder("工作"), "刷副本", "101", "ONOE");
        writeScript(userFolder("工作"), "签到", "102", "ONOE");
        writeScript(new File(PathUtil.getMobileAnjianScriptPath()), "未归类脚本", "103", "ONOE");
        writeScript(new File(PathUtil.getMobileanjianClickPath()), "点击1", "104", "CLICK");

        openFolderList(6);

        assertEquals("如何写脚本", row(0).userName);
        assertEquals("点一点", row(1).userName);
        assertEquals("录制", row(2).userName);
        assertEquals("扫码脚本", row(3).userName);
        assertEquals("未分类", row(4).userName);
        assertEquals("工作", row(5).userName);
        assertEquals(1, row(1).scriptNum);
        assertEquals(0, row(2).scriptNum);
        assertEquals(1, row(4).scriptNum);
        assertEquals(2, row(5).scriptNum);
        // the row shows the name and the count
        assertEquals("工作", ((TextView) rowView(list, 5).findViewById(R.id.ibua_name)).getText().toString());
        assertEquals("2个脚本", ((TextView) rowView(list, 5).findViewById(R.id.ibua_filelength)).getText().toString());
    }

    @Test
    public void createFolderTakesTheProposedNameAndMakesTheDirectory() {
        openFolderList(5);

        fragment.getView().findViewById(R.id.ab_right_tv1).performClick(); // 新建
        FloatEditFragment create = dialog(fragment, FloatEditFragment.class);
        EditText name = (EditText) create.getView().findViewById(R.id.dfe_content_et);
        assertEquals("新建文件夹1", name.getText().toString());
        create.getView().findViewById(R.id.dfe_right_tv).performClick();
        ScriptsTestSupport.settle();

        assertEquals(6, list.getAdapter().getCount());
        assertEquals("新建文件夹1", row(5).userName);
        assertTrue(userFolder("新建文件夹1").isDirectory());
        assertEquals(1, userFolderNames().size());
        assertFalse(create.isAdded());
    }

    @Test
    public void renameFolderThroughEditModeAndTheBottomBar() {
        makeFolder("旧名");
        openFolderList(6);

        longClickItem(list, 5); // edit mode; the pressed folder is selected
        assertTrue(row(5).isChecked);
        fragment.getView().findViewById(R.id.fmu_bottom_include).findViewById(R.id.abb_rename_tv).performClick();
        final RenameFloatEditFragment rename = dialog(fragment, RenameFloatEditFragment.class);
        EditText name = (EditText) rename.getView().findViewById(R.id.dfe_content_et);
        assertEquals("旧名", name.getText().toString());
        name.setText("新名");
        rename.getView().findViewById(R.id.dfe_right_tv).performClick();

        waitUntil("rename", new ScriptsTestSupport.Condition() {
            @Override
            public boolean met() {
                return !rename.isAdded();
            }
        });
        assertEquals("新名", row(5).userName);
        assertEquals("[新名]", userFolderNames().toString());
    }

    @Test
    public void deleteFolderRemovesItsRowDirectoryAndRecord() throws Exception {
        makeFolder("甲");
        makeFolder("乙");
        writeScript(userFolder("甲"), "脚本", "201", "ONOE");
        openFolderList(7);
        int position = row(5).userName.equals("甲") ? 5 : 6;

        longClickItem(list, position);
        fragment.getView().findViewById(R.id.fmu_bottom_include).findViewById(R.id.abb_delete_tv).performClick();
        ConfirmAndCancleDialogFragment confirm = dialog(fragment, ConfirmAndCancleDialogFragment.class);
        assertEquals("确定要删除这1个目录吗？",
                ((TextView) confirm.getView().findViewById(R.id.dcc_content_tv)).getText().toString());
        confirm.getView().findViewById(R.id.dcc_right_tv).performClick();

        waitUntil("delete", new ScriptsTestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getCount() == 6;
            }
        });
        assertEquals("乙", row(5).userName);
        assertFalse(userFolder("甲").exists());
        assertEquals("[乙]", userFolderNames().toString());
    }
}
