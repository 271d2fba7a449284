package com.zalrezo.mobileanjian.vip.scripts;

import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.clickItem;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.dialog;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.longClickItem;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.nextStartedName;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.shownFragment;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.app.UserActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginActivity;
import com.zalrezo.mobileanjian.vip.activity.user.HowWriteScriptActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.WebViewActivity;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.main.UserFragment;
import com.zalrezo.mobileanjian.vip.manager.AutorunScriptManager;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.view.dialog.FloatEditFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.RenameFloatEditFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/** Rules of the folder list: reserved and taken names, the rows that lead elsewhere and their gates, edit mode. */
@RunWith(RobolectricTestRunner.class)
public class FolderListRulesTest {

    @Before
    public void freshDatabase() {
        ScriptsTestSupport.freshDatabase();
    }

    private ActivityController<UserActivity> controller;
    private UserFragment fragment;
    private ListView list;

    @After
    public void tearDown() {
        AutorunScriptManager.getInstance().setType(0);
        if (controller != null) {
            controller.destroy();
        }
    }

    private void openFolderList(int expectedRows) {
        IntentUtil.toUserActivity(launcher());
        Intent intent = nextStarted(UserActivity.class);
        controller = Robolectric.buildActivity(UserActivity.class, intent).setup();
        fragment = (UserFragment) shownFragment(controller.get(), UserFragment.class);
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

    private FloatEditFragment typeNewFolderName(String name) {
        fragment.getView().findViewById(R.id.ab_right_tv1).performClick();
        FloatEditFragment create = dialog(fragment, FloatEditFragment.class);
        ((EditText) create.getView().findViewById(R.id.dfe_content_et)).setText(name);
        create.getView().findViewById(R.id.dfe_right_tv).performClick();
        ScriptsTestSupport.settle();
        return create;
    }

    @Test
    public void aFixedRowNameCannotBeUsedForANewFolder() {
        openFolderList(5);
        FloatEditFragment create = typeNewFolderName("未分类");
        assertEquals("为关键字，无法重命名", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isAdded());
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void aTakenNameIsRefusedForANewFolderAndForARename() {
        assertTrue(ProjectHelpUtil.saveListMyAppToShare("工作", new ArrayList<MyApp>(), context()));
        assertTrue(ProjectHelpUtil.saveListMyAppToShare("学习", new ArrayList<MyApp>(), context()));
        openFolderList(7);

        typeNewFolderName("工作");
        assertEquals("文件名已经存在", ShadowToast.getTextOfLatestToast());
        assertEquals(7, list.getAdapter().getCount());
        dialog(fragment, FloatEditFragment.class).dismiss();

        longClickItem(list, 5);
        String other = row(5).userName.equals("工作") ? "学习" : "工作";
        fragment.getView().findViewById(R.id.fmu_bottom_include).findViewById(R.id.abb_rename_tv).performClick();
        RenameFloatEditFragment rename = dialog(fragment, RenameFloatEditFragment.class);
        ((EditText) rename.getView().findViewById(R.id.dfe_content_et)).setText(other);
        rename.getView().findViewById(R.id.dfe_right_tv).performClick();
        waitUntil("name-taken reply", new ScriptsTestSupport.Condition() {
            @Override
            public boolean met() {
                return "文件名已经存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        assertTrue(rename.isAdded());
    }

    @Test
    public void howToWriteRowOpensItsPageAndClearsTheRedPoint() {
        openFolderList(5);
        assertFalse(SharepreferenceUtil.getSharePreBoolean(context(), "share_file_name", "key_red_point", false));

        clickItem(list, 0);

        Intent intent = nextStarted(HowWriteScriptActivity.class);
        assertTrue(SharepreferenceUtil.getSharePreBoolean(context(), "share_file_name", "key_red_point", false));
        HowWriteScriptActivity page = Robolectric.buildActivity(HowWriteScriptActivity.class, intent).setup().get();
        assertEquals("如何写脚本", ((TextView) page.findViewById(R.id.ab_title_tv)).getText().toString());
    }

    @Test
    public void clickAndRecordRowsOpenTheirLists() {
        openFolderList(5);
        clickItem(list, 1);
        assertEquals("com.zalrezo.mobileanjian.vip.activity.app.ClickAppScriptActivity", nextStartedName());
        clickItem(list, 2);
        assertEquals("com.zalrezo.mobileanjian.vip.activity.app.RecordAppScriptActivity", nextStartedName());
    }

    @Test
    public void shareRowNeedsLoginThenAnjianVip() {
        openFolderList(5);
        clickItem(list, 3);
        nextStarted(LoginActivity.class);

        ScriptsTestSupport.login("tester"); // logged in, AJ-VIP time 0 (unpaid)
        clickItem(list, 3);
        Intent pay = nextStarted(WebViewActivity.class);
        assertEquals("会员特权", pay.getStringExtra("web_view_title"));
    }

    @Test
    public void autoRunPickModeRefusesTheHowToClickAndShareRows() {
        AutorunScriptManager.getInstance().setType(1);
        openFolderList(5);
        for (int position : new int[]{0, 1, 3}) {
            ShadowToast.reset();
            clickItem(list, position);
            assertEquals("此模块，自启动暂不支持", ShadowToast.getTextOfLatestToast());
            assertNull(nextStartedName());
        }
    }

    @Test
    public void backLeavesEditModeBeforeClosing() {
        assertTrue(ProjectHelpUtil.saveListMyAppToShare("工作", new ArrayList<MyApp>(), context()));
        openFolderList(6);
        longClickItem(list, 5);
        View bottom = fragment.getView().findViewById(R.id.fmu_bottom_include);
        assertEquals(View.VISIBLE, bottom.getVisibility());

        controller.get().onBackPressed();
        ScriptsTestSupport.settle();

        assertEquals(View.GONE, bottom.getVisibility());
        assertFalse(controller.get().isFinishing());
        assertFalse(row(5).isChecked);
    }

    @Test
    public void selectAllLeavesTheFixedRowsIncludingTheShareRowUnchecked() {
        assertTrue(ProjectHelpUtil.saveListMyAppToShare("工作", new ArrayList<MyApp>(), context()));
        assertTrue(ProjectHelpUtil.saveListMyAppToShare("学习", new ArrayList<MyApp>(), context()));
        openFolderList(7);
        longClickItem(list, 5);
        // the edit-mode action bar: cancel on the left, select-all on the right
        fragment.getView().findViewById(R.id.ab_right_tv1).performClick();
        ScriptsTestSupport.settle();

        for (int i = 0; i < 5; i++) {
            assertFalse(row(i).userName, row(i).isChecked);
        }
        assertTrue(row(5).isChecked);
        assertTrue(row(6).isChecked);
    }

    @Test
    public void aFinishedMoveUpdatesTheCountsWithoutTheCreateDialog() {
        assertTrue(ProjectHelpUtil.saveListMyAppToShare("工作", new ArrayList<MyApp>(), context()));
        openFolderList(6);
        MyApp uncategorised = row(4);
        MyApp work = row(5);
        uncategorised.scriptNum = 3;

        EventBus.getDefault().post(new Event.UserMyAppMoveEvent(2, uncategorised, work));
        ScriptsTestSupport.settle();

        assertEquals(1, uncategorised.scriptNum);
        assertEquals(2, work.scriptNum);
    }
}
