package com.belsara.dudusns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.StrategyWithTagFragment;
import com.belsara.dudusns.ui.activity.LoginActivity;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.ui.activity.StrategyDetialActivity;
import com.belsara.dudusns.viewpagerfragment.SquareFragment;
import com.belsara.dudusns.widget.PullToRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Guides, experience, seniors and Q&A, questionnaire: each job from the main tabs, logged in. */
@RunWith(RobolectricTestRunner.class)
public class GuidesQaTest {

    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        app.finishAll();
    }

    @Test
    public void guidesMineByTagSearchReadCollectAndComment() {
        MainActivity main = FeedTestKit.logIn(app, "13800000005");
        FragmentActivity mine = openMenu(main, 0);
        StrategyRecyclerUserFragment my = fragment(mine, StrategyRecyclerUserFragment.class);
        RecyclerView myList = (RecyclerView) my.getView().findViewById(R.id.recyclerView);
        // header and the "more" row; no guide collected yet
        app.waitFor("my guides", () -> myList.getAdapter().getItemCount() == 2);
        click(myList, 1);
        FragmentActivity byTag = (FragmentActivity) app.startNext();
        StrategyWithTagFragment tagged = fragment(byTag, StrategyWithTagFragment.class);
        RecyclerView tags = (RecyclerView) tagged.getView().findViewById(R.id.rv_tag);
        app.waitFor("guide tags", () -> tags.getAdapter().getItemCount() == 5);
        RecyclerView guides = (RecyclerView) fragment(byTag, StrategyRecyclerFragment.class).getView().findViewById(R.id.recyclerView);
        app.waitFor("all guides", () -> texts(guides).contains("英国学生签证指南") && texts(guides).contains("美国本科申请全攻略"));
        click(tags, 3);
        app.waitFor("guides tagged 签证", () -> !texts(guides).contains("美国本科申请全攻略"));
        assertTrue(texts(guides).contains("英国学生签证指南"));

        tagged.getView().findViewById(R.id.ll_search).performClick();
        FragmentActivity search = (FragmentActivity) app.startNext();
        RecyclerView found = (RecyclerView) fragment(search, StrategyRecyclerFragment.class).getView().findViewById(R.id.recyclerView);
        app.waitFor("the search box", () -> AppRunner.find(search.getWindow().getDecorView(), SearchView.class) != null);
        AppRunner.find(search.getWindow().getDecorView(), SearchView.class).setQuery("美国", false);
        app.waitFor("guides found", () -> texts(found).contains("美国本科申请全攻略"));
        assertFalse(texts(found).contains("英国学生签证指南"));
        search.finish();

        click(guides, 0);
        StrategyDetialActivity detail = (StrategyDetialActivity) app.startNext();
        WebView web = (WebView) detail.findViewById(R.id.webview);
        TextView catalog = (TextView) detail.findViewById(R.id.tv_catalog);
        app.waitFor("the first chapter", () -> "1/2".equals(catalog.getText().toString()));
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("护照、录取确认函、资金证明"));
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        pull((PullToRefreshLayout) detail.findViewById(R.id.refresh_layout), -400);
        assertEquals("2/2", catalog.getText().toString());
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("提前一个月预约"));
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        pull((PullToRefreshLayout) detail.findViewById(R.id.refresh_layout), 400);
        assertEquals("1/2", catalog.getText().toString());
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        tap(catalog);
        DrawerLayout drawer = (DrawerLayout) detail.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 10 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
            app.advance(Duration.ofMillis(100));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        RecyclerView chapters = (RecyclerView) detail.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("第一章 材料清单", "第二章 预约与面签"), texts(chapters));
        click(chapters, 1);
        assertEquals("2/2", catalog.getText().toString());

        CheckBox collect = AppRunner.find(detail.getWindow().getDecorView(), CheckBox.class);
        collect.performClick();
        app.waitFor("the collect", () -> collect.isEnabled());
        assertTrue(collect.isSelected());
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(detail.findViewById(R.id.dayi));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals("4", chat.getStringExtra("account"));
        tap(detail.findViewById(R.id.iv_quanzi));
        Intent circle = shadowOf(detail).getNextStartedActivity();
        assertEquals("12", circle.getBundleExtra("BUNDLE_KEY_ARGS").getString("QUANZI_ID"));

        tap(detail.findViewById(R.id.tv_comment));
        FragmentActivity comments = (FragmentActivity) app.startNext();
        RecyclerView commentList = (RecyclerView) fragment(comments, StrategyCommentFragment.class).getView().findViewById(R.id.recyclerView);
        ((EditText) AppRunner.find(comments.getWindow().getDecorView(), EditText.class)).setText("材料清单很有用");
        AppRunner.find(comments.getWindow().getDecorView(), Button.class).performClick();
        app.waitFor("the comment", () -> texts(commentList).contains("材料清单很有用"));
        comments.finish();
        detail.finish();
        byTag.finish();

        my.refresh();
        app.waitFor("the collected guide in my guides", () -> texts(myList).contains("英国学生签证指南"));
        shadowOf(mine).clickMenuItem(R.id.text_menu);
        app.waitFor("delete mode", () -> myList.findViewHolderForAdapterPosition(1) != null);
        myList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_delete).performClick();
        app.waitFor("the guide removed", () -> !texts(myList).contains("英国学生签证指南"));
        my.refresh();
        app.waitFor("my guides reloaded", () -> myList.getAdapter().getItemCount() == 2);
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the square's menu entry at the position and starts the page it opens. */
    private FragmentActivity openMenu(MainActivity main, int position) {
        SquareFragment square = fragment(main, SquareFragment.class);
        app.waitFor("the square menu", () -> square.getView() != null && square.getView().findViewById(R.id.gv_menu) != null
                && ((AdapterView<?>) square.getView().findViewById(R.id.gv_menu)).getAdapter() != null);
        AdapterView<?> menu = (AdapterView<?>) square.getView().findViewById(R.id.gv_menu);
        menu.performItemClick(null, position, position);
        return (FragmentActivity) app.startNext();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " in " + AppRunner.describe(activity));
    }

    /** Taps the view and lets the main looper run what the tap posts. */
    private void tap(View view) {
        assertTrue(view.performClick());
        app.advance(Duration.ZERO);
    }

    private void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        app.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        app.waitFor("the tap", () -> true);
    }

    /** Drags the pull layout by dy (down when positive) and lets the chapter it asks for load. */
    private void pull(PullToRefreshLayout layout, int dy) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 500 + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
        app.waitFor("the pull", () -> true);
    }

    /** A page the backend replacement serves, as the web view would fetch it. */
    private static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        AppRunner.collectTexts(view, out);
        return out;
    }
}
