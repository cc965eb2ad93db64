/*
 * Opens the circle page as user 13800000001, takes the fragment of the pager's first page, and
 * clicks controls in its rows directly with performClick. For most actions it checks the row as it
 * looks right after the click, then reloads and checks what the backend returned. The order
 * matters: row 1 is the other user's post, and row 0 (the user's own) is deleted last, since the
 * deletion leaves one post and row 1 then no longer exists.
 */
package com.belsara.dudusns.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.Tiezi;
import com.belsara.dudusns.fragment.TieziRecyclerFragment;
import com.belsara.dudusns.ui.activity.DetailNActivity;
import com.belsara.dudusns.ui.activity.SimpleBackActivity;
import com.belsara.dudusns.ui.dialog.ShareDialog;
import com.belsara.dudusns.viewpagerfragment.QuanziViewPagerFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Circle post rows: like, collect, share, delete own, report, open the detail. */
@RunWith(RobolectricTestRunner.class)
public class TieziAdapterTest {

    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        app.finishAll();
    }

    @Test
    public void rowsLikeCollectShareReportDeleteOwnAndOpenTheDetail() {
        SimpleBackActivity page = QuanziViewPagerFragmentTest.openCircle(app, "13800000001", "美国留学");
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        assertEquals(Arrays.asList("签证面试常见问题汇总", "我的美国硕士申请时间线"), QuanziViewPagerFragmentTest.titles(app, pager, 0));
        // FragmentStatePagerAdapter.instantiateItem returns the fragment already held for position
        // 0 when there is one, so this reaches the list the pager shows rather than making a
        // second one.
        TieziRecyclerFragment all = (TieziRecyclerFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, 0);
        RecyclerView rv = all.getRecyclerView();

        // like and collect the other user's post; a refresh reads both back from the backend
        row(rv, 1).findViewById(R.id.iv_zan).performClick();
        row(rv, 1).findViewById(R.id.tv_collect).performClick();
        // These values are read from the row before any reload, so they show the change the click
        // made locally: a count of 1 and the collected label.
        assertEquals("1", text(row(rv, 1), R.id.tv_tiezi_zan_number));
        assertEquals(page.getString(R.string.collected), text(row(rv, 1), R.id.tv_collect));
        // A reload fills the adapter with newly parsed objects, so the item checks after it read
        // the backend's stored like and collect.
        refresh(all);
        assertEquals("1", item(rv, 1).getIs_digg());
        assertEquals(1, item(rv, 1).getDigg_count());
        assertEquals(1, item(rv, 1).isCollect());
        // A second tap on the like icon takes the like back, so the count drops from 1 to 0 and
        // stays 0 after a reload.
        row(rv, 1).findViewById(R.id.iv_zan).performClick();
        assertEquals("0", text(row(rv, 1), R.id.tv_tiezi_zan_number));
        refresh(all);
        assertEquals(0, item(rv, 1).getDigg_count());

        // share: the share dialog opens and a platform closes it
        row(rv, 1).findViewById(R.id.iv_fenxiang).performClick();
        app.waitFor("share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        AdapterView<?> platforms = (AdapterView<?>) share.findViewById(R.id.gv_share);
        // A null view at position 0 picks the first platform; the dialog must close on its own.
        platforms.performItemClick(null, 0, 0);
        assertFalse(share.isShowing());

        // report the other user's post: its menu only offers report
        row(rv, 1).findViewById(R.id.tv_more).performClick();
        assertEquals(Arrays.asList("举报"), menu());
        // Picking report opens a second list dialog of reasons, and pick always reads the newest
        // dialog, so the next call picks the reason from that list.
        pick("举报");
        pick("广告");
        app.waitFor("report", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        // open the detail from the body and from the comment icon
        row(rv, 1).findViewById(R.id.tiezi_content_view).performClick();
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // one the comment icon starts.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailNActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(item(rv, 1).getPost_id(), detail.getStringExtra("post_id"));
        // The default of true makes this fail when the extra is missing; only an explicit false
        // passes.
        assertFalse(detail.getBooleanExtra("shouldComment", true));
        row(rv, 1).findViewById(R.id.iv_ping).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBooleanExtra("shouldComment", false));

        // delete my own post: gone from the list, and from the backend's list
        row(rv, 0).findViewById(R.id.tv_more).performClick();
        assertEquals(Arrays.asList("删除", "举报"), menu());
        pick("删除");
        // The adapter's own list has to shrink to one before the reload, so the removal from the
        // row list is checked apart from the backend's.
        app.waitFor("delete", () -> ((com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter<?>) rv.getAdapter()).getItems().size() == 1);
        refresh(all);
        assertEquals(Arrays.asList("我的美国硕士申请时间线"), QuanziViewPagerFragmentTest.titles(app, pager, 0));
    }

    /** Reloads the list from the backend: waits until the rows hold newly parsed posts. */
    private void refresh(TieziRecyclerFragment f) {
        Object before = item(f.getRecyclerView(), 0);
        f.refresh();
        // The comparison is by identity: the reload counts as done once position 0 holds a
        // different object, even when its data is equal.
        app.waitFor("refresh", () -> item(f.getRecyclerView(), 0) != before);
    }

    private View row(RecyclerView rv, int position) {
        // Scrolling and advancing by zero run a layout pass that binds the row; without a bound
        // holder findViewHolderForAdapterPosition returns null.
        rv.scrollToPosition(position);
        app.advance(Duration.ZERO);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Tiezi item(RecyclerView rv, int position) {
        return (Tiezi) ((com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter<?>) rv.getAdapter()).getItem(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The labels of the list dialog on top. */
    private static java.util.List<String> menu() {
        ListView list = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(list.getAdapter().getItem(i).toString());
        return out;
    }

    private void pick(String label) {
        ListView list = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // A label not in the list gives an index of -1.
        list.performItemClick(null, menu().indexOf(label), 0);
        app.advance(Duration.ZERO);
    }

    /**
     * Searches depth first in child order and returns the first ListView it meets, or null when
     * the tree holds none.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
