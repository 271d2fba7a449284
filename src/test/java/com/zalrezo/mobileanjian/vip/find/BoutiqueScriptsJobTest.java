package com.zalrezo.mobileanjian.vip.find;

import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.FindFwScriptDetailListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FindFwScriptDetailListFragment;
import com.zalrezo.mobileanjian.vip.activity.find.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 4: a game's boutique scripts are listed; running one asks for the run permission, which a non-VIP user is refused. */
@RunWith(RobolectricTestRunner.class)
public class BoutiqueScriptsJobTest {

    @Before
    public void setUp() throws Exception {
        FindTestSupport.start();
    }

    private ListView scriptList(long gameId, String name) {
        IntentUtil.toFindFwScriptDetailListActivity(launcher(), gameId, name);
        FindFwScriptDetailListActivity activity = startScreen(FindFwScriptDetailListActivity.class, nextStarted(FindFwScriptDetailListActivity.class));
        FindFwScriptDetailListFragment fragment = (FindFwScriptDetailListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        FindSwipeRefreshLayout refresh = (FindSwipeRefreshLayout) fragment.getView().findViewById(R.id.find_swipe_refresh_layout);
        return refresh.getListView();
    }

    @Test
    public void runIsRefusedForAnAccountThatIsNotVip() {
        FindTestSupport.registerAndLogin("fred", "secret1");
        final ListView list = scriptList(1001, "王者荣耀");
        waitUntil("script listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_fw_script_run).performClick();
        String refused = list.getContext().getString(R.string.acquire_script_per_fail);
        waitUntil("refusal shown", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gameWithoutScriptsShowsTheEmptyView() {
        final ListView list = scriptList(9999, "无脚本游戏");
        final View parent = list.getRootView();
        waitUntil("empty view", () -> parent.findViewById(R.id.vel_error_tips) != null
                && parent.findViewById(R.id.vel_error_tips).getVisibility() == View.VISIBLE);
        assertEquals(list.getContext().getString(R.string.no_script_list),
                ((android.widget.TextView) parent.findViewById(R.id.vel_error_tips)).getText().toString());
    }
}
