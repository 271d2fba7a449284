package com.zalrezo.mobileanjian.vip.find;

import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;

/** The find tab shows one tool box (the FW games, below its header) and opens the user centre, tool search and community. */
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

    @Test
    public void toolBoxListsTheGamesBelowTheHeaderAndOpensTheirScripts() {
        int toolBoxes = 0;
        Fragment toolBox = null;
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            if (f instanceof FindToolBoxFragment) {
                toolBoxes++;
                toolBox = f;
            }
        }
        assertEquals("tool boxes added", 1, toolBoxes);
        final ListView list = (ListView) ((ViewGroup) toolBox.getView()).getChildAt(0);
        waitUntil("games listed", () -> list.getCount() == 2 && list.getChildCount() == 2);
        assertEquals("王者荣耀", list.getItemAtPosition(0));
        ArrayList<View> loading = new ArrayList<>();
        find.getView().findViewsWithText(loading, "加载中...", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("loading text left", 0, loading.size());
        int[] row = new int[2];
        int[] head = new int[2];
        list.getChildAt(0).getLocationOnScreen(row);
        View header = find.getView().findViewById(R.id.fmf_head_fragment);
        header.getLocationOnScreen(head);
        assertTrue("first row below the header", row[1] >= head[1] + header.getHeight());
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
