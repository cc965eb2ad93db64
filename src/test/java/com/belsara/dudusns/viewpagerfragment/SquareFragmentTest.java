/*
 * Tests the Square tab under Robolectric. It seeds sixteen feed posts through the API, logs in,
 * and waits for the recommend RecyclerView to load. It then checks the header texts and taps each
 * banner slide, the advert, each menu cell and the first row of each recommend type, asserting the
 * Intent each tap queued. Every tap goes through tapped, which reads exactly one started intent,
 * so the taps are checked one at a time in order. Finally it scrolls until the second page arrives
 * and compares the new row count with what the API reports for page 2.
 */
package com.belsara.dudusns.viewpagerfragment;

import static com.belsara.dudusns.FeedTestKit.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.Recommend;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.TestAppContext;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.live.activity.LectureLiveActivity;
import com.belsara.dudusns.ui.activity.DetailActivity;
import com.belsara.dudusns.ui.activity.DetailNActivity;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.ui.activity.SimpleBackActivity;
import com.belsara.dudusns.ui.activity.StrategyDetialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The square tab: header (banner, menu, advert), the recommend list and its pages, and what each tap opens. */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {
    /**
     * JUnit creates a new instance per test, so the runner is fresh for each test.
     */
    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        app.finishAll();
    }

    @Test
    public void squareShowsMenuAndRecommendsLoadsMorePagesAndOpensEachTarget() throws Exception {
        // With i running from 0 to 15, the last post is "枫湾日常 15", which the feed row check below
        // expects as the newest.
        for (int i = 0; i < 16; i++) {
            api(3, "WeiboStatuses/update", "content", "枫湾日常 " + i);
        }
        MainActivity main = FeedTestKit.logIn(app, "13800000002");
        SquareFragment square = (SquareFragment) main.getSupportFragmentManager().findFragmentByTag("FIRSTTAB");
        RecyclerView list = square.getRecyclerView();
        // More than 2 items means more than the header and footer alone.
        app.waitFor("the recommend list", () -> list.getAdapter().getItemCount() > 2);

        List<String> shown = new ArrayList<>();
        // Collects every text under the content view; containsAll ignores order and any other
        // text.
        AppRunner.collectTexts(main.findViewById(android.R.id.content), shown);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("找攻略", "听讲座", "看经验", "问学长", "看动态", "选学校", "办申请", "办签证")));
        assertTrue(shown.toString(), shown.contains("美国名校申请经验分享"));

        // The banner's first child is the ViewPager that holds the slides.
        ViewPager slides = (ViewPager) ((ViewGroup) square.getView().findViewById(R.id.convenientbanner)).getChildAt(0);
        assertEquals(4, slides.getAdapter().getCount());
        Intent lecture = tapSlide(slides, 0);
        assertEquals(LectureLiveActivity.class.getName(), lecture.getComponent().getClassName());
        assertEquals(41, lecture.getBundleExtra("BUNDLE_KEY_ARGS").getInt("lecture_id"));
        Intent post = tapSlide(slides, 1);
        assertEquals(DetailNActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("21", post.getStringExtra("post_id"));
        // A banner post opens with display type 5, while a feed row below opens with type 1.
        assertEquals(5, post.getIntExtra("BUNDLE_KEY_DISPLAY_TYPE", 0));
        Intent guide = tapSlide(slides, 2);
        assertEquals(StrategyDetialActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("31", guide.getStringExtra("STRATEGY_ID"));
        assertPage(tapSlide(slides, 3), PageType.WEIBAVIEWPAGER, "QUANZI_ID", "13");
        assertPage(tapped(square.getView().findViewById(R.id.home_ad_img)), PageType.SIMPLE_WEBVIEW, "KEY_URL",
                TestAppContext.BACKEND.url() + "/index.php?app=webapp&mod=DoApply&act=index");

        GridView menu = (GridView) square.getView().findViewById(R.id.gv_menu);
        // Ordered like the menu labels 找攻略 … 办签证: cell i must open pages[i], and the last two
        // cells both open a web view.
        PageType[] pages = {PageType.STRATEGY_USER, PageType.COMPLETE_LECTURE, PageType.EXPERIENCE_RECYCLERU, PageType.SENIOR_LIST,
                PageType.POST, PageType.SCHOOL_SELECT_RECYCLE, PageType.SIMPLE_WEBVIEW, PageType.SIMPLE_WEBVIEW};
        for (int i = 0; i < pages.length; i++) {
            // getChildAt(i) assumes all eight cells are laid out.
            menu.performItemClick(menu.getChildAt(i), i, i);
            assertPage(next(), pages[i], null, null);
        }

        // rows: a lecture, a digest post, a circle, a feed
        assertEquals(LectureLiveActivity.class.getName(), tapRow(list, "lecture").getComponent().getClassName());
        Intent digest = tapRow(list, "digest");
        assertEquals(DetailNActivity.class.getName(), digest.getComponent().getClassName());
        // tapRow also picks the first digest row, so the extra must carry that row's post_id.
        assertEquals(firstOf(list, "digest").getData().post_id, digest.getStringExtra("post_id"));
        assertPage(tapRow(list, "weiba"), PageType.WEIBAVIEWPAGER, "QUANZI_ID", "11");
        Intent feed = tapRow(list, "weibo");
        assertEquals(DetailActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(1, feed.getIntExtra("BUNDLE_KEY_DISPLAY_TYPE", 0));
        // The feed id is resolved through the API, so the first feed row must be the newest seeded
        // post.
        assertEquals("枫湾日常 15", api(3, "WeiboStatuses/show", "id", feed.getStringExtra("feed_id")).optString("feed_content"));

        // a page of 20 rows (+ header and footer), then the next page on scroll: the feeds end the list
        assertEquals(22, list.getAdapter().getItemCount());
        // The size of page 2 is read straight from the API and is the expected growth.
        int more = api(2, "Application/getRecommendList", "page", "2").getJSONObject("apage").getJSONArray("data").length();
        assertTrue(more > 0);
        // Scrolls at most 30 times and stops as soon as the count moves off 22, advancing after
        // each scroll so the load can start.
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() == 22; i++) {
            list.scrollBy(0, 2000);
            app.advance(Duration.ZERO);
        }
        app.waitFor("the next page", () -> list.getAdapter().getItemCount() == 22 + more);
        // Positions run header 0, data 1 to 20+more, footer 21+more, so 21+more-1 is the last data
        // row; with more = 5 the count is 27 and the row is at 25.
        assertEquals("weibo", ((Recommend) ((BaseRecyclerAdapter<?>) list.getAdapter()).getItem(21 + more - 1)).getType());
    }

    private Intent next() {
        // Each call takes the oldest queued intent off the queue, so a tap's intent is read only
        // once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        return intent;
    }

    private Intent tapped(View view) {
        // Advances after the click so the work the click posted runs before the intent is read.
        view.performClick();
        app.advance(Duration.ZERO);
        return next();
    }

    private Intent tapSlide(ViewPager slides, int index) {
        slides.setCurrentItem(index, false);
        app.advance(Duration.ZERO);
        for (int i = 0; i < slides.getChildCount(); i++) {
            // ViewPager also keeps neighbouring slides as children, so the child index is not the
            // slide index; the visible slide is the one whose left edge equals scrollX, for
            // example 2W for slide 2 at width W.
            if (slides.getChildAt(i).getLeft() == slides.getScrollX()) {
                return tapped(slides.getChildAt(i));
            }
        }
        throw new AssertionError("slide " + index + " not shown");
    }

    private static Recommend firstOf(RecyclerView list, String type) {
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        // Skips position 0 and the last position, the header and footer, and reads only the rows
        // in between as Recommend items.
        for (int i = 1; i < adapter.getItemCount() - 1; i++) {
            if (type.equals(((Recommend) adapter.getItem(i)).getType())) {
                return (Recommend) adapter.getItem(i);
            }
        }
        throw new AssertionError("no " + type + " row");
    }

    private Intent tapRow(RecyclerView list, String type) {
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        for (int i = 1; i < adapter.getItemCount() - 1; i++) {
            if (type.equals(((Recommend) adapter.getItem(i)).getType())) {
                // findViewHolderForAdapterPosition gives null for rows that are not laid out, so
                // the row is scrolled in first.
                list.scrollToPosition(i);
                app.advance(Duration.ZERO);
                return tapped(list.findViewHolderForAdapterPosition(i).itemView);
            }
        }
        throw new AssertionError("no " + type + " row");
    }

    private static void assertPage(Intent intent, PageType page, String key, String value) {
        assertEquals(SimpleBackActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(page.getId(), intent.getIntExtra("BUNDLE_KEY_PAGE", 0));
        // A null key checks only the target activity and page id.
        if (key != null) {
            assertEquals(value, intent.getBundleExtra("BUNDLE_KEY_ARGS").getString(key));
        }
    }
}
