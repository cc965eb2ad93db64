/*
 * Exercises the Circles tab of the main activity: the grid of followed circles, the list of all
 * circles filtered by type through a popup, follow buttons on list rows, and the pages listing a
 * user's circles. A second test reaches another user's circles from the card opened through a
 * post's avatar. The static helpers find rows by circle name in an adapter and skip any item that
 * is not a WeibaBean, so other entries in the same adapter never shift the results. follow() taps
 * a row's button, then checks until that circle's bean reports it is followed. position and names
 * are public so other tests can reuse them.
 */
package com.belsara.dudusns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.View;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import com.belsara.dudusns.viewpagerfragment.QuanziViewPagerFragmentTest;
import com.belsara.dudusns.viewpagerfragment.UserInfoCardFragment;

import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.WeibaBean;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.MainTab;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.ui.activity.SimpleBackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Circles tab: followed circles grid, all circles by type, follow from a row, my circles. */
@RunWith(RobolectricTestRunner.class)
public class QuanziListFragmentTest {

    /**
     * A new test instance, and so a new runner, is made for each test method, and tearDown
     * finishes every activity it started.
     */
    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        app.finishAll();
    }

    @Test
    public void circlesTabShowsFollowedAndAllByTypeFollowsFromRowAndOpensMyCircles() {
        MainActivity main = FeedTestKit.logIn(app, "13800000001");
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
        // the Me tab loads and keeps my profile (the name my circles page is titled with)
        tabs.getChildAt(MainTab.ME.getIndex()).performClick();
        // The Me tab is opened first so that the user name is stored in UserPrefs; the my-circles
        // page title checked at the end is built from that name.
        app.waitFor("my profile", () -> !UserPrefs.getInstance().getUserName().isEmpty());
        tabs.getChildAt(MainTab.EXPLORE.getIndex()).performClick();
        app.advance(Duration.ZERO);
        // Tab fragments are tagged with their MainTab enum name.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(MainTab.EXPLORE.name());
        ListView list = (ListView) tab.getView().findViewById(R.id.listview);
        GridView grid = (GridView) tab.getView().findViewById(R.id.gv_menu);
        // The full list and the followed grid load separately, so each is waited for on its own.
        app.waitFor("all circles", () -> names(list.getAdapter()).size() == 7);
        app.waitFor("followed circles", () -> grid.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("美国留学", "北岭大学"), names(grid.getAdapter()));

        // the type filter
        tab.getView().findViewById(R.id.tv_select).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) popup.getContentView();
        List<String> typeNames = new ArrayList<>();
        // The popup's adapter items are plain Strings, the type names.
        for (int i = 0; i < types.getAdapter().getCount(); i++) typeNames.add((String) types.getAdapter().getItem(i));
        assertTrue(typeNames.toString(), typeNames.containsAll(Arrays.asList("留学国家", "院校圈", "兴趣生活", "全部")));
        types.performItemClick(null, typeNames.indexOf("院校圈"), 0);
        // The filtered list is asserted straight after the click, with no wait in between.
        assertEquals(Arrays.asList("北岭大学", "枫湾理工"), names(list.getAdapter()));

        // follow from a row: the row and the grid show it
        follow(list, "枫湾理工");
        assertEquals(Arrays.asList("美国留学", "北岭大学", "枫湾理工"), names(grid.getAdapter()));
        // rowOf inflates a fresh row from the adapter, so the label shows the bean's current state
        // rather than an on-screen view that might be stale.
        TextView state = (TextView) rowOf(list, "枫湾理工").findViewById(R.id.tv_attention);
        assertEquals(main.getString(R.string.quanzi_attentioned), state.getText().toString());

        tab.getView().findViewById(R.id.tv_select).performClick();
        // This reuses the ListView taken from the first popup after the filter is tapped again.
        types.performItemClick(null, typeNames.indexOf("全部"), 0);
        assertEquals(7, names(list.getAdapter()).size());
        for (String name : Arrays.asList("英国留学", "澳洲留学", "海外美食", "摄影爱好")) {
            follow(list, name);
        }
        // seven followed circles: the eighth cell opens my circles
        assertEquals(8, grid.getAdapter().getCount());
        // Running pending work lets the grid lay out its cells before collectTexts reads their
        // text.
        app.advance(Duration.ZERO);
        List<String> cells = new ArrayList<>();
        AppRunner.collectTexts(grid, cells);
        assertEquals(Arrays.asList("美国留学", "北岭大学", "枫湾理工", "英国留学", "澳洲留学", "海外美食", "摄影爱好", "查看所有"), cells);
        // Index 7 is that extra cell, which starts the my-circles page.
        grid.performItemClick(null, 7, 0);
        SimpleBackActivity mine = (SimpleBackActivity) app.startNext();
        ListView myList = (ListView) mine.getSupportFragmentManager().findFragmentByTag("MyWeibaListFragment")
                .getView().findViewById(R.id.listview);
        app.waitFor("my circles", () -> names(myList.getAdapter()).size() == 7);
        assertEquals("嘟嘟小助手的圈子", mine.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void anotherUsersCardOpensTheirCircles() {
        SimpleBackActivity circle = QuanziViewPagerFragmentTest.openCircle(app, "13800000003", "北岭大学");
        ViewPager pager = (ViewPager) circle.findViewById(R.id.pager);
        assertEquals(Arrays.asList("北岭大学周边租房攻略"), QuanziViewPagerFragmentTest.titles(app, pager, 0));
        // instantiateItem returns the pager's fragment for page 0, which is used here to reach its
        // RecyclerView.
        RecyclerView posts = ((TieziRecyclerFragment) ((FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, 0)).getRecyclerView();
        // Tapping the first post's avatar opens its author's card.
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_face).performClick();
        SimpleBackActivity card = (SimpleBackActivity) app.startNext();
        UserInfoCardFragment cardPage = (UserInfoCardFragment) card.getSupportFragmentManager()
                .findFragmentByTag("UserInfoCardFragment");
        ViewPager cardPager = (ViewPager) cardPage.getView().findViewById(R.id.pager);
        // The card's first pager page holds the profile section with the circles entry.
        Fragment info = (Fragment) ((FragmentStatePagerAdapter) cardPager.getAdapter()).instantiateItem(cardPager, 0);
        app.waitFor("the card", () -> AppRunner.describe(card).contains("林学长"));
        info.getView().findViewById(R.id.ll_weiba).performClick();
        SimpleBackActivity theirs = (SimpleBackActivity) app.startNext();
        ListView list = (ListView) theirs.getSupportFragmentManager().findFragmentByTag("MyWeibaListFragment")
                .getView().findViewById(R.id.listview);
        // The other user follows two circles, and their list must show only those two.
        app.waitFor("their circles", () -> names(list.getAdapter()).size() == 2);
        assertEquals(Arrays.asList("美国留学", "北岭大学"), names(list.getAdapter()));
        assertEquals("林学长的圈子", theirs.getSupportActionBar().getTitle().toString());
    }

    static void follow(ListView list, String name) {
        rowOf(list, name).findViewById(R.id.tv_attention).performClick();
        // follow is static and has no runner of its own, so it makes a fresh AppRunner just for
        // waitFor.
        new AppRunner().waitFor("follow " + name, () -> {
            // The position is looked up again by name on every check, and the bean is read from
            // the adapter each time.
            WeibaBean bean = (WeibaBean) list.getAdapter().getItem(position(list.getAdapter(), name));
            return bean.getFollow() == 1;
        });
    }

    /**
     * getView with a null convertView builds a new row for the current item at that position.
     */
    static android.view.View rowOf(ListView list, String name) {
        int pos = position(list.getAdapter(), name);
        return list.getAdapter().getView(pos, null, list);
    }

    /**
     * Returns the first index whose WeibaBean has this exact name; it never returns -1 and instead
     * fails with the list of names it did find.
     */
    public static int position(Adapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof WeibaBean && name.equals(((WeibaBean) item).getWeiba_name())) return i;
        }
        throw new AssertionError(name + " not in " + names(adapter));
    }

    /**
     * Keeps adapter order and skips items that are not WeibaBean; an empty adapter gives an empty
     * list.
     */
    public static List<String> names(Adapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof WeibaBean) out.add(((WeibaBean) item).getWeiba_name());
        }
        return out;
    }
}
