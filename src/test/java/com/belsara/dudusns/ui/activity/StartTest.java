/*
 * Robolectric tests of the launch path: SplashActivity's timed start image, the first-run guide
 * pager, login, the four main tabs, and the splash's init-info check. Each test drives screens
 * through the shared AppRunner against the test backend. tearDown finishes every started activity
 * and sets the backend's init status back to 1, so a status set by one test doesn't reach the
 * next.
 */
package com.belsara.dudusns.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.R;
import com.belsara.dudusns.TestAppContext;
import com.belsara.dudusns.ui.MainTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The program's start: launcher, first-run guide, login, main tabs, and the init-info statuses. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        app.finishAll();
        TestAppContext.BACKEND.setInitStatus(1);
    }

    @Test
    public void launcherGuidesFirstRunToLoginThenOpensLoginOrMainTabs() {
        SplashActivity splash = app.start(SplashActivity.class, null);
        assertNotNull("the bundled start image", ((ImageView) splash.findViewById(R.id.iv_start_img)).getDrawable());
        // Six advanced seconds carry the first run past the start image to the guide pager.
        app.advance(Duration.ofSeconds(6));
        ViewPager guide = (ViewPager) splash.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Jumps to page 3 without animation; visible then finds the button with id bt on the page
        // that is shown.
        guide.setCurrentItem(3, false);
        app.advance(Duration.ZERO);
        visible(guide, R.id.bt).performClick();
        assertTrue(app.startNext() instanceof LoginActivity);
        // The guide has now been passed, so the second launch goes from the splash straight to
        // login.
        app.finishAll();

        app.start(SplashActivity.class, null);
        app.advance(Duration.ofSeconds(6));
        LoginActivity login = (LoginActivity) app.startNext();
        logIn(login);
        MainActivity main = (MainActivity) app.startNext();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
        // The tab labels must appear in this order.
        assertEquals(Arrays.asList("广场", "圈子", "消息", "我的"), AppRunner.texts(tabs));
        for (MainTab tab : MainTab.values()) {
            // Each label must have a laid-out width above zero, and a click on its tab must show
            // the fragment tagged with that tab's name.
            assertTrue(tab.name(), AppRunner.find(tabs.getChildAt(tab.getIndex()), TextView.class).getWidth() > 0);
            tabs.getChildAt(tab.getIndex()).performClick();
            app.advance(Duration.ZERO);
            assertTrue(tab.name(), main.getSupportFragmentManager().findFragmentByTag(tab.name()).isVisible());
        }
        app.finishAll();

        // With the session from the login above still stored, the third launch skips login and
        // opens the main tabs.
        app.start(SplashActivity.class, null);
        app.advance(Duration.ofSeconds(6));
        assertTrue(app.startNext() instanceof MainActivity);
    }

    @Test
    public void initInfoForcingLogoutLogsOutAndOpensLogin() {
        logIn(app.start(LoginActivity.class, null));
        assertTrue(AppContext.getInstance().isLogin());
        // With init status 902 from the backend, the splash shows a dialog, and its OK button must
        // log the user out and open login.
        TestAppContext.BACKEND.setInitStatus(902);

        app.start(SplashActivity.class, null);
        app.waitFor("the init-info dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRunner.button(dialog.getWindow().getDecorView(), dialog.getContext().getString(R.string.ok)).performClick();
        app.advance(Duration.ZERO);

        assertFalse(AppContext.getInstance().isLogin());
        assertTrue(app.startNext() instanceof LoginActivity);
    }

    /**
     * Waits for login to finish, so callers can go straight on to startNext.
     */
    private void logIn(Activity login) {
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("dudu1234");
        login.findViewById(R.id.btn_login).performClick();
        app.waitFor("login", login::isFinishing);
    }

    /**
     * Depth-first search that stops at any hidden view, so a matching id inside a hidden parent is
     * never returned; null when nothing matches.
     */
    private static View visible(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
