/*
 * One Robolectric test checks three feed lists: the public timeline with paging, a user's feeds on
 * the card opened from a feed's avatar, and the logged-in user's collected feeds. Posts and a
 * collection are created through the API before login, so every list has known contents, and each
 * list fragment is found inside its activity by the feeds helper.
 */
package com.belsara.dudusns.fragment;

import static com.belsara.dudusns.FeedTestKit.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.PostBean;
import com.belsara.dudusns.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Feed lists: the public timeline from the square's menu, a user's feeds from the user's card, my collected feeds. */
@RunWith(RobolectricTestRunner.class)
public class PostFragmentTest {
    /**
     * JUnit creates a new test instance per method, so each test has its own runner, and tearDown
     * finishes what it started.
     */
    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        app.finishAll();
    }

    @Test
    public void publicUserAndCollectedFeedListsShowTheirFeedsAndLoadTheNextPage() throws Exception {
        String collected = null;
        // Twenty-five posts give a first page of 20, posts 24 down to 5, and a second page
        // starting at post 4, which is row 20.
        for (int i = 0; i < 25; i++) {
            String id = api(3, "WeiboStatuses/update", "content", "苏学姐的动态 " + i).getJSONObject("data").optString("feed_id");
            // Keeps post 3's id so it can be collected and later expected first in the collect
            // list.
            if (i == 3) collected = id;
        }
        api(2, "WeiboStatuses/favorite_create", "source_id", collected);
        MainActivity main = FeedTestKit.logIn(app, "13800000002");
        PostFragment list = FeedTestKit.openPublicTimeline(app, main);
        Activity feeds = list.getActivity();
        ListView rows = list.getListView();
        app.waitFor("the public timeline", () -> FeedTestKit.rows(list).getDataSize() == 20);
        assertEquals("苏学姐的动态 24", FeedTestKit.rows(list).getItem(0).getFeed_content());
        assertTrue(AppRunner.describe(feeds), FeedTestKit.text(rows, "苏学姐的动态 24") != null);
        // Selecting the last row scrolls to the end, which triggers loading the next page.
        rows.setSelection(rows.getCount() - 1);
        app.waitFor("the next page", () -> FeedTestKit.rows(list).getDataSize() > 20);
        assertEquals("苏学姐的动态 4", FeedTestKit.rows(list).getItem(20).getFeed_content());

        // the author's card, its feeds tab
        rows.setSelection(0);
        app.advance(Duration.ZERO);
        rows.getChildAt(0).findViewById(R.id.iv_face).performClick();
        Activity card = app.startNext();
        app.waitFor("the user's feeds", () -> feeds(card) != null && FeedTestKit.rows(feeds(card)).getDataSize() == 20);
        // Every row in the card's feeds tab must belong to user "3", the author of all 25 posts.
        for (PostBean feed : FeedTestKit.rows(feeds(card)).getData()) {
            assertEquals("3", feed.getUid());
        }

        // Me -> my collect -> the feeds tab
        ((android.view.ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(3).performClick();
        app.advance(Duration.ZERO);
        GridView me = (GridView) main.findViewById(R.id.gv_operate);
        me.performItemClick(me.getChildAt(3), 3, 3);
        Activity collect = app.startNext();
        ViewPager tabs = (ViewPager) collect.findViewById(R.id.pager);
        tabs.setCurrentItem(1, false);
        app.waitFor("my collected feeds", () -> feeds(collect) != null && FeedTestKit.rows(feeds(collect)).getDataSize() > 0);
        assertEquals("苏学姐的动态 3", FeedTestKit.rows(feeds(collect)).getItem(0).getFeed_content());
    }

    private static PostFragment feeds(Activity activity) {
        return FeedTestKit.fragment((FragmentActivity) activity, PostFragment.class);
    }
}
