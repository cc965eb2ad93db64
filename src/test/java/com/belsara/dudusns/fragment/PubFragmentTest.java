/*
 * Drives the publish flow end to end under Robolectric: a logged-in user opens the public
 * timeline, taps its send menu item and works through the composer. The test fills a fake
 * MediaStore with two small PNG files written by picture(), so the image picker has exactly two
 * rows to offer. Each step leaves state the next one relies on. The draft saved on back press
 * refills the reopened composer, which then gains an emoji, a mention and two pictures before it
 * is sent. The shared AppRunner builds each launched activity with startNext and is closed out in
 * tearDown, and the sent post is checked both in the list adapter and through the backend.
 */
package com.belsara.dudusns.fragment;

import static com.belsara.dudusns.FeedTestKit.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.PostBean;
import com.belsara.dudusns.dudu_library.emoji.Emoji;
import com.belsara.dudusns.dudu_library.media.SelectImageActivity;
import com.belsara.dudusns.ui.activity.TweetActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Publishing a feed post from the feed list's publish button: empty post, draft, emoji, @mention, pictures, send. */
@RunWith(RobolectricTestRunner.class)
public class PubFragmentTest {
    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        app.finishAll();
    }

    /**
     * One long scenario, because every stage starts from the text the stage before left in the
     * composer.
     */
    @Test
    public void feedPostIsDraftedThenSentWithEmojiMentionAndPicturesAndShowsInTheList() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Rows.rows is static state that the registered provider reads, so it is set before
        // setupContentProvider. Each row has one column holding an absolute file path.
        FeedTestKit.Rows.rows = new Object[][]{{picture(dir, "maple1.png")}, {picture(dir, "maple2.png")}};
        Robolectric.setupContentProvider(FeedTestKit.Rows.class, MediaStore.AUTHORITY);
        // The picker reads MediaStore, so the storage read permission is granted before any
        // activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // logIn returns the main activity, and openPublicTimeline returns the list fragment whose
        // adapter is checked once the post is sent.
        PostFragment list = FeedTestKit.openPublicTimeline(app, FeedTestKit.logIn(app, "13800000002"));
        Activity feeds = list.getActivity();
        shadowOf(feeds).clickMenuItem(R.id.public_menu_send);
        TweetActivity pub = (TweetActivity) app.startNext();
        EditText content = (EditText) pub.findViewById(R.id.et_content);

        // Sending with an empty field must only show a toast and keep the composer open;
        // advance(Duration.ZERO) runs the pending main-thread work so the toast exists before it
        // is read.
        shadowOf(pub).clickMenuItem(R.id.text_menu);
        app.advance(Duration.ZERO);
        assertEquals(pub.getString(R.string.tip_content_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(pub.isFinishing());

        content.setText("周末去看枫叶");
        // Backing out with text in the field opens a confirm dialog, and tapping its OK button
        // stores the text as the draft and finishes the composer.
        pub.onBackPressed();
        app.advance(Duration.ZERO);
        FeedTestKit.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pub.getString(R.string.ok)).performClick();
        app.advance(Duration.ZERO);
        assertTrue(pub.isFinishing());
        assertEquals("周末去看枫叶", AppContext.getDraft());

        // Reopening from the same menu item must bring the stored draft back into the new
        // composer's field.
        shadowOf(feeds).clickMenuItem(R.id.public_menu_send);
        TweetActivity again = (TweetActivity) app.startNext();
        EditText restored = (EditText) again.findViewById(R.id.et_content);
        assertEquals("周末去看枫叶", restored.getText().toString());

        again.findViewById(R.id.ib_emoji_keyboard).performClick();
        app.advance(Duration.ZERO);
        GridView emojis = FeedTestKit.find(again.findViewById(R.id.emoji_keyboard_fragment), GridView.class);
        emojis.performItemClick(null, 0, 0);
        // The first emoji cell's value is appended right after the draft text; only the prefix is
        // asserted.
        assertTrue(restored.getText().toString().startsWith("周末去看枫叶" + ((Emoji) emojis.getItemAtPosition(0)).getValue()));

        again.findViewById(R.id.ib_mention).performClick();
        Activity friends = app.startNext();
        UserSimpleInfoFragment picker = FeedTestKit.fragment((FragmentActivity) friends, UserSimpleInfoFragment.class);
        ListView friendRows = picker.getListView();
        // The friend list loads asynchronously, so the test waits until a row carrying the
        // friend's name exists.
        app.waitFor("my friends", () -> FeedTestKit.text(friendRows, "嘟嘟小助手") != null);
        View friend = FeedTestKit.text(friendRows, "嘟嘟小助手");
        // The name is a TextView inside a row. The loop climbs to the ancestor that is a direct
        // child of the ListView, because getPositionForView and performItemClick work on whole
        // rows.
        while (friend.getParent() != friendRows) {
            friend = (View) friend.getParent();
        }
        friendRows.performItemClick(friend, friendRows.getPositionForView(friend), 0);
        app.advance(Duration.ZERO);
        assertTrue(friends.isFinishing());
        // The pick returns as "@name " with a trailing space at the end of the text; the message
        // argument prints the actual text if the check fails.
        assertTrue(restored.getText().toString(), restored.getText().toString().endsWith("@嘟嘟小助手 "));

        again.findViewById(R.id.ib_picture).performClick();
        SelectImageActivity picker2 = (SelectImageActivity) app.startNext();
        GridView library = FeedTestKit.find(picker2.findViewById(android.R.id.content), GridView.class);
        // Two items matches the two rows seeded into the provider; clicking positions 0 and 1
        // selects both, and the done button's label then reads 2 of a 9-picture limit.
        app.waitFor("the pictures", () -> library.getAdapter().getCount() == 2);
        library.performItemClick(null, 0, 0);
        library.performItemClick(null, 1, 1);
        FeedTestKit.text(picker2.findViewById(android.R.id.content), "完成(2/9)").performClick();
        app.advance(Duration.ZERO);
        RecyclerView strip = (RecyclerView) again.findViewById(R.id.rv_pre_images);
        // Two chosen pictures give three strip items, so the strip holds one cell beyond the
        // pictures.
        assertEquals(3, strip.getAdapter().getItemCount());

        // trim drops the space the mention left at the end, and the list row's content is compared
        // with this trimmed text.
        String sent = restored.getText().toString().trim();
        shadowOf(again).clickMenuItem(R.id.text_menu);
        app.advance(Duration.ZERO);
        assertTrue(again.isFinishing());
        // A successful send leaves the stored draft as an empty string, so the next composer opens
        // blank.
        assertEquals("", AppContext.getDraft());
        // The new post must become row 0 of the same list fragment the test opened at the start.
        app.waitFor("the new post in the list", () -> FeedTestKit.rows(list).getDataSize() > 0
                && sent.equals(FeedTestKit.rows(list).getItem(0).getFeed_content()));
        PostBean post = FeedTestKit.rows(list).getItem(0);
        assertEquals(2, post.getAttach().size());
        // The post is fetched from the backend by its id to check what was stored: an image post
        // with two attachments.
        JSONObject shown = api(2, "WeiboStatuses/show", "id", post.getFeed_id());
        assertEquals("postimage", shown.getString("type"));
        assertEquals(2, shown.getJSONArray("attach").length());
    }

    /**
     * Writes an 8x8 ARGB PNG under dir, overwriting any file of that name, and returns its
     * absolute path. The quality argument has no effect on lossless PNG, and try-with-resources
     * closes the stream even if compress throws.
     */
    static String picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
