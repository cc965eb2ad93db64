/*
 * Drives the circle page under Robolectric: each test logs in through FeedTestKit, opens the
 * Explore tab, taps a circle row and gets the SimpleBackActivity that hosts
 * QuanziViewPagerFragment. From there it reads the header texts and the pager's tabs, where tabs 0
 * to 2 hold posts and tab 3 holds members. The main test then follows the circle, publishes a post
 * and unfollows, and the other two check the refusals given as toasts. Asynchronous loading is
 * never assumed finished: every read runs inside app.waitFor, or after app.advance, until the
 * expected text or list appears.
 */
package com.belsara.dudusns.viewpagerfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.Tiezi;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.fragment.QuanziListFragmentTest;
import com.belsara.dudusns.fragment.TieziRecyclerFragment;
import com.belsara.dudusns.fragment.UserSimpleInfoFragment;
import com.belsara.dudusns.ui.MainTab;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.ui.activity.SimpleBackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The circle page: header, post tabs, members, follow / unfollow, publishing a circle post. */
@RunWith(RobolectricTestRunner.class)
public class QuanziViewPagerFragmentTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own AppRunner.
     */
    private final AppRunner app = new AppRunner();

    /**
     * Runs after every test, including a failing one, so activities a test started do not carry
     * into the next test.
     */
    @After
    public void tearDown() {
        app.finishAll();
    }

    @Test
    public void circlePageShowsTabsAndMembersFollowsPublishesAndUnfollows() {
        MainActivity main = FeedTestKit.logIn(app, "13800000003");
        SimpleBackActivity page = openCircle(app, main, "美国留学");
        // The tag must be the one the activity gives the fragment; otherwise this is null and
        // getView fails on the next line.
        QuanziViewPagerFragment circle = (QuanziViewPagerFragment) page.getSupportFragmentManager()
                .findFragmentByTag("QuanziViewPagerFragment");
        View header = circle.getView();
        // The header fills in after a load, so the assertions below run only once the name has
        // appeared.
        app.waitFor("header", () -> text(header, R.id.tv_weiba_name).equals("美国留学"));
        assertEquals("圈主：嘟嘟小助手", text(header, R.id.tv_quanzhu));
        assertEquals("成员：3", text(header, R.id.tv_member_count));
        assertEquals(page.getString(R.string.quanzi_attention), text(header, R.id.tv_follow_state));

        ViewPager pager = (ViewPager) header.findViewById(R.id.pager);
        // Tabs 0 and 1 list the same two posts here, while tab 2 lists only one of them; titles
        // switches to the tab itself before reading.
        assertEquals(Arrays.asList("签证面试常见问题汇总", "我的美国硕士申请时间线"), titles(app, pager, 0));
        assertEquals(Arrays.asList("签证面试常见问题汇总", "我的美国硕士申请时间线"), titles(app, pager, 1));
        assertEquals(Arrays.asList("我的美国硕士申请时间线"), titles(app, pager, 2));
        assertEquals(Arrays.asList("嘟嘟小助手", "林学长", "小雨"), members(pager, false));

        // The same button toggles: on an unfollowed circle it follows, which raises the count from
        // 3 to 4 and switches the label.
        header.findViewById(R.id.tv_follow_state).performClick();
        app.waitFor("follow", () -> text(header, R.id.tv_member_count).equals("成员：4"));
        assertEquals(page.getString(R.string.quanzi_attentioned), text(header, R.id.tv_follow_state));
        // pull is true because the members tab was already loaded before the follow, so its list
        // is requested again to include the new member.
        assertEquals(Arrays.asList("嘟嘟小助手", "林学长", "小雨", "苏学姐"), members(pager, true));

        header.findViewById(R.id.tv_post).performClick();
        Activity pub = app.startNext();
        ((EditText) pub.findViewById(R.id.et_title)).setText("纽约找房经验");
        ((EditText) pub.findViewById(R.id.et_content)).setText("提前两个月看房，注意押金条款。");
        // Submitting through the menu item must finish the publish screen; the new post is then
        // expected first on tab 0.
        shadowOf(pub).clickMenuItem(R.id.text_menu);
        assertTrue(pub.isFinishing());
        pager.setCurrentItem(0, false);
        // Each poll calls titles again, so the tab is re-read until its first title is the new
        // post.
        app.waitFor("the new post first", () -> titles(app, pager, 0).get(0).equals("纽约找房经验"));

        // A second click unfollows, which brings the count back to 3 and the label back to the
        // follow text.
        header.findViewById(R.id.tv_follow_state).performClick();
        app.waitFor("unfollow", () -> text(header, R.id.tv_member_count).equals("成员：3"));
        assertEquals(page.getString(R.string.quanzi_attention), text(header, R.id.tv_follow_state));

        page.finish();
        // Lets the finish take effect before the same MainActivity opens another circle.
        app.advance(Duration.ZERO);
        View other = openCircle(app, main, "北岭大学").getSupportFragmentManager().findFragmentByTag("QuanziViewPagerFragment").getView();
        app.waitFor("the other header", () -> text(other, R.id.tv_weiba_name).equals("北岭大学"));
        // Another circle lists its own members, in the order the list returns them.
        assertEquals(Arrays.asList("林学长", "嘟嘟小助手"), members((ViewPager) other.findViewById(R.id.pager), false));
    }

    @Test
    public void publishingInACircleNotFollowedIsRefused() {
        // This account does not follow 英国留学, so the post button must show a toast and start
        // nothing.
        SimpleBackActivity page = openCircle(app, "13800000003", "英国留学");
        View header = page.getSupportFragmentManager().findFragmentByTag("QuanziViewPagerFragment").getView();
        app.waitFor("header", () -> text(header, R.id.tv_weiba_name).equals("英国留学"));
        header.findViewById(R.id.tv_post).performClick();
        app.advance(Duration.ZERO);
        assertEquals("需要关注圈子后才能发帖", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null only when no activity was started since the queue
        // was last read.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theOwnerCannotLeaveTheCircle() {
        // This account is the circle's owner, as the toast below shows, so the follow button must
        // not let it leave.
        SimpleBackActivity page = openCircle(app, "13800000001", "美国留学");
        View header = page.getSupportFragmentManager().findFragmentByTag("QuanziViewPagerFragment").getView();
        app.waitFor("header", () -> text(header, R.id.tv_member_count).equals("成员：3"));
        header.findViewById(R.id.tv_follow_state).performClick();
        // Waits on the toast rather than on the count, because the count is expected to stay at 3.
        app.waitFor("the answer", () -> "圈主不能退出圈子".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("成员：3", text(header, R.id.tv_member_count));
        assertEquals(page.getString(R.string.quanzi_attentioned), text(header, R.id.tv_follow_state));
    }

    /** Logs in, opens the Circles tab and taps the circle's row. */
    public static SimpleBackActivity openCircle(AppRunner app, String phone, String name) {
        // Logs in first and then follows the same path as the overload below.
        return openCircle(app, FeedTestKit.logIn(app, phone), name);
    }

    /** Opens the Circles tab and taps the circle's row. */
    public static SimpleBackActivity openCircle(AppRunner app, MainActivity main, String name) {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
        // The tab bar's child at the EXPLORE index is the Circles tab; the click only switches
        // tabs, and advance lets the switch run.
        tabs.getChildAt(MainTab.EXPLORE.getIndex()).performClick();
        app.advance(Duration.ZERO);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(MainTab.EXPLORE.name());
        ListView list = (ListView) tab.getView().findViewById(R.id.listview);
        // The circle list loads asynchronously, so the row's position is looked up only once the
        // name is present.
        app.waitFor("all circles", () -> QuanziListFragmentTest.names(list.getAdapter()).contains(name));
        int pos = QuanziListFragmentTest.position(list.getAdapter(), name);
        // A null view and id 0 are passed; only the position selects the circle.
        list.performItemClick(null, pos, 0);
        // The tap starts a SimpleBackActivity, and the cast fails if the click opened anything
        // else.
        return (SimpleBackActivity) app.startNext();
    }

    /** The post titles of a post tab, once loaded. */
    public static List<String> titles(AppRunner app, ViewPager pager, int tab) {
        // No smooth scroll, so after advance the tab's fragment is already attached.
        pager.setCurrentItem(tab, false);
        app.advance(Duration.ZERO);
        // For a position it already holds, FragmentStatePagerAdapter.instantiateItem returns the
        // existing fragment rather than a new one, which is why the tab is made current first.
        TieziRecyclerFragment f = (TieziRecyclerFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, tab);
        List<String> out = new ArrayList<>();
        // Waits for a non-empty list, so a tab with no posts makes this wait time out instead of
        // returning an empty list.
        app.waitFor("posts of tab " + tab, () -> f.getRecyclerView() != null && !items(f.getRecyclerView()).isEmpty());
        for (Object o : items(f.getRecyclerView())) out.add(((Tiezi) o).getTitle());
        return out;
    }

    static List<?> items(RecyclerView rv) {
        return ((BaseRecyclerAdapter<?>) rv.getAdapter()).getItems();
    }

    /** The members tab's names, after a pull to refresh when asked. */
    List<String> members(ViewPager pager, boolean pull) {
        // Index 3 is the members tab, after the three post tabs.
        pager.setCurrentItem(3, false);
        app.advance(Duration.ZERO);
        UserSimpleInfoFragment f = (UserSimpleInfoFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, 3);
        if (pull) {
            // Calls the refresh callback directly, as a pull-to-refresh gesture would.
            f.onRefresh();
        }
        List<String> out = new ArrayList<>();
        // Accepts the list only once it has more than one row and the spinner has stopped, so a
        // pull's stale rows are not read mid-refresh; a circle showing a single row would never
        // pass this wait.
        app.waitFor("members", () -> f.getListView() != null && f.getListView().getAdapter() != null
                && f.getListView().getAdapter().getCount() > 1 && !((android.support.v4.widget.SwipeRefreshLayout) f.getView().findViewById(R.id.swiperefreshlayout)).isRefreshing());
        for (int i = 0; i < f.getListView().getAdapter().getCount(); i++) {
            Object o = f.getListView().getAdapter().getItem(i);
            // Rows that are not User objects are skipped, so only member names are returned.
            if (o instanceof User) out.add(((User) o).uname);
        }
        return out;
    }

    static String text(View root, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
