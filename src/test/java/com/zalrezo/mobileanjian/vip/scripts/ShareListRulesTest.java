package com.zalrezo.mobileanjian.vip.scripts;

import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.clickItem;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.shownFragment;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.waitUntil;
import static com.zalrezo.mobileanjian.vip.scripts.ScriptsTestSupport.writeScript;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.app.UserActivity;
import com.zalrezo.mobileanjian.vip.activity.app.UserAppShareScriptActivity;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.app.AppShareScriptListUserFragment;
import com.zalrezo.mobileanjian.vip.fragment.main.UserFragment;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.bean.UserAjInfo;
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

import de.greenrobot.event.EventBus;

/** The shared-scripts folder (row 3) for a logged-in AJ-VIP user: it lists the downloaded shared scripts, also after a refresh. */
@RunWith(RobolectricTestRunner.class)
public class ShareListRulesTest {

    @Before
    public void freshDatabase() {
        ScriptsTestSupport.freshDatabase();
    }

    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        UserInfoManager.getInstance().setUserAjVipInfo(null);
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
    }

    @Test
    public void aRefreshReloadsTheSharedScriptsNotTheFolderFiles() throws Exception {
        // a downloaded shared script sits in its own folder under the share directory
        writeScript(new File(PathUtil.getMobileanjianSharePath(), "abc"), "共享脚本", "401", "SHARE");
        ScriptsTestSupport.login("tester");
        UserAjInfo vip = new UserAjInfo(); // test-only: an AJ-VIP member
        vip.setExpireTimeSecond(System.currentTimeMillis() / 1000 + 86400);
        UserInfoManager.getInstance().setUserAjVipInfo(vip);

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
        clickItem(folders, 3);
        ActivityController<UserAppShareScriptActivity> shares = Robolectric.buildActivity(UserAppShareScriptActivity.class,
                nextStarted(UserAppShareScriptActivity.class)).setup();
        controllers.add(shares);
        AppShareScriptListUserFragment fragment = (AppShareScriptListUserFragment) shownFragment(shares.get(), AppShareScriptListUserFragment.class);
        final ListView list = (ListView) fragment.getView().findViewById(R.id.fmas_lv);
        waitUntil("shared script", new ScriptsTestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });

        EventBus.getDefault().post(new Event.RefreshUserMyAppEvent());
        ScriptsTestSupport.settle();

        assertEquals(1, list.getAdapter().getCount());
    }
}
