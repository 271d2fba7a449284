package com.zalrezo.mobileanjian.vip.find;

import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindFwScriptDetailListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FindFwScriptDetailListFragment;
import com.zalrezo.mobileanjian.vip.activity.find.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 4: a game's boutique scripts (main screen -> boutique tab -> a game) are listed; running one asks for the run permission, which a non-VIP user is refused. */
@RunWith(RobolectricTestRunner.class)
public class BoutiqueScriptsJobTest {

    @Before
    public void setUp() throws Exception {
        FindTestSupport.start();
    }

    private ListView scriptList(Intent intent) {
        FindFwScriptDetailListActivity activity = startScreen(FindFwScriptDetailListActivity.class, intent);
        FindFwScriptDetailListFragment fragment = (FindFwScriptDetailListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        FindSwipeRefreshLayout refresh = (FindSwipeRefreshLayout) fragment.getView().findViewById(R.id.find_swipe_refresh_layout);
        return refresh.getListView();
    }

    @Test
    public void runIsRefusedForAnAccountThatIsNotVip() {
        FindTestSupport.registerAndLogin("fred", "secret1");
        MainActivity main = FindTestSupport.startMain();
        main.findViewById(R.id.am_vip_btn).performClick();
        FindTestSupport.settle();
        final ListView games = (ListView) main.findViewById(R.id.lv_fwoo_vip_games);
        waitUntil("games listed", () -> games.getAdapter().getCount() == 2);
        games.performItemClick(null, 0, 0);
        Intent open = nextStarted(FindFwScriptDetailListActivity.class);
        assertEquals(1001L, open.getLongExtra("game_id", 0));
        final ListView list = scriptList(open);
        waitUntil("script listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_fw_script_run).performClick();
        String refused = list.getContext().getString(R.string.acquire_script_per_fail);
        waitUntil("refusal shown", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gameWithoutScriptsShowsTheEmptyView() {
        IntentUtil.toFindFwScriptDetailListActivity(launcher(), 9999, "无脚本游戏");
        final ListView list = scriptList(nextStarted(FindFwScriptDetailListActivity.class));
        final View parent = list.getRootView();
        waitUntil("empty view", () -> parent.findViewById(R.id.vel_error_tips) != null
                && parent.findViewById(R.id.vel_error_tips).getVisibility() == View.VISIBLE);
        assertEquals(list.getContext().getString(R.string.no_script_list),
                ((android.widget.TextView) parent.findViewById(R.id.vel_error_tips)).getText().toString());
    }
}
