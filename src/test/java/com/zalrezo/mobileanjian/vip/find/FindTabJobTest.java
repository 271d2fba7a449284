package com.zalrezo.mobileanjian.vip.find;

import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindCommunityActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindFwScriptDetailListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindSearch4ToolActivity;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FindFragment;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FindToolBoxFragment;
import com.zalrezo.mobileanjian.vip.activity.function.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the find tab shows the tool box (the FW games) and opens the user centre, tool search and community. */
@RunWith(RobolectricTestRunner.class)
public class FindTabJobTest {

    private FindFragment find;

    /** Main screen -> the find tab. */
    @Before
    public void setUp() throws Exception {
        FindTestSupport.start();
        MainActivity main = FindTestSupport.startMain();
        main.findViewById(R.id.am_find_btn).performClick();
        FindTestSupport.settle();
        find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag(FindFragment.class.getName());
    }

    private ListView toolBoxList() {
        Fragment toolBox = find.getChildFragmentManager().findFragmentByTag(FindToolBoxFragment.class.getName());
        if (toolBox == null) {
            toolBox = find.getChildFragmentManager().getFragments().get(0);
        }
        return (ListView) ((android.view.ViewGroup) toolBox.getView()).getChildAt(0);
    }

    @Test
    public void toolBoxListsTheGamesAndOpensTheirScripts() {
        final ListView list = toolBoxList();
        waitUntil("games listed", () -> list.getCount() == 2);
        assertEquals("王者荣耀", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        assertEquals(1001L, nextStarted(FindFwScriptDetailListActivity.class).getLongExtra("game_id", 0));
    }

    @Test
    public void headerOpensUserCentreSearchAndCommunity() {
        find.getView().findViewById(R.id.user_avatarview_find).performClick();
        nextStarted(UserCenterActivity.class);
        find.getView().findViewById(R.id.ffb_search_layout).performClick();
        nextStarted(FindSearch4ToolActivity.class);
        find.getView().findViewById(R.id.abff_write_post).performClick();
        nextStarted(FindCommunityActivity.class);
    }
}
