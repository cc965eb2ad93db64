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
import android.widget.EditText;
import android.widget.ListView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.R;
import com.belsara.dudusns.TestAppContext;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.activity.LoginActivity;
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

/** The school jobs: filter list, detail and its entries, find and set my school, the school lists. */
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

    // ------------------------------------------------------------------ helpers

    private void logIn(String phone) {
        Activity login = app.start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("dudu1234");
        login.findViewById(R.id.btn_login).performClick();
        app.waitFor("login", login::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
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
