package com.zalrezo.mobileanjian.vip.scripts;

import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.clickItem;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.shownFragment;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.waitUntil;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.writeScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.app.ClickAppScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.app.RecordAppScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.app.UserActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginActivity;
import com.zalrezo.mobileanjian.vip.fragment.app.AppScriptListClickFragment;
import com.zalrezo.mobileanjian.vip.fragment.app.AppScriptListRecordFragment;
import com.zalrezo.mobileanjian.vip.fragment.main.UserFragment;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The click-script and record-script lists, reached from the folder list's rows 1 and 2. */
@RunWith(RobolectricTestRunner.class)
public class ClickRecordListJobTest {

    @Before
    public void freshDatabase() {
        ScriptsTestSupport.freshDatabase();
    }

    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
    private Fragment fragment;
    private ListView list;

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
    }

    /** Folder list → tap row (1 click, 2 record) → that list, waiting for expected rows. */
    private <T extends FragmentActivity> T openList(int row, Class<T> screen, Class<? extends Fragment> listFragment, final int expected) {
        IntentUtil.toUserActivity(launcher());
        ActivityController<UserActivity> users = Robolectric.buildActivity(UserActivity.class, nextStarted(UserActivity.class)).setup();
        controllers.add(users);
        UserFragment userFragment = (UserFragment) shownFragment(users.get(), UserFragment.class);
        final ListView folders = (ListView) userFragment.getView().findViewById(R.id.fmu_lv);
        waitUntil("folders", new ScriptsTestSupport.Condition() {
            @Override
            public boolean met() {
                return folders.getAdapter() != null && folders.getAdapter().getCount() >= 5;
            }
        });
        clickItem(folders, row);
        ActivityController<T> controller = Robolectric.buildActivity(screen, nextStarted(screen)).setup();
        controllers.add(controller);
        fragment = shownFragment(controller.get(), listFragment);
        list = (ListView) fragment.getView().findViewById(R.id.fmgd_lv);
        waitUntil(expected + " scripts", new ScriptsTestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getCount() == expected;
            }
        });
        ScriptsTestSupport.settle(); // lets the list lay out its rows
        return controller.get();
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((MyAppScript) list.getAdapter().getItem(i)).script.getName());
        }
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void clickListShowsTheClickScriptsAndRunningOneNeedsLogin() throws Exception {
        File clickDir = new File(PathUtil.getMobileanjianClickPath());
        writeScript(clickDir, "点击1", "301", "CLICK");
        writeScript(clickDir, "点击2", "302", "CLICK");
        writeScript(new File(PathUtil.getMobileanjianRecordPath()), "录制1", "303", "RECORD");

        ClickAppScriptActivity screen = openList(1, ClickAppScriptActivity.class, AppScriptListClickFragment.class, 2);
        assertEquals("[点击1, 点击2]", names().toString());
        assertEquals("点一点", ((TextView) screen.findViewById(R.id.ab_title_tv)).getText().toString());

        clickItem(list, 0);
        nextStarted(LoginActivity.class);
    }

    @Test
    public void recordListShowsTheRecordScriptsAndAddingNeedsLogin() throws Exception {
        writeScript(new File(PathUtil.getMobileanjianRecordPath()), "录制1", "303", "RECORD");
        writeScript(new File(PathUtil.getMobileanjianClickPath()), "点击1", "301", "CLICK");

        RecordAppScriptActivity screen = openList(2, RecordAppScriptActivity.class, AppScriptListRecordFragment.class, 1);
        assertEquals("[录制1]", names().toString());
        assertEquals("录制", ((TextView) screen.findViewById(R.id.ab_title_tv)).getText().toString());

        fragment.getView().findViewById(R.id.fmas_add_acript_iv).performClick();
        nextStarted(LoginActivity.class);
    }

    @Test
    public void aRowShownDuringSelectionIsSelectedByATap() throws Exception {
        File clickDir = new File(PathUtil.getMobileanjianClickPath());
        writeScript(clickDir, "点击1", "301", "CLICK");
        writeScript(clickDir, "点击2", "302", "CLICK");
        openList(1, ClickAppScriptActivity.class, AppScriptListClickFragment.class, 2);

        ScriptsTestSupport.longClickItem(list, 0);
        // the second row as it is bound when it scrolls into view during selection
        android.view.View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.ibmg_root).performClick();
        assertTrue(((MyAppScript) list.getAdapter().getItem(1)).isChecked);
    }

    @Test
    public void anEmptyClickListShowsItsTip() {
        openList(1, ClickAppScriptActivity.class, AppScriptListClickFragment.class, 0);
        assertEquals("还没有点一点脚本，点击下方按钮创建",
                ((TextView) fragment.getView().findViewById(R.id.tv_script_tips)).getText().toString());
    }
}
