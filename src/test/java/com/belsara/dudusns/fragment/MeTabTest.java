package com.belsara.dudusns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.ui.MainTab;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.activity.LoginActivity;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.ui.activity.SimpleBackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The Me tab, profile, identity, another user's card, settings and web pages (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        app.finishAll();
    }

    @Test
    public void meTabShowsTheUserAndEachGridItemOpensItsPage() {
        MainActivity main = logIn("13800000001");
        CurrentUserCenter me = openMe(main);
        View view = me.getView();
        app.waitFor("the user's name", () -> "嘟嘟小助手".equals(text(view, R.id.tv_title)));
        assertEquals(me.getString(R.string.dudu_num, "1"), text(view, R.id.tv_dudu_num));
        GridView grid = (GridView) view.findViewById(R.id.gv_operate);
        assertEquals(9, grid.getCount());
        assertEquals(3, grid.getNumColumns());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_image).getVisibility());
        assertNotNull(((ImageView) cell.findViewById(R.id.iv_image)).getDrawable());

        Class<?>[] pages = {UserWalletFragment.class, PostFragment.class, TieziRecyclerFragment.class,
                UserCollectFragment.class, AbroadStateSelectFragment.class, SimpleWebViewFragment.class,
                SimpleWebViewFragment.class, SimpleWebViewFragment.class, SystemSettingFragment.class};
        for (int i = 0; i < pages.length; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            SimpleBackActivity page = (SimpleBackActivity) app.startNext();
            assertTrue("item " + i, pages[i].isInstance(current(page)));
            if (current(page) instanceof SimpleWebViewFragment) {
                String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
                assertTrue(url, i == 7 || url.startsWith(ApiClient.host + "/index.php?app=webapp"));
            }
            page.finish();
            app.advance(Duration.ZERO);
        }
    }

    // ------------------------------------------------------------------ helpers

    MainActivity logIn(String phone) {
        Activity login = app.start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("dudu1234");
        login.findViewById(R.id.btn_login).performClick();
        app.waitFor("login", login::isFinishing);
        return (MainActivity) app.startNext();
    }

    CurrentUserCenter openMe(MainActivity main) {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
        tabs.getChildAt(MainTab.ME.getIndex()).performClick();
        app.advance(Duration.ZERO);
        return (CurrentUserCenter) main.getSupportFragmentManager().findFragmentByTag(MainTab.ME.name());
    }

    static Fragment current(SimpleBackActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
