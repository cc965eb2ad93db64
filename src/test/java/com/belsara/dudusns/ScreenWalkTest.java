package com.belsara.dudusns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsara.dudusns.ui.MainTab;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens within three touches of the start, on a phone of 360 x 740 dp, reached by touch
 * events at the controls' places: every control and text shown has a size, lies on the screen
 * (or in something that scrolls), is what a touch at its middle reaches, and a button of text
 * has its word. Each screen's views with their places go to target/walk/NAME.txt and its picture
 * to target/walk/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private static final File DIR = new File("target/walk");

    private final AppRunner app = new AppRunner();
    private final List<String> faults = new ArrayList<>();

    @After
    public void tearDown() {
        app.finishAll();
    }

    @Test
    public void eachScreenWithinThreeTouchesShowsItsControlsWhereATouchReachesThem() {
        Activity splash = app.start(SplashActivity.class, null);
        check(splash, "splash");
        app.advance(Duration.ofSeconds(6));
        ViewPager guide = (ViewPager) splash.findViewById(R.id.pager);
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        app.advance(Duration.ZERO);
        check(splash, "guide");
        tap(AppRunner.find(guide, View.class, v -> v.getId() == R.id.bt && v.isShown()));
        Activity login = app.startNext();
        check(login, "login");
        openAndBack(login.findViewById(R.id.bt_register), "register");
        openAndBack(login.findViewById(R.id.bt_forget_passwor), "find-password");

        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("dudu1234");
        tap(login.findViewById(R.id.btn_login));
        app.waitFor("login", login::isFinishing);
        MainActivity main = (MainActivity) app.startNext();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
        for (MainTab tab : MainTab.values()) {
            tap(tabs.getChildAt(tab.getIndex()));
            pause();
            assertTrue(tab.name(), main.getSupportFragmentManager().findFragmentByTag(tab.name()).isVisible());
            check(main, "tab-" + tab.name());
        }

        tap(tabs.getChildAt(MainTab.FIRSTTAB.getIndex()));
        pause();
        GridView menu = (GridView) main.findViewById(R.id.gv_menu);
        assertEquals(8, menu.getChildCount());
        for (int i = 0; i < menu.getChildCount(); i++) {
            openAndBack(menu.getChildAt(i), "square-menu-" + i);
        }

        openAndBack(shown(main, "美国名校申请经验分享"), "lecture");

        tap(tabs.getChildAt(MainTab.INFORMATION.getIndex()));
        pause();
        tap(shown(main, "好友"));
        pause();
        check(main, "messages-friends");

        tap(tabs.getChildAt(MainTab.EXPLORE.getIndex()));
        pause();
        AbsListView circles = AppRunner.find(main.findViewById(R.id.fl_main_content), AbsListView.class, View::isShown);
        openAndBack(circles.getChildAt(1), "circle");

        tap(tabs.getChildAt(MainTab.ME.getIndex()));
        pause();
        GridView grid = (GridView) main.findViewById(R.id.gv_operate);
        for (int i = 0; i < grid.getChildCount(); i++) {
            openAndBack(grid.getChildAt(i), "me-grid-" + i);
        }
        assertEquals(String.join("\n", faults), 0, faults.size());
    }

    private static TextView shown(Activity screen, String text) {
        return AppRunner.find(screen.findViewById(R.id.fl_main_content), TextView.class,
                t -> t.isShown() && text.equals(t.getText().toString()));
    }

    /** Taps the view, checks the screen it opens, and leaves that screen as the back key does. */
    private void openAndBack(View view, String name) {
        tap(view);
        app.waitFor(name + " to open", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity screen = app.startNext();
        pause();
        check(screen, name);
        screen.finish();
        app.advance(Duration.ZERO);
    }

    /** Lets the backend answer and the screen draw its next frames. */
    private void pause() {
        long end = System.currentTimeMillis() + 1000;
        app.waitFor("the backend", () -> System.currentTimeMillis() > end);
        app.advance(Duration.ofMillis(100));
    }

    /** A touch, down and up, at the middle of the view where it lies on its window. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a list acts on a tap once the pressed state has shown
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void check(Activity screen, String name) {
        View root = screen.getWindow().getDecorView();
        DIR.mkdirs();
        try (PrintWriter out = new PrintWriter(new File(DIR, name + ".txt"), "UTF-8")) {
            walk(root, root, "", out, name);
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream png = new FileOutputStream(new File(DIR, name + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Writes each view with its place, and notes each control or text that a person can't reach or read. */
    private void walk(View view, View root, String indent, PrintWriter out, String screen) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        out.println(indent + view.getClass().getSimpleName() + "#" + id + (view.isShown() ? "" : " hidden") + " "
                + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + " " + text);
        boolean container = view instanceof AbsListView || view instanceof RecyclerView;
        // the action bar is the platform's: its title and menu place themselves
        if (view.isShown() && !container && (view.isClickable() || text.trim().length() > 0)
                && !within(view, android.support.v7.widget.Toolbar.class)) {
            // pages lie beside the one shown, and what scrolls may lie beyond the screen
            boolean scrolls = within(view, ScrollView.class, HorizontalScrollView.class, AbsListView.class, RecyclerView.class);
            String fault = null;
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                fault = "0 px";
            } else if (view instanceof TextView && !(view instanceof EditText) && text.isEmpty() && view.getBackground() == null) {
                fault = "no word";
            } else if (!scrolls && (at[1] < 0 || at[1] + view.getHeight() > root.getHeight()
                    || !within(view, ViewPager.class) && (at[0] < 0 || at[0] + view.getWidth() > root.getWidth()))) {
                fault = "off the screen";
            } else if (view.isClickable() && !scrolls && at[0] >= 0 && at[0] < root.getWidth()
                    && !reaches(target(root, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f), view)) {
                fault = "covered";
            }
            if (fault != null) {
                faults.add(screen + ": " + view.getClass().getSimpleName() + "#" + id + " \"" + text + "\" " + fault);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), root, indent + "  ", out, screen);
            }
        }
    }

    /** The view a touch at x, y goes to: the topmost shown clickable view there, as Android dispatches it. */
    private static View target(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = target(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private static boolean reaches(View touched, View view) {
        for (View v = touched; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view lies inside a view of one of the types. */
    private static boolean within(View view, Class<?>... types) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            for (Class<?> type : types) {
                if (type.isInstance(p)) {
                    return true;
                }
            }
        }
        return false;
    }
}
