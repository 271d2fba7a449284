package com.zalrezo.mobileanjian.vip.find;

import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.FindFwScriptDetailListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindSearch4ToolActivity;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.server.FindRoutes;

/** Tool search (SearchRecommend) with hot words (SearchKey); opening a result counts a download. */
@RunWith(RobolectricTestRunner.class)
public class ToolSearchJobTest {

    @Before
    public void setUp() throws Exception {
        FindTestSupport.start();
    }

    private FindSearch4ToolActivity search() {
        IntentUtil.toFindSearchActivity(launcher());
        return startScreen(FindSearch4ToolActivity.class, nextStarted(FindSearch4ToolActivity.class));
    }

    @Test
    public void searchOpensTheGameAndCountsTheDownload() {
        FindSearch4ToolActivity search = search();
        ((EditText) search.findViewById(R.id.et_find_search)).setText("王者");
        search.findViewById(R.id.btn_find_search).performClick();
        final ListView found = (ListView) search.findViewById(R.id.lv_find_list);
        waitUntil("game found", () -> found.getCount() == 1);
        found.performItemClick(null, 0, 0);
        assertEquals("王者荣耀", nextStarted(FindFwScriptDetailListActivity.class).getStringExtra("game_name"));
        waitUntil("download counted", () -> Integer.valueOf(1).equals(FindRoutes.downloadCounts.get(1001L)));
    }

    @Test
    public void earlierSearchesBecomeHotWords() {
        FindSearch4ToolActivity first = search();
        ((EditText) first.findViewById(R.id.et_find_search)).setText("和平");
        first.findViewById(R.id.btn_find_search).performClick();
        waitUntil("search kept", () -> FindRoutes.searchedWords.contains("和平"));
        final FindSearch4ToolActivity second = search();
        waitUntil("hot word shown", () -> ((TextView) second.findViewById(R.id.tv_find_hot_words)).getText().toString().contains("和平"));
    }

    @Test
    public void searchWithNoMatchSaysSo() {
        FindSearch4ToolActivity search = search();
        ((EditText) search.findViewById(R.id.et_find_search)).setText("没有的游戏");
        search.findViewById(R.id.btn_find_search).performClick();
        final TextView tips = (TextView) search.findViewById(R.id.tv_find_tips);
        waitUntil("no result tip", () -> "没有找到相关工具".equals(tips.getText().toString()));
    }
}
