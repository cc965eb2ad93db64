/*
 * An end-to-end Robolectric test of one comment's life on a feed. FeedTestKit.api calls seed the
 * data, and the user number passed first is the user the call acts for: the reply posted as user 5
 * is later checked to carry to_uid "5". The test then logs in, opens the public timeline's first
 * row into DetailActivity and checks the comment row there. From that row it likes the comment,
 * opens the comment's detail page and replies to the reply. Last, the feed's author deletes the
 * feed and the test checks that the comment page then shows a load error.
 */
package com.belsara.dudusns.fragment;

import static com.belsara.dudusns.FeedTestKit.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.Comment;
import com.belsara.dudusns.dudu_library.emoji.KJEmojiFragment;
import com.belsara.dudusns.ui.activity.DetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Comment detail from a feed's comments tab: liking a comment, the comment and its replies, replying. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailFragmentTest {
    /**
     * Holds the activities the test starts; each page a tap opens is taken with app.startNext()
     * and used as that page.
     */
    private final AppRunner app = new AppRunner();

    /**
     * Finishing every started activity keeps one test's screens from staying alive into the next.
     */
    @After
    public void tearDown() {
        // Runs after every test, even a failing one, so the next test starts with no screens open.
        app.finishAll();
    }

    @Test
    public void commentIsLikedThenItsDetailShowsRepliesAndTakesANewReply() throws Exception {
        // User 3 writes the feed, so user 3 is the one who can destroy it at the end of the test.
        String feedId = api(3, "WeiboStatuses/update", "content", "求推荐波士顿的租房中介").getJSONObject("data").getString("feed_id");
        // User 1 comments on the feed; the reply below names this comment and this user as its
        // target.
        String commentId = api(1, "WeiboStatuses/comment", "row_id", feedId, "content", "可以看看学校的租房板块")
                .getJSONObject("data").getString("comment_id");
        // User 5 answers user 1's comment, so the reply belongs under the comment and is not a
        // top-level comment.
        String replyId = api(5, "WeiboStatuses/comment", "row_id", feedId, "content", "同问", "to_comment_id", commentId, "to_uid", "1")
                .getJSONObject("data").getString("comment_id");

        PostFragment list = FeedTestKit.openPublicTimeline(app, FeedTestKit.logIn(app, "13800000002"));
        // The row tapped next is only the seeded feed if it is the newest one at the top of the
        // timeline.
        app.waitFor("the public timeline", () -> FeedTestKit.rows(list).getDataSize() > 0);
        list.getListView().performItemClick(list.getListView().getChildAt(0), 0, 0);
        DetailActivity detail = (DetailActivity) app.startNext();
        PostCommentListFragment comments = FeedTestKit.fragment(detail, PostCommentListFragment.class);
        // A count of 1 shows that the reply is kept inside its comment's row and is not a row of
        // its own.
        app.waitFor("the comments tab", () -> comments.getCommentAdapter().getDataSize() == 1);
        ListView rows = comments.getListView();
        // Child views start with the list headers, so the first comment row comes right after
        // them.
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        assertNotNull(FeedTestKit.text(row, "可以看看学校的租房板块"));
        assertNotNull(FeedTestKit.text(row, "小雨: 同问"));
        // The row has to show the same yyyy-MM-dd HH:mm form that timeOf builds from the server's
        // ctime.
        assertEquals(timeOf(commentId), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        row.findViewById(R.id.iv_zan).performClick();
        // The like counter turning to "1" shows that the like request has finished.
        app.waitFor("the comment's like", () -> "1".equals(((TextView) row.findViewById(R.id.tv_zan)).getText().toString()));
        assertTrue(row.findViewById(R.id.iv_zan).isSelected());
        // The like is checked twice: on the adapter's model and on the server's copy of the
        // comment.
        assertEquals(1, ((Comment) comments.getCommentAdapter().getItem(0)).is_digg);
        assertEquals(1, api(2, "WeiboStatuses/getCommentInfo", "comment_id", commentId).getInt("is_digg"));

        // back with the keyboard open closes the keyboard and stays on the feed
        FeedTestKit.fragment(detail, KJEmojiFragment.class).getEditText().performClick();
        // A back key press while the emoji input is focused must not finish DetailActivity.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(detail.isFinishing());

        // The position passed must count the header views, as the list's own item click would.
        rows.performItemClick(row, rows.getHeaderViewsCount(), 0);
        Activity page = app.startNext();
        CommentDetailFragment commentDetail = FeedTestKit.fragment((FragmentActivity) page, CommentDetailFragment.class);
        app.waitFor("the comment", () -> FeedTestKit.text(commentDetail.getListView(), "可以看看学校的租房板块") != null);
        assertNotNull(FeedTestKit.text(commentDetail.getListView(), "嘟嘟小助手"));
        app.waitFor("its replies", () -> FeedTestKit.text(commentDetail.getListView(), "同问") != null);
        View reply = FeedTestKit.text(commentDetail.getListView(), "同问");
        // Climbs from the matched text view up to the row that is a direct child of the list,
        // because tv_time is looked up inside that row.
        while (reply.getParent() != commentDetail.getListView()) {
            reply = (View) reply.getParent();
        }
        assertEquals(timeOf(replyId), ((TextView) reply.findViewById(R.id.tv_time)).getText().toString());

        // a tap on a reply answers that reply and its author
        commentDetail.getListView().performItemClick(reply, commentDetail.getListView().getPositionForView(reply), 0);
        // The comment page's input box; the tap on the reply above has set the reply as the target
        // of the next send.
        KJEmojiFragment input = FeedTestKit.fragment((FragmentActivity) page, KJEmojiFragment.class);
        input.getEditText().setText("我也在找，一起吧");
        FeedTestKit.text(input.getView(), "发送").performClick();
        app.waitFor("the reply", () -> FeedTestKit.text(commentDetail.getListView(), "我也在找，一起吧") != null);
        // The list holds the older reply ("同问") and the new one, so the test expects exactly two.
        JSONArray replies = api(2, "WeiboStatuses/comments", "id", feedId, "comment_id", commentId).getJSONArray("list");
        assertEquals(2, replies.length());
        // The input box is emptied once the reply has been sent.
        assertEquals("", input.getEditText().getText().toString());
        // The server's order is not relied on: the new reply is whichever of the two is not "同问".
        JSONObject answer = replies.getJSONObject(0).getString("content").equals("同问") ? replies.getJSONObject(1) : replies.getJSONObject(0);
        // The new reply answers the tapped reply (replyId) and that reply's author, user 5, not
        // the top-level comment.
        assertEquals(replyId, answer.getString("to_comment_id"));
        assertEquals("5", answer.getString("to_uid"));

        // once the author deletes the feed, the comment's replies fail to load and the page says so
        page.finish();
        // Only the feed is destroyed; the comment row stays on screen in DetailActivity, which is
        // still open.
        api(3, "WeiboStatuses/destroy", "id", feedId);
        // The row and its position are the same ones used before, so the same comment's page opens
        // again.
        rows.performItemClick(row, rows.getHeaderViewsCount(), 0);
        CommentDetailFragment gone = FeedTestKit.fragment((FragmentActivity) app.startNext(), CommentDetailFragment.class);
        app.waitFor("the load error", () -> AppRunner.texts(gone.getView()).contains("加载失败，点击刷新"));
    }

    /** A comment's time as the comment detail's header shows it: its ctime seconds as yyyy-MM-dd HH:mm. */
    private static String timeOf(String commentId) throws Exception {
        // ctime is in seconds, so it is multiplied by 1000 to get the milliseconds Date takes; for
        // example 90 becomes 90000 ms. The result is formatted in the default locale and time
        // zone.
        long seconds = api(2, "WeiboStatuses/getCommentInfo", "comment_id", commentId).getLong("ctime");
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
