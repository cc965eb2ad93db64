/*
 * Covers the school features, each hosted as a page of SimpleBackActivity: picking my school
 * through search, the filtered and paged school list, the detail page and its navigation entries,
 * the school hub, and a search that finds nothing. Pages open either by tapping the square menu
 * grid or directly through open(), which puts a PageType id and an args bundle into the intent.
 * Most checks gather every text on an activity's window with texts() and wait for an expected
 * string, so they do not depend on the ids of the loaded views. choose() reads NiceSpinner's
 * private listView field by reflection to tap a dropdown entry. backend() calls the test backend
 * over HTTP with the logged-in user's tokens to read back what was stored.
 */
package com.belsara.dudusns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.TestAppContext;
import com.belsara.dudusns.bean.SchoolBean;
import com.edmodo.rangebar.RangeBar;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.widget.spinner.NiceSpinner;
import com.belsara.dudusns.ui.activity.LoginActivity;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.ui.activity.MapActivity;
import com.belsara.dudusns.ui.activity.SimpleBackActivity;
import com.belsara.dudusns.ui.empty.EmptyLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The school jobs: filter list, detail and its entries, find and set my school, the school lists. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class SchoolsTest {

    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        app.finishAll();
    }

    @Test
    public void findSchoolSearchesPicksAndStoresTheSchool() throws Exception {
        FeedTestKit.logIn(app, "13800000002");
        // The abroad-info page needs no arguments, and it shows the user's current school before
        // the change.
        Activity abroad = open(PageType.MY_ABROAD_INFO, null);
        waitText(abroad, "北岭大学");
        abroad.findViewById(R.id.ll_scholl).performClick();
        Activity find = app.startNext();
        SearchView search = AppRunner.find(find.getWindow().getDecorView(), SearchView.class);
        // submit is false, so the results come from the query text alone.
        search.setQuery("西湾", false);
        ListView list = (ListView) find.findViewById(R.id.lv_list);
        app.waitFor("search results", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // The single match is row 0; picking it must finish the search page with a result.
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.waitFor("the pick going back", find::isFinishing);

        // The search page returns result code 1 with the chosen SchoolBean serialized under
        // "school".
        assertEquals(1, shadowOf(find).getResultCode());
        SchoolBean school = (SchoolBean) shadowOf(find).getResultIntent().getSerializableExtra("school");
        assertEquals("西湾州立大学", school.getAcademy_cnname());
        // The result is handed to the abroad page, which stores the school; the backend's answer
        // must then contain the picked school's names and education id.
        app.returnResult(find, abroad);
        assertTrue(backend("MyUser", "userAcademyInfo").contains("\"academy_name\":\"西湾州立大学\",\"academy_enname\":\"Westbay State University\",\"education_id\":7"));
    }

    @Test
    public void squareSchoolListFiltersPagesSearchesAndOpensTheDetail() throws Exception {
        Activity list = openSchoolList(FeedTestKit.logIn(app, "13800000001"));
        RecyclerView recycler = ((SchoolRecyclerFragment) page(list)).getRecyclerView();
        BaseRecyclerAdapter<SchoolBean> rows = (BaseRecyclerAdapter<SchoolBean>) recycler.getAdapter();
        assertEquals("雾桥学院", rows.getItems().get(0).getAcademy_cnname());
        // Scrolls 2000 px down and runs pending work at most 20 times, stopping as soon as the
        // item count is no longer 20, that is, once the next page has been appended.
        for (int i = 0; i < 20 && rows.getItems().size() == 20; i++) {
            recycler.scrollBy(0, 2000);
            app.advance(Duration.ZERO);
        }
        // The second page adds two schools, so the total goes from 20 to 22.
        app.waitFor("the second page", () -> rows.getItems().size() == 22);
        recycler.scrollToPosition(0);
        app.advance(Duration.ZERO);

        // The filters combine. Country alone leaves five UK schools, adding a rank band leaves
        // one, and resetting the country with the "all" string before choosing the education level
        // gives the two high schools.
        choose(list, R.id.spinner1, "英国");
        app.waitFor("the UK schools", () -> names(rows).equals(Arrays.asList("雾桥学院", "北港大学", "石桥大学", "高地大学", "河谷学院")));
        choose(list, R.id.spinner3, "100-200名");
        app.waitFor("UK schools ranked 100-200", () -> names(rows).equals(Arrays.asList("高地大学")));
        choose(list, R.id.spinner1, list.getString(R.string.all));
        choose(list, R.id.spinner2, "中学");
        app.waitFor("the high schools", () -> names(rows).equals(Arrays.asList("松林高中", "湖畔学院高中部")));

        // Adapter position 1 is the first school, because position 0 is the header row; after the
        // last filter that is 松林高中, whose detail shows its English name.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = app.startNext();
        assertTrue(page(detail) instanceof SchoolDetailFragment);
        app.waitFor("the detail", () -> texts(detail).contains("Pinewood High School"));

        list.findViewById(R.id.search_view).performClick();
        Activity search = app.startNext();
        SearchView field = AppRunner.find(search.getWindow().getDecorView(), SearchView.class);
        field.setQuery("雾桥", false);
        app.waitFor("the school found", () -> texts(search).contains("Mistbridge College"));
    }

    @Test
    public void schoolDetailOpensItsCardsMajorsRankingsUsersAndCollects() throws Exception {
        Activity list = openSchoolList(FeedTestKit.logIn(app, "13800000002"));
        RecyclerView recycler = ((SchoolRecyclerFragment) page(list)).getRecyclerView();
        // Position 2 is the second school (index 1 plus the header). It is scrolled into view
        // first, because findViewHolderForAdapterPosition returns null for rows that are not laid
        // out.
        recycler.scrollToPosition(2);
        app.advance(Duration.ZERO);
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity detail = app.startNext();
        waitText(detail, "Northridge University");

        // openEntry picks entries by nav_type, so it does not matter where an entry sits in the
        // grid.
        Activity cards = openEntry(detail, 1, "北岭大学是一所以商科和法学见长的综合性研究型大学。");
        assertTrue(texts(cards).contains("马萨诸塞州"));
        MapView map = AppRunner.find(cards.getWindow().getDecorView(), MapView.class);
        // fromX equals toX, so DOWN, MOVE and UP all land on the same point, a tap at the map's
        // middle, which must start MapActivity.
        drag(map, map.getWidth() / 2f, map.getWidth() / 2f);
        assertTrue(app.startNext() instanceof MapActivity);
        showTab(cards, 3, "学校提供校内宿舍，新生优先安排。");
        openEntry(detail, 3, "托福 100");
        showTab(openEntry(detail, 8, "继续深造"), 1, "国内本科");
        showTab(openEntry(detail, 9, "选校定位"), 1, "个人陈述");
        // The nav_type 6 page lists 金融学 but not 会计学. The majors page lists both until the first
        // education level in its dialog is chosen, after which only 会计学 stays.
        assertFalse(texts(openEntry(detail, 6, "金融学")).contains("会计学"));
        Activity majors = openEntry(detail, 4, "会计学");
        majors.findViewById(R.id.tv_education).performClick();
        ListView levels = AppRunner.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        levels.performItemClick(null, 0, 0);
        app.waitFor("the 本科 majors", () -> !texts(majors).contains("金融学"));
        assertTrue(texts(majors).contains("会计学"));
        openEntry(detail, 2, "商科专业排名");

        detail.findViewById(R.id.tv_studying_count).performClick();
        Activity users = app.startNext();
        app.waitFor("the school's students", () -> texts(users).contains("林学长"));
        users.finish();
        // The consultants list must hold the consultant but not the student shown in the students
        // list.
        detail.findViewById(R.id.tv_consultant_count).performClick();
        Activity consultants = app.startNext();
        app.waitFor("the school's consultants", () -> texts(consultants).contains("嘟嘟小助手"));
        assertFalse(texts(consultants).contains("林学长"));
        consultants.finish();

        TextView collect = (TextView) detail.findViewById(R.id.tv_school_collect);
        collect.performClick();
        // Collecting switches the button's label to the "collected" string once the backend
        // answers.
        app.waitFor("collected", () -> detail.getString(R.string.collected).equals(collect.getText().toString()));
        Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_CATALOG", 1005);
        // The collected-schools page is opened directly with a catalog argument and must list the
        // school just collected.
        Activity mine = open(PageType.MY_COLLECT_SCHOOL, args);
        app.waitFor("my collected school", () -> texts(mine).contains("Northridge University"));

        // A school without coordinates (location "^") still shows its 学校信息 cards.
        int east = names((BaseRecyclerAdapter<SchoolBean>) recycler.getAdapter()).indexOf("东溪大学") + 1; // + the header row
        // The row must be scrolled into view before its holder can be read and clicked.
        recycler.scrollToPosition(east);
        app.advance(Duration.ZERO);
        recycler.findViewHolderForAdapterPosition(east).itemView.performClick();
        Activity eastDetail = app.startNext();
        waitText(eastDetail, "Eastbrook University");
        assertTrue(texts(openEntry(eastDetail, 1, "东溪大学是一所综合性大学。")).contains("纽约州"));
    }

    @Test
    public void highSchoolDetailShowsItsIntroAndDetails() {
        FeedTestKit.logIn(app, "13800000001");
        Bundle args = new Bundle();
        args.putString("academy_id", "501");
        args.putString("education_id", "5");
        args.putString("school_name", "松林高中");
        // The detail page can be opened directly with the academy id, education id and name, all
        // passed as strings.
        Activity detail = open(PageType.SCHOOL_DETIAL, args);
        app.waitFor("the detail", () -> texts(detail).contains("Pinewood High School"));
        detail.findViewById(R.id.tv_high_school_intro).performClick();
        Activity info = app.startNext();
        // toString().contains matches a substring inside any text, while texts(...).contains, used
        // elsewhere, only matches a whole text exactly.
        app.waitFor("the intro", () -> texts(info).toString().contains("小班授课"));
        showTab(info, 1, "学校名称");
    }

    @Test
    public void schoolHubOpensCountryListsSearchPickByCriteriaAndRankings() throws Exception {
        FeedTestKit.logIn(app, "13800000001");
        Activity hub = open(PageType.NEW_SCHOOL, null);
        waitText(hub, "商科专业排名");

        hub.findViewById(R.id.tv_uk_school).performClick();
        ListView uk = (ListView) app.startNext().findViewById(R.id.listview);
        app.waitFor("the UK universities", () -> names(uk).equals(Arrays.asList("雾桥学院", "北港大学", "石桥大学", "高地大学", "河谷学院")));
        hub.findViewById(R.id.tv_au_school).performClick();
        ListView au = (ListView) app.startNext().findViewById(R.id.listview);
        app.waitFor("the Australian universities", () -> names(au).equals(Arrays.asList("南星大学", "金沙大学", "珊瑚海大学", "西岸理工大学")));

        hub.findViewById(R.id.tv_school_search).performClick();
        Activity search = app.startNext();
        ((SearchView) search.findViewById(R.id.sv_school)).setQuery("北", false);
        ListView found = (ListView) search.findViewById(R.id.listview);
        app.waitFor("the schools named 北", () -> names(found).equals(Arrays.asList("北岭大学", "北港大学", "北原学院")));
        // The hub's search page shows results only, with no "提交" button.
        assertFalse(texts(search).toString(), texts(search).contains("提交"));

        hub.findViewById(R.id.tv_select_school).performClick();
        Activity select = app.startNext();
        select.findViewById(R.id.gb_uk).performClick();
        select.findViewById(R.id.gb_university).performClick();
        RangeBar bar = (RangeBar) select.findViewById(R.id.rangebar);
        app.advance(Duration.ZERO);
        // The drag assumes the bar's track runs from radius to width minus radius, with radius as
        // 10 dp in pixels. The right thumb moves from the end of the track to 49/499 of the track,
        // and the expected label for that stop is rank 1~50.
        float radius = 10 * select.getResources().getDisplayMetrics().density;
        drag(bar, bar.getWidth() - radius, radius + (bar.getWidth() - 2 * radius) * 49 / 499f);
        assertEquals("排名：1~50", ((TextView) select.findViewById(R.id.tv_current_rank)).getText().toString());
        // Switching to high school and back keeps the range the bar shows.
        select.findViewById(R.id.gb_hight_school).performClick();
        select.findViewById(R.id.gb_university).performClick();
        select.findViewById(R.id.bt_commit).performClick();
        ListView picked = (ListView) app.startNext().findViewById(R.id.listview);
        app.waitFor("UK universities ranked 1-50", () -> names(picked).equals(Arrays.asList("雾桥学院", "北港大学")));

        ((ListView) hub.findViewById(R.id.lv_ranks)).performItemClick(null, 1, 1);
        Activity board = app.startNext();
        RecyclerView ranked = ((RankSchoolListFragment) page(board)).getRecyclerView();
        app.waitFor("the business ranking", () -> names((BaseRecyclerAdapter<SchoolBean>) ranked.getAdapter()).equals(Arrays.asList("北岭大学", "北港大学", "南星大学")));
        assertEquals("商科专业排名", ((SimpleBackActivity) board).getSupportActionBar().getTitle());
    }

    @Test
    public void schoolSearchThatFindsNothingShowsTheEmptyPage() {
        Activity list = openSchoolList(FeedTestKit.logIn(app, "13800000001"));
        list.findViewById(R.id.search_view).performClick();
        Activity search = app.startNext();
        AppRunner.find(search.getWindow().getDecorView(), SearchView.class).setQuery("不存在的学校", false);
        EmptyLayout empty = (EmptyLayout) search.findViewById(R.id.error_layout);
        // The empty page must be visible and in error state 3, and the result list must hold no
        // schools.
        app.waitFor("the empty page", () -> empty.getVisibility() == View.VISIBLE && empty.getErrorState() == 3);
        assertTrue(names((ListView) search.findViewById(R.id.listview)).isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    /** The square's school menu entry: the filter list with its first page. */
    private Activity openSchoolList(MainActivity main) {
        // The square's menu grid appears some time after login, so the test waits for it before
        // tapping item 5, which starts the school list.
        app.waitFor("the square menu", () -> AppRunner.find(main.getWindow().getDecorView(), GridView.class) != null);
        AppRunner.find(main.getWindow().getDecorView(), GridView.class).performItemClick(null, 5, 5);
        Activity list = app.startNext();
        RecyclerView recycler = ((SchoolRecyclerFragment) page(list)).getRecyclerView();
        // The first page holds 20 schools, and later steps rely on that count.
        app.waitFor("the first page", () -> ((BaseRecyclerAdapter<?>) recycler.getAdapter()).getItems().size() == 20);
        return list;
    }

    /** Taps the detail's entry of that nav_type and waits for the text on the page it opens. */
    private Activity openEntry(Activity detail, int navType, String text) {
        // Checks each grid item's nav_type and taps the first match, failing if the grid has no
        // entry of that type.
        GridView grid = (GridView) detail.findViewById(R.id.gv_navigation);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((SchoolBean.Navigation) grid.getAdapter().getItem(i)).nav_type == navType) {
                grid.performItemClick(null, i, i);
                Activity entry = app.startNext();
                waitText(entry, text);
                return entry;
            }
        }
        throw new AssertionError("no entry of type " + navType);
    }

    private void showTab(Activity activity, int index, String text) {
        // setCurrentItem without smooth scrolling switches the page at once, and the text check
        // follows.
        AppRunner.find(activity.getWindow().getDecorView(), ViewPager.class).setCurrentItem(index, false);
        waitText(activity, text);
    }

    private void waitText(Activity activity, String text) {
        try {
            app.waitFor(text, () -> texts(activity).toString().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in " + texts(activity), e);
        }
    }

    private static Fragment page(Activity activity) {
        // SimpleBackActivity hosts its page in R.id.container, so each page fragment is found
        // there.
        return ((SimpleBackActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens a spinner's list and taps the entry with the text. */
    private void choose(Activity activity, int spinnerId, String text) throws Exception {
        NiceSpinner spinner = (NiceSpinner) activity.findViewById(spinnerId);
        spinner.performClick();
        // getDeclaredField looks only at NiceSpinner's own fields; the reflective calls can throw,
        // which is why choose declares Exception.
        java.lang.reflect.Field field = NiceSpinner.class.getDeclaredField("listView");
        field.setAccessible(true);
        ListView list = (ListView) field.get(spinner);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are compared with equals against the adapter items, so a match needs the
            // items to be Strings; with no match the test fails.
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                app.advance(Duration.ZERO);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // A list without an adapter yet gives an empty result instead of throwing; items that are
        // not SchoolBean are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof SchoolBean) {
                out.add(((SchoolBean) list.getAdapter().getItem(i)).getAcademy_cnname());
            }
        }
        return out;
    }

    private static void drag(View view, float fromX, float toX) {
        // The three events share one down time and run across 100 ms, at the vertical middle of
        // the view and in coordinates relative to the view.
        long now = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static List<String> names(BaseRecyclerAdapter<SchoolBean> rows) {
        List<String> out = new ArrayList<>();
        for (SchoolBean school : rows.getItems()) {
            out.add(school.getAcademy_cnname());
        }
        return out;
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        AppRunner.collectTexts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private Activity open(PageType page, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getId());
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        return app.start(SimpleBackActivity.class, intent);
    }

    /** The backend's answer to a call the logged-in user makes (to see what it stored). */
    private static String backend(String mod, String act, String... params) throws Exception {
        // The tokens are appended as they are, while param values are URL-encoded as UTF-8.
        StringBuilder url = new StringBuilder(TestAppContext.BACKEND.url()).append("/index.php?app=api&mod=").append(mod)
                .append("&act=").append(act)
                .append("&oauth_token=").append(AppContext.getInstance().getOauthToken())
                .append("&oauth_token_secret=").append(AppContext.getInstance().getOauthTokenSecret());
        // Params are read as name and value pairs; a trailing name with no value is ignored.
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // The raw response body is returned as UTF-8 text for substring checks.
        try (InputStream in = new URL(url.toString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
