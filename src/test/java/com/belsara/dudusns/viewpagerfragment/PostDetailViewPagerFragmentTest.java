/*
 * Robolectric tests of a feed's detail screen opened from the public timeline. Each test first
 * posts a feed through FeedTestKit.api, logs in through the app and taps the first timeline row.
 * It then checks both the detail screen and the server's view of the feed, read back through the
 * same api helper. The first test also returns to the timeline with the detail's result and checks
 * that the row's counts were updated from it. The second checks that an empty comment is refused
 * before reaching the server.
 */
package com.belsara.dudusns.viewpagerfragment;

import static com.belsara.dudusns.FeedTestKit.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.Comment;
import com.belsara.dudusns.bean.PostBean;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.fragment.PostCommentListFragment;
import com.belsara.dudusns.fragment.PostFragment;
import com.belsara.dudusns.fragment.UserSimpleInfoFragment;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.activity.DetailActivity;
import com.belsara.dudusns.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Feed detail from the public timeline: header, likes and comments tabs, like, collect, comment, share, add friend, counts back to the row. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailViewPagerFragmentTest {
    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        app.finishAll();
    }

    @Test
    public void feedDetailLikesCollectsCommentsAndHandsTheCountsBackToTheList() throws Exception {
        // The feed gets one like and one comment before the viewer logs in, so the detail screen
        // starts at one like and one comment.
        String feedId = api(3, "WeiboStatuses/update", "content", "第一次在雪里骑车").getJSONObject("data").getString("feed_id");
        api(1, "WeiboStatuses/add_digg", "feed_id", feedId);
        api(1, "WeiboStatuses/comment", "row_id", feedId, "content", "注意安全");
        MainActivity main = FeedTestKit.logIn(app, "13800000002");
        PostFragment list = FeedTestKit.openPublicTimeline(app, main);
        Activity feeds = list.getActivity();
        ListView rows = list.getListView();
        app.waitFor("the public timeline", () -> FeedTestKit.rows(list).getDataSize() > 0);
        // The feed just posted must be the first row, since the tap below opens row 0.
        assertEquals(feedId, FeedTestKit.rows(list).getItem(0).getFeed_id());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The start request is kept so backWithResult can answer it with the detail screen's
        // result later.
        ShadowActivity.IntentForResult request = shadowOf(feeds).peekNextStartedActivityForResult();
        DetailActivity detail = (DetailActivity) app.startNext();
        PostDetailViewPagerFragment page = FeedTestKit.fragment(detail, PostDetailViewPagerFragment.class);
        app.waitFor("the feed", () -> FeedTestKit.text(detail.findViewById(R.id.header_container), "第一次在雪里骑车") != null);
        assertNotNull(FeedTestKit.text(detail.findViewById(R.id.header_container), "苏学姐"));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_zan)).getText().toString());
        UserSimpleInfoFragment likes = FeedTestKit.fragment(detail, UserSimpleInfoFragment.class);
        // Waits for the likes tab to load and checks the one user who liked the feed.
        app.waitFor("the likes tab", () -> likes.getListView().getAdapter() != null && likes.getListView().getAdapter().getCount() > 0);
        assertEquals("嘟嘟小助手", ((User) likes.getListView().getAdapter().getItem(0)).getUsername());

        View like = detail.findViewById(R.id.iv_zan);
        like.performClick();
        // Waits on the server's is_digg flag instead of the view; the screen must then show the
        // icon selected and the count raised from 1 to 2.
        app.waitFor("the like", () -> api(2, "WeiboStatuses/show", "id", feedId).optInt("is_digg") == 1);
        assertTrue(like.isSelected());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_zan)).getText().toString());

        View collect = detail.findViewById(R.id.iv_collect);
        collect.performClick();
        // The collect is confirmed the same way, through the server's is_coll flag.
        app.waitFor("the collect", () -> api(2, "WeiboStatuses/show", "id", feedId).optInt("is_coll") == 1);
        assertTrue(collect.isSelected());

        PostCommentListFragment comments = FeedTestKit.fragment(detail, PostCommentListFragment.class);
        detail.emojiFragment.getEditText().setText("下次带上我");
        // The send button is found by its label inside the emoji keyboard view.
        FeedTestKit.text(detail.findViewById(R.id.emoji_keyboard), "发送").performClick();
        // The comments tab first shows the seeded comment alone, with the header count at 1. After
        // the send it holds two, with the new one at position 0.
        app.waitFor("the comments tab", () -> comments.getCommentAdapter().getDataSize() == 1);
        assertEquals("全部评论(1)", ((TextView) comments.getView().findViewById(R.id.comment_size_tv)).getText().toString());
        app.waitFor("the new comment", () -> comments.getCommentAdapter().getDataSize() == 2
                && "下次带上我".equals(((Comment) comments.getCommentAdapter().getItem(0)).getContent()));
        // A sent comment clears the input field.
        assertEquals("", detail.emojiFragment.getEditText().getText().toString());
        // The server counts the seeded comment plus the new one.
        assertEquals("2", api(2, "WeiboStatuses/show", "id", feedId).optString("comment_count"));

        detail.findViewById(R.id.iv_share).performClick();
        app.advance(Duration.ZERO);
        // The share button opens a dialog; it is dismissed so the next latest-dialog check sees
        // only the one opened after it.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping the time area in the header opens a dialog that offers the report entry.
        detail.findViewById(R.id.header_container).findViewById(R.id.ll_time).performClick();
        app.advance(Duration.ZERO);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(FeedTestKit.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
        ShadowDialog.getLatestDialog().dismiss();

        TextView addFriend = (TextView) detail.findViewById(R.id.add_btn);
        // The button reads "加好友"; its click opens the apply-reason page, with the feed's author
        // passed in the page arguments under user_bean.
        assertEquals("加好友", addFriend.getText().toString());
        addFriend.performClick();
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(PageType.ADD_FRIEND_APPLY_REASON.getId(), apply.getIntExtra("BUNDLE_KEY_PAGE", 0));
        assertEquals("苏学姐", ((User) apply.getBundleExtra("BUNDLE_KEY_ARGS").getSerializable("user_bean")).getUsername());

        // Returning with the detail's result must update the row: 1 seeded like plus 1 gives 2
        // likes, and 1 seeded comment plus 1 gives 2 comments, with the like and collect flags
        // set.
        FeedTestKit.backWithResult(app, feeds, detail, request.intent);
        PostBean row = FeedTestKit.rows(list).getItem(0);
        assertEquals("2", row.getDigg_count());
        assertEquals(1, row.getIs_digg());
        assertEquals(1, row.getIs_coll());
        assertEquals("2", row.getComment_count());
    }


    @Test
    public void anEmptyCommentIsRefusedWithTheScreensMessage() throws Exception {
        String feedId = api(3, "WeiboStatuses/update", "content", "今天的图书馆好安静").getJSONObject("data").getString("feed_id");
        PostFragment list = FeedTestKit.openPublicTimeline(app, FeedTestKit.logIn(app, "13800000002"));
        app.waitFor("the public timeline", () -> FeedTestKit.rows(list).getDataSize() > 0);
        list.getListView().performItemClick(list.getListView().getChildAt(0), 0, 0);
        DetailActivity detail = (DetailActivity) app.startNext();
        app.waitFor("the feed", () -> FeedTestKit.text(detail.findViewById(R.id.header_container), "今天的图书馆好安静") != null);

        // Sends with the input left empty.
        FeedTestKit.text(detail.findViewById(R.id.emoji_keyboard), "发送").performClick();
        app.advance(Duration.ofSeconds(1));
        assertEquals(detail.getString(R.string.tip_comment_content_empty), ShadowToast.getTextOfLatestToast());
        // The refusal adds nothing to the comments tab, and the server still counts no comments.
        assertEquals(0, FeedTestKit.fragment(detail, PostCommentListFragment.class).getCommentAdapter().getDataSize());
        assertEquals("0", api(2, "WeiboStatuses/show", "id", feedId).getString("comment_count"));
    }
}
