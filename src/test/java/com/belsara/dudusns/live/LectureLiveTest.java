/*
 * Drives the app's lecture screens end to end under Robolectric. Tests log in through FeedTestKit,
 * reach a lecture's live room from the square menu, search or Navigator, then act on its chat,
 * ranking, intro and member tabs and on its dialogs. Every activity is started, polled with
 * waitFor and advanced in time through one AppRunner, and tearDown finishes them after each test.
 * Room tabs are found through the fragment tagged "BaseActivity" and its child fragments, so the
 * lookups return null until that page is attached and callers poll them. A second member is
 * simulated by swapping the NIM AuthService account and token by reflection around a block, and IM
 * request results become integer codes by pumping the main looper.
 */
package com.belsara.dudusns.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.TextView;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.LectureBean;
import com.belsara.dudusns.fragment.GiftRankingFragment;
import com.belsara.dudusns.fragment.LectureDetialsFragment;
import com.belsara.dudusns.fragment.LectureListFragment;
import com.belsara.dudusns.im.session.attachment.GiftAttachment;
import com.belsara.dudusns.ui.dialog.GiftDialog;
import com.belsara.dudusns.ui.dialog.ShareDialog;
import com.belsara.dudusns.live.activity.LectureLiveActivity;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.ui.activity.SimpleBackActivity;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.im.session.attachment.StickerAttachment;
import com.belsara.dudusns.live.fragment.ChatRoomMemberListFragment;
import com.belsara.dudusns.live.fragment.ChatRoomMessageFragment;
import com.belsara.dudusns.live.thirdparty.video.NEVideoView;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lectures: the lists, the detail and apply, and the live room with its chat room. */
@RunWith(RobolectricTestRunner.class)
public class LectureLiveTest {

    /**
     * Starts the next queued activity, polls named conditions and moves time forward for every
     * test and helper; JUnit builds a new test object per test, so each test gets its own runner.
     */
    private final AppRunner app = new AppRunner();

    /**
     * Runs after each test so activities one test left open do not carry into the next.
     */
    @After
    public void tearDown() {
        app.finishAll();
    }

    /**
     * Goes from the square menu to the lecture list, searches, opens a room, and checks the
     * lecture tab of the teacher card for two different teachers.
     */
    @Test
    public void squareMenuListsSearchesAndOpensLecturesAndTheTeacherCardListsTheirs() {
        MainActivity main = FeedTestKit.logIn(app, "13800000001");
        // The grid is looked up again on each poll because it may not exist yet, and more than one
        // item is required because the click below uses position 1.
        app.waitFor("the square menu", () -> find(main.findViewById(android.R.id.content), GridView.class, R.id.gv_menu) != null
                && find(main.findViewById(android.R.id.content), GridView.class, R.id.gv_menu).getCount() > 1);
        GridView menu = find(main.findViewById(android.R.id.content), GridView.class, R.id.gv_menu);
        // Position 1 is the second grid cell, which this test expects to open the lecture list as
        // the next SimpleBackActivity.
        menu.performItemClick(null, 1, 1);
        SimpleBackActivity list = (SimpleBackActivity) app.startNext();
        ListView listView = (ListView) list.findViewById(R.id.listview);
        // Waits for at least three rows and a header, so the text assertions do not run on a
        // partly loaded list.
        app.waitFor("the lecture list", () -> listView.getAdapter() != null && listView.getAdapter().getCount() >= 3
                && listView.getHeaderViewsCount() > 0);
        List<String> texts = texts(listView);
        assertFalse(texts.toString(), texts.contains("提交"));
        assertTrue(texts.toString(), texts.contains("美国名校申请经验分享"));
        assertTrue(texts.toString(), texts.contains("加拿大带薪实习回放"));

        // The options item opens the search screen as the next activity.
        shadowOf(list).clickMenuItem(R.id.operate_menu);
        SimpleBackActivity search = (SimpleBackActivity) app.startNext();
        SearchView searchView = find(search.getWindow().getDecorView(), SearchView.class, 0);
        // The query is set without submitting, so the search must react to the text alone, and the
        // result must be exactly lecture 42.
        searchView.setQuery("硕士", false);
        ListView found = (ListView) search.findViewById(R.id.listview);
        app.waitFor("the found lecture", () -> found.getAdapter() != null && lectureIds(found).contains(42));
        assertEquals(Arrays.asList(42), lectureIds(found));

        // positionOf returns a position in the list's own adapter, which counts header rows, so it
        // can go straight to performItemClick.
        int position = positionOf(found, 42);
        found.performItemClick(null, position, position);
        LectureLiveActivity room = (LectureLiveActivity) app.startNext();
        // Navigator stores the arguments under the BUNDLE_KEY_ARGS extra, so the lecture id is
        // read back from there.
        assertEquals(42, room.getIntent().getBundleExtra("BUNDLE_KEY_ARGS").getInt("lecture_id"));
        app.waitFor("the chat room", () -> chatView(room) != null
                && ((ListView) chatView(room).findViewById(R.id.messageListView)).getAdapter() != null);

        // The teacher card reached from room 42 must list lecture 42 and nothing else.
        assertEquals(Arrays.asList(42), lectureIds(teacherLectures(room, "周老师")));

        // within the list cache's minute, another teacher's card lists that teacher's own lectures
        int other = positionOf(listView, 41);
        // The first list activity is still alive, so its list can be clicked again to open room
        // 41.
        listView.performItemClick(null, other, other);
        assertEquals(Arrays.asList(41), lectureIds(teacherLectures((LectureLiveActivity) app.startNext(), "林学长")));
    }

    /** From the room's intro tab, the teacher's card and its 微课 tab, once the list shows lectures. */
    private ListView teacherLectures(LectureLiveActivity room, String teacher) {
        ((ViewPager) room.findViewById(R.id.pager)).setCurrentItem(2, false);
        // Pager index 2 of the room holds the intro tab, which is found by fragment class rather
        // than by position.
        View intro = tabView(room, LectureDetialsFragment.class);
        app.waitFor("the teacher", () -> texts(intro).contains(teacher));
        // Tapping the face image opens the teacher card as a new SimpleBackActivity, whose own
        // pager index 2 holds a lecture list.
        intro.findViewById(R.id.iv_face).performClick();
        SimpleBackActivity card = (SimpleBackActivity) app.startNext();
        ViewPager cardPages = (ViewPager) card.findViewById(R.id.pager);
        cardPages.setCurrentItem(2, false);
        // Advancing by zero runs pending main-thread work, so the card's child fragments exist
        // before they are scanned.
        app.advance(Duration.ZERO);
        ListView teacherLectures = null;
        // The card's first fragment hosts the tabs as child fragments; if more than one
        // LectureListFragment is found, the last one wins.
        for (Fragment f : card.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof LectureListFragment) {
                teacherLectures = (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        // The lambda below needs an effectively final variable, hence the copy of the loop result.
        ListView lectures = teacherLectures;
        app.waitFor("the teacher's lectures", () -> lectures.getAdapter() != null && !lectureIds(lectures).isEmpty());
        return lectures;
    }

    /**
     * Collects lecture ids in adapter order and skips any item that is not a LectureBean, so list
     * positions and ids need not line up.
     */
    private static List<Integer> lectureIds(ListView listView) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            Object item = listView.getAdapter().getItem(i);
            if (item instanceof LectureBean) {
                ids.add(((LectureBean) item).getLecture_id());
            }
        }
        return ids;
    }

    /**
     * As the room's creator (account 2, room 41), sends text, sees another member join and speak,
     * sends a sticker and a picked image, and checks the intro and member tabs.
     */
    @Test
    public void teacherChatsInTheRoomAndSeesTheTabs() {
        LectureLiveActivity room = openRoom(FeedTestKit.logIn(app, "13800000002"), 41);
        View chat = chatView(room);
        ListView messages = (ListView) chat.findViewById(R.id.messageListView);

        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("大家好");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        app.waitFor("the sent text", () -> texts(messages).contains("大家好"));
        // the member type the room entry stored is the one the chat reads for the message
        assertEquals(MemberType.CREATOR.getValue(), ((ChatRoomMessage) last(messages)).getRemoteExtension().get("type"));

        // Member 3 enters room_41 and speaks while the app stays logged in as the teacher, so the
        // app receives these as incoming events.
        asMember("3", () -> {
            enter("room_41");
            send(ChatRoomMessageBuilder.createChatRoomTextMessage("room_41", "老师好"));
        });
        app.waitFor("the other member's text", () -> texts(messages).contains("老师好"));
        // Besides the text, the list must show the entry notice and both members' names.
        assertTrue(texts(messages).toString(), texts(messages).containsAll(Arrays.asList("欢迎苏学姐进入直播间", "苏学姐", "林学长")));

        // The emoji button opens an AlertDialog, and its last item is picked; the newest message
        // must then carry a StickerAttachment.
        chat.findViewById(R.id.emoji_button).performClick();
        app.advance(Duration.ZERO);
        AlertDialog stickers = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = stickers.getListView();
        items.performItemClick(null, items.getCount() - 1, items.getCount() - 1);
        app.waitFor("the sticker", () -> last(messages).getAttachment() instanceof StickerAttachment);

        // The first action of the more-functions dialog starts a content picker for a result; the
        // test answers with a generated PNG file URI, which must arrive as an ImageAttachment.
        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        app.advance(Duration.ZERO);
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(null, 0, 0);
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(imageUri()));
        app.waitFor("the image", () -> last(messages).getAttachment() instanceof ImageAttachment);

        // Pager index 2 shows the intro with the lecture title, and index 3 holds the member list,
        // which must show at least two members after member 3 joined.
        ViewPager pager = (ViewPager) room.findViewById(R.id.pager);
        pager.setCurrentItem(2, false);
        app.waitFor("the intro", () -> texts(pager).contains("美国名校申请经验分享"));
        pager.setCurrentItem(3, false);
        ListView members = (ListView) tabView(room, ChatRoomMemberListFragment.class).findViewById(R.id.listview);
        app.waitFor("the members", () -> members.getAdapter() != null && members.getAdapter().getCount() >= 2);
        assertTrue(texts(members).toString(), texts(members).containsAll(Arrays.asList("苏学姐", "林学长")));
    }

    /**
     * Runs the teacher's member menu for account 5 through mute, unmute, admin, kick and
     * blacklist, checking each effect from member 5's side through send or enter result codes.
     */
    @Test
    public void teacherManagesAMemberWhoFeelsIt() {
        LectureLiveActivity room = openRoom(FeedTestKit.logIn(app, "13800000002"), 41);
        // Member 5 must enter before the member list can show it.
        asMember("5", () -> assertEquals(200, enter("room_41")));
        ViewPager pager = (ViewPager) room.findViewById(R.id.pager);
        pager.setCurrentItem(3, false);
        ListView members = (ListView) tabView(room, ChatRoomMemberListFragment.class).findViewById(R.id.listview);
        app.waitFor("the member who came in", () -> memberPosition(members, "5") >= 0);
        // The first row must be the creator, so the list is expected to put the creator first.
        assertEquals(MemberType.CREATOR, ((ChatRoomMember) members.getAdapter().getItem(0)).getMemberType());

        // After muting, the chat shows the notice and member 5's send fails with 13004; after
        // unmuting the same send returns 200.
        memberMenu(members, "5", "禁言");
        assertTrue(texts(chatView(room).findViewById(R.id.messageListView)).contains("小雨被禁言"));
        asMember("5", () -> assertEquals(13004, send(ChatRoomMessageBuilder.createChatRoomTextMessage("room_41", "hi"))));
        memberMenu(members, "5", "取消禁言");
        asMember("5", () -> assertEquals(200, send(ChatRoomMessageBuilder.createChatRoomTextMessage("room_41", "hi"))));

        // Granting admin must change the member type shown in that member's row.
        memberMenu(members, "5", "设为管理员");
        assertEquals(MemberType.ADMIN, ((ChatRoomMember) members.getAdapter().getItem(memberPosition(members, "5"))).getMemberType());

        // Kicking removes member 5 from the list, and its next send fails with 403.
        memberMenu(members, "5", "踢出聊天室");
        app.waitFor("the kicked member gone", () -> memberPosition(members, "5") < 0);
        asMember("5", () -> assertEquals(403, send(ChatRoomMessageBuilder.createChatRoomTextMessage("room_41", "hi"))));

        // Member 5 may re-enter after a kick, but after the blacklist action its enter fails with
        // 13003.
        asMember("5", () -> assertEquals(200, enter("room_41")));
        app.waitFor("the member back", () -> memberPosition(members, "5") >= 0);
        memberMenu(members, "5", "拉黑");
        asMember("5", () -> assertEquals(13003, enter("room_41")));

        // Tapping the teacher's own row (account 2) opens a card whose arguments carry user id
        // "2".
        int teacher = memberPosition(members, "2");
        members.performItemClick(null, teacher, teacher);
        Activity card = app.startNext();
        assertEquals("2", card.getIntent().getBundleExtra("BUNDLE_KEY_ARGS").getString("user_id"));
    }

    /**
     * Account 1 in room 42 is muted by member 4 and must see a toast on sending; the room then
     * closes once member 4 kicks account 1.
     */
    @Test
    public void aMutedMemberIsToldAndAKickedOneLeaves() {
        LectureLiveActivity room = openRoom(FeedTestKit.logIn(app, "13800000001"), 42);
        asMember("4", () -> {
            assertEquals(200, enter("room_42"));
            // mark checks that the mute request succeeded before the app's reaction is checked.
            mark(NIMClient.getService(ChatRoomService.class).markChatRoomMutedList(true, new MemberOption("room_42", "1")));
        });
        View chat = chatView(room);
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("我能说话吗");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        app.waitFor("the muted toast", () -> "用户被禁言".equals(ShadowToast.getTextOfLatestToast()));

        // The lambda cannot assign a local, so the kick future is passed out through a list and
        // awaited after the member's identity is restored.
        List<InvocationFuture<Void>> kick = new ArrayList<>();
        asMember("4", () -> kick.add(NIMClient.getService(ChatRoomService.class).kickMember("room_42", "1", null)));
        mark(kick.get(0));
        // The kicked user's room activity must start finishing without any further action from the
        // test.
        app.waitFor("the kicked member's room to close", room::isFinishing);
    }

    /**
     * Account 1 applies to lecture 42 through the ticket dialog. The button switches to the
     * pending state, the backend balance drops to 4 tickets, and the share menu opens a
     * ShareDialog.
     */
    @Test
    public void applyingWithATicketSpendsItAndTheLectureIsShared() throws Exception {
        LectureLiveActivity room = openRoom(FeedTestKit.logIn(app, "13800000001"), 42);
        ViewPager pager = (ViewPager) room.findViewById(R.id.pager);
        pager.setCurrentItem(2, false);
        View intro = tabView(room, LectureDetialsFragment.class);
        Button apply = (Button) intro.findViewById(R.id.tv_apply);
        // The apply button text arrives asynchronously, so the test waits for it before clicking.
        app.waitFor("the apply button", () -> "报名".contentEquals(apply.getText()));
        apply.performClick();
        app.advance(Duration.ZERO);
        Dialog ticket = ShadowDialog.getLatestDialog();
        List<String> shown = texts(ticket.getWindow().getDecorView());
        // With enough tickets the dialog shows the cost, the booking button and share, and no
        // shortage notice.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("要参与此讲座需要消耗1个听课券", "确定报名", "分享")));
        assertFalse(shown.toString(), shown.contains("听课券不足"));
        // R.id.next is the confirm button; after it, both the toast and the button text must
        // report the pending review.
        ticket.getWindow().getDecorView().findViewById(R.id.next).performClick();
        app.waitFor("the application", () -> "审核中".contentEquals(apply.getText()));
        assertEquals("等待审核", ShadowToast.getTextOfLatestToast());
        // The ticket count is read back from the backend for user 1 rather than from the screen.
        assertEquals(4, FeedTestKit.api(1, "Account/getMyCreditValue").getJSONObject("data").getInt("credit_coupon"));

        shadowOf(room).clickMenuItem(R.id.share_menu);
        app.waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    /**
     * Account 3 has no ticket, so confirming shows the shortage notice instead of booking, and the
     * apply button keeps its original text.
     */
    @Test
    public void withoutATicketTheDialogSaysSo() {
        LectureLiveActivity room = openRoom(FeedTestKit.logIn(app, "13800000003"), 42);
        ((ViewPager) room.findViewById(R.id.pager)).setCurrentItem(2, false);
        View intro = tabView(room, LectureDetialsFragment.class);
        Button apply = (Button) intro.findViewById(R.id.tv_apply);
        app.waitFor("the apply button", () -> "报名".contentEquals(apply.getText()));
        apply.performClick();
        app.advance(Duration.ZERO);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.next).performClick();
        // All shown dialogs are searched, not only the latest one, and the notice view must be
        // visible, not merely present.
        app.waitFor("the not-enough notice", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.bt_not_enough) != null && d.findViewById(R.id.bt_not_enough).getVisibility() == View.VISIBLE));
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("听课券不足"));
        assertFalse("no booking button beside the notice: " + shown, shown.contains("确定报名"));
        assertEquals("报名", apply.getText().toString());
    }

    /**
     * Account 1 sends the first gift with the first count option in room 41. The chat must get one
     * GiftAttachment message, one animation view and a text line, and the sender must then appear
     * in the ranking tab.
     */
    @Test
    public void aGiftShowsInTheRoomWithItsAnimationAndRanks() {
        LectureLiveActivity room = openRoom(FeedTestKit.logIn(app, "13800000001"), 41);
        View chat = chatView(room);
        ListView messages = (ListView) chat.findViewById(R.id.messageListView);
        chat.findViewById(R.id.bt_gift).performClick();
        app.advance(Duration.ZERO);
        GiftDialog dialog = (GiftDialog) ShadowDialog.getLatestDialog();
        GridView gifts = (GridView) dialog.findViewById(R.id.gv);
        app.waitFor("the gifts", () -> gifts.getAdapter() != null && gifts.getAdapter().getCount() > 0);
        // Called for its side effect: it measures and lays out the grid, so getChildAt(0) below
        // returns a view.
        texts(gifts);
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        RecyclerView counts = (RecyclerView) dialog.findViewById(R.id.recyclerview);
        // A RecyclerView creates no children until it is measured and laid out, so it is sized to
        // 1080 by 400 to give a child 0 to click.
        counts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        counts.layout(0, 0, 1080, 400);
        counts.getChildAt(0).performClick();
        // The listener must be in place before sending so the texts of the animation view are
        // captured when it is added; exactly one addition is expected.
        List<String> animated = new ArrayList<>();
        ((RelativeLayout) chat.findViewById(R.id.gift_animation_view)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        AppRunner.collectTexts(child, animated);
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        dialog.findViewById(R.id.bt_send).performClick();
        // The count is checked first because last() would read position -1 on an empty adapter.
        app.waitFor("the gift message", () -> messages.getAdapter().getCount() > 0
                && last(messages).getAttachment() instanceof GiftAttachment);
        GiftAttachment gift = (GiftAttachment) last(messages).getAttachment();
        assertEquals("鲜花", gift.getGiftName());
        assertEquals(1, animated.size());
        // The animation and the chat line both use the attachment's own count, so the expected
        // text is built from it rather than from a fixed number.
        assertTrue(animated.toString(), animated.get(0).contains("送出 " + gift.getCount() + "个鲜花"));
        assertTrue(texts(messages).toString(), texts(messages).contains("嘟嘟小助手送出了" + gift.getCount() + "个鲜花"));

        ((ViewPager) room.findViewById(R.id.pager)).setCurrentItem(1, false);
        app.advance(Duration.ZERO);
        // Pager index 1 holds the ranking tab; its fragment is cast to the refresh listener and
        // refreshed directly instead of by a swipe.
        View ranking = tabView(room, GiftRankingFragment.class);
        ((SwipeRefreshLayout.OnRefreshListener) fragment(room, GiftRankingFragment.class)).onRefresh();
        ListView rankList = (ListView) ranking.findViewById(R.id.listview);
        app.waitFor("the sender in the ranking", () -> texts(rankList).contains("嘟嘟小助手"));
    }

    /**
     * The teacher of lecture 44 (account 5) starts the live push, which shows the live view, hides
     * the start button and keeps the screen on; after leaving, account 5 is no longer online in
     * room_44.
     */
    @Test
    public void teacherPushesLiveAndLeavesAfterConfirming() {
        LectureLiveActivity room = openRoom(FeedTestKit.logIn(app, "13800000005"), 44);
        View start = room.findViewById(R.id.StartStopAVBtn);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_view).getVisibility());
        assertEquals(View.GONE, start.getVisibility());
        // FLAG_KEEP_SCREEN_ON is tested as one bit because other window flags may be set as well.
        assertTrue((room.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Tapping the camera image while live must not throw; nothing else is asserted about it.
        room.findViewById(R.id.camera_image).performClick();

        leaveConfirming(room, "确定退出直播吗？");
        assertFalse(online("room_44", "5"));
    }

    /**
     * Account 1 on lecture 44 has no stream before applying. Applying sets the m3u8 stream, and
     * the prepared callback hides the background image.
     */
    @Test
    public void anAppliedMemberWatchesTheLiveStream() {
        LectureLiveActivity room = openRoom(FeedTestKit.logIn(app, "13800000001"), 44);
        NEVideoView video = (NEVideoView) room.findViewById(R.id.chat_room_view);
        assertNull(shadowOf(video).getVideoURIString());
        ((ViewPager) room.findViewById(R.id.pager)).setCurrentItem(2, false);
        Button apply = (Button) tabView(room, LectureDetialsFragment.class).findViewById(R.id.tv_apply);
        app.waitFor("the apply button", () -> "报名".contentEquals(apply.getText()));
        apply.performClick();
        app.waitFor("the live stream", () -> shadowOf(video).getVideoURIString() != null);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/media/lecture_44.m3u8"));
        // The prepared callback is called by hand with a new MediaPlayer, because the test plays
        // no media itself.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, room.findViewById(R.id.background_image).getVisibility());
        assertEquals("已报名", apply.getText().toString());
    }

    /**
     * Lecture 43 is a replay: its mp4 URI is set as soon as the room opens, completion shows the
     * end status, and leaving after confirming takes account 3 offline.
     */
    @Test
    public void theReplayPlaysAndLeavingAfterConfirmingExitsTheRoom() {
        LectureLiveActivity room = openRoom(FeedTestKit.logIn(app, "13800000003"), 43);
        NEVideoView video = (NEVideoView) room.findViewById(R.id.chat_room_view);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/media/lecture_43.mp4"));
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        TextView status = (TextView) room.findViewById(R.id.video_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("播放结束", status.getText().toString());
        assertTrue(online("room_43", "3"));

        leaveConfirming(room, "确定退出点播吗？");
        assertFalse(online("room_43", "3"));
    }

    /**
     * Lecture 45 has no chat room, so opening it must show a toast and close the activity;
     * openRoom is not used because it would wait for the chat tab.
     */
    @Test
    public void aRoomThatDoesNotExistIsToldAndCloses() {
        MainActivity main = FeedTestKit.logIn(app, "13800000001");
        Bundle args = new Bundle();
        args.putInt("lecture_id", 45);
        Navigator.startLectureLiveActivity(main, args);
        LectureLiveActivity room = (LectureLiveActivity) app.startNext();
        app.waitFor("the room to close", room::isFinishing);
        assertEquals("该聊天室不存在", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    /** Presses back, answers the exit question with OK, and sees the room close. */
    private void leaveConfirming(Activity room, String question) {
        // Back alone must not close the room; it shows a dialog, which advancing by zero lets
        // appear.
        room.onBackPressed();
        app.advance(Duration.ZERO);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(question));
        // The OK button is matched against the app's own ok string resource, so the check follows
        // that resource.
        AppRunner.button(confirm.getWindow().getDecorView(), confirm.getContext().getString(R.string.ok)).performClick();
        app.advance(Duration.ZERO);
        assertTrue(room.isFinishing());
    }

    /** Whether the account is in the room, as the IM replacement has it. */
    private static boolean online(String roomId, String account) {
        // Fetches the member by id and idles the main looper once, so the callback must have run
        // by then; a failure or an empty result counts as offline.
        List<ChatRoomMember> found = new ArrayList<>();
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, java.util.Collections.singletonList(account))
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> members) {
                        found.addAll(members);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable e) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return !found.isEmpty() && found.get(0).isOnline();
    }


    /**
     * Returns the first row whose ChatRoomMember account matches, or -1 when there is none.
     */
    private static int memberPosition(ListView members, String account) {
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            Object item = members.getAdapter().getItem(i);
            if (item instanceof ChatRoomMember && account.equals(((ChatRoomMember) item).getAccount())) {
                return i;
            }
        }
        return -1;
    }

    /** Long-presses the member and picks the menu item with that text. */
    private void memberMenu(ListView members, String account, String itemText) {
        // The long-click listener is called directly with no row view, bypassing touch handling.
        int position = memberPosition(members, account);
        members.getOnItemLongClickListener().onItemLongClick(members, null, position, position);
        app.waitFor("the member menu", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by their toString text. After the click it waits for the dialog to
            // close and drains pending work, so the caller sees the result.
            if (itemText.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(null, i, i);
                app.waitFor("设置成功 or kicked", () -> !ShadowDialog.getLatestDialog().isShowing());
                app.advance(Duration.ZERO);
                return;
            }
        }
        // Reached only when no item text matches.
        throw new AssertionError("no menu item " + itemText);
    }

    /**
     * Fails the test unless the request ended in onSuccess, which code reports as 200.
     */
    private static void mark(InvocationFuture<?> future) {
        assertEquals(200, code(future));
    }

    /**
     * Returns once the chat tab's message list has an adapter, which every test here treats as the
     * room being ready.
     */
    private LectureLiveActivity openRoom(Activity from, int lectureId) {
        Bundle args = new Bundle();
        args.putInt("lecture_id", lectureId);
        Navigator.startLectureLiveActivity(from, args);
        LectureLiveActivity room = (LectureLiveActivity) app.startNext();
        app.waitFor("the chat room", () -> {
            View chat = chatView(room);
            return chat != null && ((ListView) chat.findViewById(R.id.messageListView)).getAdapter() != null;
        });
        return room;
    }

    /**
     * The chat tab's view, or null until the room page and its fragment exist.
     */
    private static View chatView(Activity room) {
        return tabView(room, ChatRoomMessageFragment.class);
    }

    /** The view of one of the room's tabs. */
    private static View tabView(Activity room, Class<? extends Fragment> tab) {
        Fragment f = fragment(room, tab);
        return f == null ? null : f.getView();
    }

    /**
     * Finds the room page by the "BaseActivity" tag, then its first child fragment of the given
     * class; it returns null while either is missing, so callers can poll it.
     */
    private static Fragment fragment(Activity room, Class<? extends Fragment> tab) {
        Fragment page = ((LectureLiveActivity) room).getSupportFragmentManager().findFragmentByTag("BaseActivity");
        if (page == null) {
            return null;
        }
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Reads the newest message as the last adapter item, so the adapter must not be empty.
     */
    private static IMMessage last(ListView messages) {
        return (IMMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
    }

    /**
     * Writes an 8 by 8 PNG to a temp file and returns its file URI; any I/O failure becomes a test
     * failure.
     */
    private static Uri imageUri() {
        try {
            File file = File.createTempFile("pick", ".png");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Another member's device: the IM replacement logged in as that account (its IM token from the backend) while the block runs. */
    private void asMember(String account, Runnable block) {
        // Reads and overwrites the AuthService account and token fields by reflection, and
        // restores both in finally even when the block throws.
        try {
            Field field = AuthService.class.getDeclaredField("account");
            Field token = AuthService.class.getDeclaredField("token");
            field.setAccessible(true);
            token.setAccessible(true);
            AuthService auth = NIMClient.getService(AuthService.class);
            Object me = field.get(auth);
            Object myToken = token.get(auth);
            field.set(auth, account);
            // The member logs in to the backend to get its IM token. The login is the fixed prefix
            // with the account appended, so account "5" gives the login the live-push test uses,
            // and the same number is passed as the API user.
            token.set(auth, FeedTestKit.api(Integer.parseInt(account), "Oauth/doLogin", "login_email", "1380000000" + account,
                    "login_password", "dudu1234").getJSONObject("data").getString("im_token"));
            try {
                block.run();
            } finally {
                field.set(auth, me);
                token.set(auth, myToken);
            }
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Enters under whatever identity AuthService holds at the moment, so inside asMember it acts
     * as that member.
     */
    private static int enter(String roomId) {
        return code(NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(roomId)));
    }

    private static int send(ChatRoomMessage message) {
        return code(NIMClient.getService(ChatRoomService.class).sendMessage(message, false));
    }

    /** The result code of an IM request, waited for on the main looper. */
    private static <T> int code(InvocationFuture<T> future) {
        // An array holds the result because the callback cannot assign a local. 0 means no
        // callback yet, success maps to 200, failure to its code and an exception to -1.
        final int[] code = {0};
        future.setCallback(new RequestCallback<T>() {
            @Override
            public void onSuccess(T result) {
                code[0] = 200;
            }

            @Override
            public void onFailed(int c) {
                code[0] = c;
            }

            @Override
            public void onException(Throwable e) {
                code[0] = -1;
            }
        });
        // Idles the main looper for up to ten seconds of wall-clock time; if no callback arrives,
        // the result stays 0.
        long end = System.currentTimeMillis() + 10000;
        while (code[0] == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return code[0];
    }


    /**
     * Unlike memberPosition, this throws when the lecture is absent, so the caller never clicks an
     * invalid position.
     */
    private static int positionOf(ListView listView, int lectureId) {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            Object item = listView.getAdapter().getItem(i);
            if (item instanceof LectureBean && ((LectureBean) item).getLecture_id() == lectureId) {
                return i;
            }
        }
        throw new AssertionError("no lecture " + lectureId + " in the list");
    }

    /**
     * Searches depth first and returns the first view of that class whose id matches; an id of 0
     * matches any view, and a null root gives null.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> cls, int id) {
        if (view == null) {
            return null;
        }
        if (cls.isInstance(view) && (id == 0 || view.getId() == id)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        // A list creates row views only during layout, so an AbsListView is first measured and
        // laid out at 1080 by 4000 to have its rows present before texts are collected.
        if (view instanceof AbsListView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 4000);
        }
        List<String> out = new ArrayList<>();
        AppRunner.collectTexts(view, out);
        return out;
    }
}
