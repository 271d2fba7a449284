package com.zalrezo.mobileanjian.vip.find;

import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.field;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.FindCommunityActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindCommunitySubjectActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindMyColectActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindSearch4CommunityActivity;
import com.zalrezo.mobileanjian.vip.activity.find.PostedActivity;
import com.zalrezo.mobileanjian.vip.activity.function.UserCenterActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginToPostedActivity;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.server.FindRoutes;

/** Write a post, list and open it, comment, delete the comment, favourite it, see it in my favourites and their count, search it. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobTest {

    @Before
    public void setUp() throws Exception {
        FindTestSupport.start();
    }

    private FindCommunityActivity community() {
        IntentUtil.toCommunityActivity(launcher());
        return startScreen(FindCommunityActivity.class, nextStarted(FindCommunityActivity.class));
    }

    private void writePost(FindCommunityActivity community, String title, String content) {
        community.findViewById(R.id.btn_find_post).performClick();
        PostedActivity posted = startScreen(PostedActivity.class, nextStarted(PostedActivity.class));
        ((EditText) posted.findViewById(R.id.posted_theme)).setText(title);
        ((EditText) posted.findViewById(R.id.posted_content)).setText(content);
        ((TextView) field(posted, "mPostedTv")).performClick();
        waitUntil("post kept by the server", () -> FindRoutes.posts.size() == 1);
    }

    /** The user centre's "my favourites" count, once it shows the expected one. */
    private void favouritesCounted(String count) {
        IntentUtil.toUserCenterActivity(launcher());
        UserCenterActivity centre = startScreen(UserCenterActivity.class, nextStarted(UserCenterActivity.class));
        waitUntil("favourites " + count, () -> count.equals(((TextView) centre.findViewById(R.id.tv_collect_count)).getText().toString()));
    }

    @Test
    public void writingAPostNeedsLogin() {
        community().findViewById(R.id.btn_find_post).performClick();
        nextStarted(LoginToPostedActivity.class);
    }

    @Test
    public void postCommentDeleteFavouriteAndSearch() {
        FindTestSupport.registerAndLogin("erin", "secret1");
        final FindCommunityActivity community = community();
        writePost(community, "新手求助", "怎么写脚本");
        final ListView posts = (ListView) community.findViewById(R.id.lv_find_list);
        waitUntil("post listed after PostedEvent", () -> posts.getCount() == 1);
        assertEquals("新手求助", posts.getItemAtPosition(0));

        posts.performItemClick(null, 0, 0);
        Intent open = nextStarted(FindCommunitySubjectActivity.class);
        FindCommunitySubjectActivity subject = startScreen(FindCommunitySubjectActivity.class, open);
        waitUntil("post shown", () -> "怎么写脚本".equals(((TextView) subject.findViewById(R.id.tv_subject_content)).getText().toString()));

        ((EditText) subject.findViewById(R.id.et_subject_comment)).setText("先看帮助");
        subject.findViewById(R.id.btn_subject_send).performClick();
        final ListView comments = (ListView) subject.findViewById(R.id.lv_find_list);
        waitUntil("comment shown", () -> comments.getCount() == 1);
        assertTrue(comments.getItemAtPosition(0).toString().endsWith("先看帮助"));
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 0, 0);
        waitUntil("comment deleted", () -> comments.getCount() == 0 && FindRoutes.posts.get(0).comments.isEmpty());

        subject.findViewById(R.id.btn_subject_favorite).performClick();
        waitUntil("favourite kept", () -> "取消收藏".equals(((TextView) subject.findViewById(R.id.btn_subject_favorite)).getText().toString()));
        community.findViewById(R.id.btn_find_colect).performClick();
        FindMyColectActivity colect = startScreen(FindMyColectActivity.class, nextStarted(FindMyColectActivity.class));
        final ListView mine = (ListView) field(colect, "mListView");
        waitUntil("favourite listed", () -> mine.getCount() == 1);
        favouritesCounted("1个");

        subject.findViewById(R.id.btn_subject_favorite).performClick();
        waitUntil("unfavourited", () -> "收藏".equals(((TextView) subject.findViewById(R.id.btn_subject_favorite)).getText().toString()));
        favouritesCounted("0个");

        community.findViewById(R.id.btn_find_search).performClick();
        FindSearch4CommunityActivity search = startScreen(FindSearch4CommunityActivity.class, nextStarted(FindSearch4CommunityActivity.class));
        ((EditText) search.findViewById(R.id.et_find_search)).setText("求助");
        search.findViewById(R.id.btn_find_search).performClick();
        final ListView found = (ListView) search.findViewById(R.id.lv_find_list);
        waitUntil("post found", () -> found.getCount() == 1);
    }
}
