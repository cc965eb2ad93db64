package com.belsara.dudusns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.R;
import com.belsara.dudusns.TestAppContext;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.widget.spinner.NiceSpinner;
import com.belsara.dudusns.ui.activity.LoginActivity;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.ui.activity.SimpleBackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        logIn("13800000005");
        Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_CATALOG", 1);
        args.putInt("EDUCATION_TYPE", 1);
        args.putInt("EDUCATION_ID", 1);
        Activity find = open(PageType.FIND_SCHOOL, args);
        SearchView search = find(find.getWindow().getDecorView(), SearchView.class);
        search.setQuery("西湾", false);
        ListView list = (ListView) find.findViewById(R.id.lv_list);
        app.waitFor("search results", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.waitFor("the pick going back", find::isFinishing);

        assertEquals(1, shadowOf(find).getResultCode());
        SchoolBean school = (SchoolBean) shadowOf(find).getResultIntent().getSerializableExtra("school");
        assertEquals("西湾州立大学", school.getAcademy_cnname());
        assertTrue(backend("MyUser", "userAcademyInfo").contains("西湾州立大学"));
    }


    @Test
    public void squareSchoolListFiltersPagesSearchesAndOpensTheDetail() throws Exception {
        MainActivity main = logIn("13800000001");
        app.waitFor("the square menu", () -> find(main.getWindow().getDecorView(), GridView.class) != null);
        GridView menu = find(main.getWindow().getDecorView(), GridView.class);
        menu.performItemClick(null, 5, 5);
        Activity list = app.startNext();
        RecyclerView recycler = ((SchoolRecyclerFragment) page(list)).getRecyclerView();
        BaseRecyclerAdapter<SchoolBean> rows = (BaseRecyclerAdapter<SchoolBean>) recycler.getAdapter();
        app.waitFor("the first page", () -> rows.getItems().size() == 20);
        assertEquals("雾桥学院", rows.getItems().get(0).getAcademy_cnname());
        for (int i = 0; i < 20 && rows.getItems().size() == 20; i++) {
            recycler.scrollBy(0, 2000);
            app.advance(Duration.ZERO);
        }
        app.waitFor("the second page", () -> rows.getItems().size() == 22);
        recycler.scrollToPosition(0);
        app.advance(Duration.ZERO);

        choose(list, R.id.spinner1, "英国");
        app.waitFor("the UK schools", () -> names(rows).equals(Arrays.asList("雾桥学院", "北港大学", "石桥大学", "高地大学", "河谷学院")));
        choose(list, R.id.spinner3, "100-200名");
        app.waitFor("UK schools ranked 100-200", () -> names(rows).equals(Arrays.asList("高地大学")));
        choose(list, R.id.spinner1, list.getString(R.string.all));
        choose(list, R.id.spinner2, "中学");
        app.waitFor("the high schools", () -> names(rows).equals(Arrays.asList("松林高中", "湖畔学院高中部")));

        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = app.startNext();
        assertTrue(page(detail) instanceof SchoolDetailFragment);
        app.waitFor("the detail", () -> texts(detail).contains("Pinewood High School"));

        list.findViewById(R.id.search_view).performClick();
        Activity search = app.startNext();
        SearchView field = find(search.getWindow().getDecorView(), SearchView.class);
        field.setQuery("雾桥", false);
        app.waitFor("the school found", () -> texts(search).contains("Mistbridge College"));
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity logIn(String phone) {
        Activity login = app.start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("dudu1234");
        login.findViewById(R.id.btn_login).performClick();
        app.waitFor("login", login::isFinishing);
        return (MainActivity) app.startNext();
    }

    private static Fragment page(Activity activity) {
        return ((SimpleBackActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens a spinner's list and taps the entry with the text. */
    private void choose(Activity activity, int spinnerId, String text) throws Exception {
        NiceSpinner spinner = (NiceSpinner) activity.findViewById(spinnerId);
        spinner.performClick();
        java.lang.reflect.Field field = NiceSpinner.class.getDeclaredField("listView");
        field.setAccessible(true);
        ListView list = (ListView) field.get(spinner);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                app.advance(Duration.ZERO);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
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
        StringBuilder url = new StringBuilder(TestAppContext.BACKEND.url()).append("/index.php?app=api&mod=").append(mod)
                .append("&act=").append(act)
                .append("&oauth_token=").append(AppContext.getInstance().getOauthToken())
                .append("&oauth_token_secret=").append(AppContext.getInstance().getOauthTokenSecret());
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
