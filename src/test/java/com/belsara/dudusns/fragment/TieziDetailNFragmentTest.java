/*
 * Drives a circle post's detail screen end to end against the test backend. It logs in, finds the
 * post's digest row in the square's recommend list, opens it and checks the web page the screen
 * loads. Each action then goes through the bottom bar, the emoji keyboard or the more menu. Its
 * result is checked on the backend through `post`, or in the page HTML fetched again with
 * `FeedTestKit.page`. Every step that waits on the network goes through `app.waitFor`, because
 * replies arrive after the click returns. The helpers share the `app` runner, which also hands
 * back the activity a tap started through `startNext`.
 */
package com.belsara.dudusns.fragment;

import static com.belsara.dudusns.FeedTestKit.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;

import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.TestAppContext;
import com.belsara.dudusns.bean.Recommend;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.media.SelectImageActivity;
import com.belsara.dudusns.ui.activity.DetailNActivity;
import com.belsara.dudusns.ui.dialog.GiftDialog;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.viewpagerfragment.SquareFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A circle post's detail from the square's digest rows: its web page, comment, floor reply, like, collect, share, reward, report. */
@RunWith(RobolectricTestRunner.class)
public class TieziDetailNFragmentTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own runner.
     */
    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        // Finishes every activity the test opened, so none stays behind for the next test.
        app.finishAll();
    }

    @Test
    public void circlePostShowsItsPageAndTakesCommentsRepliesLikesAndCollects() throws Exception {
        MainActivity main = FeedTestKit.logIn(app, "13800000002");
        SquareFragment square = (SquareFragment) main.getSupportFragmentManager().findFragmentByTag("FIRSTTAB");
        // Post 22 is opened from its digest row. `openDigest` fails the test if no such row is in
        // the list.
        DetailNActivity detail = openDigest(square, "22");
        WebView web = (WebView) detail.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded page must be the backend's post page for id 22. The assert message shows the
        // actual URL when it differs.
        assertTrue(url, url.startsWith(TestAppContext.BACKEND.url() + "/index.php?app=webapp&mod=Weiba&act=showPostInfo&post_id=22"));
        assertTrue(FeedTestKit.page(url).contains("签证面试常见问题汇总"));
        // The bar's like count starts at "0" here. Waiting for it also makes sure the post info
        // has loaded before the like is tapped.
        app.waitFor("the bar counts", () -> "0".equals(detail.upText.getText().toString()));

        detail.findViewById(R.id.ll_detail_up).performClick();
        // The like is confirmed on the backend (`is_digg` becomes 1) before the bar is expected to
        // read "1".
        app.waitFor("the like", () -> post(22).optInt("is_digg") == 1);
        assertEquals("1", detail.upText.getText().toString());
        detail.findViewById(R.id.ll_detail_collect).performClick();
        app.waitFor("the collect", () -> post(22).optInt("is_collect") == 1);

        detail.findViewById(R.id.ll_detail_comment).performClick();
        detail.emojiFragment.getEditText().setText("第三个问题最难答");
        // The keyboard's send button is found by its label, so the send goes out only after the
        // text is in the edit field.
        FeedTestKit.text(detail.findViewById(R.id.emoji_keyboard), "发送").performClick();
        app.waitFor("the new floor", () -> FeedTestKit.page(url).contains("第三个问题最难答"));

        // a floor's reply link, as the page's link is tapped
        String html = FeedTestKit.page(url);
        // The reply link is the first `href` after the new floor's text that ends at a "回复"
        // anchor. For `...第三个问题最难答...href="a?x=1&amp;y=2">回复`, `+6` skips `href="`, and `&amp;` is
        // turned back into `&`, which gives `a?x=1&y=2`.
        int at = html.indexOf("第三个问题最难答");
        String link = html.substring(html.indexOf("href=\"", at) + 6, html.indexOf("\">回复", at)).replace("&amp;", "&");
        // The client must not claim the reply link. It is then loaded in the WebView as a tap
        // would load it, and the next send is expected to appear as a reply, "林学长: 同意".
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        web.loadUrl(link);
        detail.emojiFragment.getEditText().setText("同意");
        FeedTestKit.text(detail.findViewById(R.id.emoji_keyboard), "发送").performClick();
        app.waitFor("the floor reply", () -> FeedTestKit.page(url).contains("林学长: 同意"));

        // a reply with a picture from the app's picker
        FeedTestKit.Rows.rows = new Object[][]{{PubFragmentTest.picture(RuntimeEnvironment.getApplication().getCacheDir(), "visa.png")}};
        Robolectric.setupContentProvider(FeedTestKit.Rows.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        detail.findViewById(R.id.ll_detail_comment).performClick();
        RecyclerView strip = detail.emojiFragment.getImageListView();
        // The strip is measured and laid out by hand so that it creates its view holders. Without
        // that, `findViewHolderForAdapterPosition(0)` has nothing to return.
        strip.measure(0, 0);
        strip.layout(0, 0, 480, 100);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        SelectImageActivity picker = (SelectImageActivity) app.startNext();
        GridView library = FeedTestKit.find(picker.findViewById(android.R.id.content), GridView.class);
        // The picker's grid loads from the provider asynchronously. It must show the one row
        // before the row can be tapped.
        app.waitFor("the pictures", () -> library.getAdapter().getCount() == 1);
        library.performItemClick(null, 0, 0);
        // The done button's label counts the picked pictures against the limit, so "完成(1/9)"
        // exists only after exactly one pick.
        FeedTestKit.text(picker.findViewById(android.R.id.content), "完成(1/9)").performClick();
        // Runs the posted work that carries the picker's result back to the detail screen, so the
        // image adapter holds the picture.
        app.advance(Duration.ZERO);
        assertEquals(1, detail.getImageAdapter().getItems().size());
        detail.emojiFragment.getEditText().setText("附上我的面签材料");
        FeedTestKit.text(detail.findViewById(R.id.emoji_keyboard), "发送").performClick();
        app.waitFor("the picture reply", () -> FeedTestKit.page(url).contains("附上我的面签材料"));
        String withPicture = FeedTestKit.page(url);
        // The picture reply's HTML must hold an `/uploads/` path after the reply text, which shows
        // that the picture was stored with it.
        assertTrue(withPicture.indexOf("/uploads/", withPicture.indexOf("附上我的面签材料")) > 0);

        detail.findViewById(R.id.ll_detail_share).performClick();
        app.advance(Duration.ZERO);
        // The share button must put a dialog on screen. It is dismissed so that the next
        // `getLatestDialog` refers to the reward dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.ll_detail_shang).performClick();
        app.advance(Duration.ZERO);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // A report goes through the more menu, and the first reason in the reason dialog's list is
        // chosen.
        chooseMore(detail, "举报");
        ListView reasons = FeedTestKit.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        app.waitFor("the report", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        // my own post: delete it
        detail.finish();
        app.advance(Duration.ZERO);
        // Post 23 is this account's own, so its more menu offers "删除".
        DetailNActivity mine = openDigest(square, "23");
        app.waitFor("the bar counts", () -> mine.upText.getText().length() > 0);
        chooseMore(mine, "删除");
        app.waitFor("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete, the backend's post info answers with status 0 for post 23.
        assertEquals(0, api(2, "Post/getPostInfo", "post_id", "23").getInt("status"));
    }

    /**
     * Opens the more menu and taps the row whose text matches `action`. The menu's list is found
     * inside the latest popup window. The test fails if no row matches.
     */
    private void chooseMore(DetailNActivity detail, String action) {
        app.waitFor("the more button", () -> detail.findViewById(R.id.operate_menu) != null);
        detail.findViewById(R.id.operate_menu).performClick();
        app.advance(Duration.ZERO);
        ListView items = FeedTestKit.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        // `getChildCount` covers only the rows the list has made views for, so an item that has no
        // view is not found.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (FeedTestKit.text(items.getChildAt(i), action) != null) {
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
                app.advance(Duration.ZERO);
                return;
            }
        }
        throw new AssertionError("no " + action + " in the more menu");
    }

    /**
     * Wraps the checked exception in an `AssertionError` so that the lambdas given to `waitFor`
     * can call this helper.
     */
    private static JSONObject post(int id) {
        try {
            return api(2, "Post/getPostInfo", "post_id", String.valueOf(id)).getJSONObject("aobj");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for more than two items, then tries only positions 1 through count−2. The first and
     * last positions are never cast to `Recommend`. A row matches when its type is "digest" and
     * its post id equals `postId`.
     */
    private DetailNActivity openDigest(SquareFragment square, String postId) {
        RecyclerView list = square.getRecyclerView();
        app.waitFor("the recommend list", () -> list.getAdapter().getItemCount() > 2);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        for (int i = 1; i < adapter.getItemCount() - 1; i++) {
            Recommend row = (Recommend) adapter.getItem(i);
            if ("digest".equals(row.getType()) && postId.equals(row.getData().post_id)) {
                // The list scrolls to the row first and runs the layout, so the row has a view
                // holder to click.
                list.scrollToPosition(i);
                app.advance(Duration.ZERO);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return (DetailNActivity) app.startNext();
            }
        }
        throw new AssertionError("no digest row for post " + postId);
    }
}
