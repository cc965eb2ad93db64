/*
 * Runs the Messages tab, friend requests, contacts, chat settings, chat and push clicks the way a
 * logged-in person would. The person logs in through the real login screen, while other accounts'
 * actions are set up directly through the backend API. The private `api` helper posts form
 * parameters with an OAuth token and asserts status 1, so a failed setup stops the test at once.
 * Views are found by walking the view tree (`find`, `visibleList`, `button`). `rows` reads each
 * row from a fresh adapter view, so the result does not depend on which rows are laid out.
 * `friendsOf` and `openChat` switch accounts by finishing all screens and logging out before
 * logging in again.
 */
package com.belsara.dudusns.im;

import static com.belsara.dudusns.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.ContactsContract;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.TestAppContext;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.live.activity.LectureLiveActivity;
import com.belsara.dudusns.fragment.SystemNotificationFragment;
import com.belsara.dudusns.fragment.UserSimpleInfoFragment;
import com.belsara.dudusns.ui.MainTab;
import com.belsara.dudusns.ui.activity.LoginActivity;
import com.belsara.dudusns.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Messages tab, friends, chat and push clicks, as a logged-in person runs them. */
@RunWith(RobolectricTestRunner.class)
public class MessagesFriendsTest {

    /**
     * JUnit builds a new test instance for each method, so each test has its own runner.
     */
    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        // Finishing all screens and logging out keeps one test's session from carrying into the
        // next.
        app.finishAll();
        AppContext.getInstance().logout();
    }

    @Test
    public void messagesTabListsCommentsLikesAndSystemMessagesAndTheBadgeFollowsThem() throws Exception {
        // Account 1 posts a feed. Account 2 then comments on it, likes it and sends account 1 a
        // gift, which gives the three notification rows checked below.
        String me = token("1");
        String other = token("2");
        String feedId = api(me, "WeiboStatuses", "update", "content", "第一次发动态").getJSONObject("data").getString("feed_id");
        api(other, "WeiboStatuses", "comment", "row_id", feedId, "content", "写得真好");
        api(other, "WeiboStatuses", "add_digg", "feed_id", feedId);
        api(other, "Gift", "sendGift", "gift_id", "1", "gift_num", "1", "receive_user_id", "1");

        MainActivity main = logIn("13800000001");
        View badge = messageBadge(main);
        // The badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());
        // A feedback broadcast of type 6 stands for a push that was shown. It makes the Messages
        // badge appear without opening a screen. Clicks, built by `pushClick`, use type 5.
        Intent shown = new Intent("com.tencent.android.tpush.action.FEEDBACK").putExtra("type", 6)
                .putExtra("title", "新评论").putExtra("content", "林学长评论了你")
                .putExtra("custom_content", "{\"node\":\"comment\",\"feed_id\":\"" + feedId + "\"}");
        main.sendBroadcast(shown);
        app.advance(Duration.ZERO);
        assertEquals(View.VISIBLE, badge.getVisibility());

        ListView notices = openMessagesTab(main, 0);
        app.waitFor("the notification rows", () -> rows(notices).size() == 3);
        List<String> rows = rows(notices);
        // Each row starts with its unread count, 1, followed by its kind: comment, like, then the
        // system notice for the gift.
        assertTrue(rows.toString(), rows.get(0).startsWith("1 评论 林学长: 写得真好") && rows.get(1).startsWith("1 赞 林学长 赞了你的动态")
                && rows.get(2).startsWith("1 系统通知 收到礼物"));

        Activity comments = clickRow(notices, "评论");
        waitForText(comments, "写得真好");
        assertTrue(AppRunner.describe(comments).contains("林学长"));
        comments.finish();
        Activity likes = clickRow(notices, "赞");
        waitForText(likes, "林学长");
        likes.finish();
        // Reading the comments and the likes leaves the badge on. Only opening the system notices,
        // the last unread kind here, hides it.
        assertEquals(View.VISIBLE, badge.getVisibility());
        Activity system = clickRow(notices, "系统通知");
        waitForText(system, "林学长 送给你 1 个鲜花");
        assertEquals(View.GONE, badge.getVisibility());
        // Once read, no row starts with an unread count.
        for (String row : rows(notices)) {
            assertFalse("read rows show no unread count: " + row, Character.isDigit(row.charAt(0)));
        }
    }


    @Test
    public void friendRequestFoundByCategoryIsAcceptedThenBothListEachOther() {
        // Account 13800000005 sends the request. The account it picks from the first category is
        // the one logged in after the switch below.
        MainActivity main = logIn("13800000005");
        openMessagesTab(main, 0);
        shadowOf(main).clickMenuItem(R.id.action_add_friend);
        Activity find = app.startNext();
        ListView seniors = visibleList(find);
        // The category's users load asynchronously, so the wait is for the name to show before the
        // row is tapped.
        app.waitFor("the first category's users", () -> rows(seniors).toString().contains("苏学姐"));
        Activity card = clickRow(seniors, "苏学姐");
        Button add = (Button) card.findViewById(R.id.bt_add_friend);
        app.waitFor("the card", () -> "加为好友".equals(add.getText().toString()));
        add.performClick();
        app.advance(Duration.ZERO);
        // The card's add button opens the request form as the next activity.
        Activity apply = app.startNext();
        ((EditText) apply.findViewById(R.id.ev_note)).setText("想请教申请");
        shadowOf(apply).clickMenuItem(R.id.text_menu);
        // The request is sent from the form's menu. The form finishes once the backend accepts it.
        app.waitFor("the request", apply::isFinishing);
        assertEquals("添加好友请求发送成功", ShadowToast.getTextOfLatestToast());
        app.finishAll();
        AppContext.getInstance().logout();

        main = logIn("13800000003");
        ListView friends = openMessagesTab(main, 1);
        // Waits for the first load to finish, so the absence check below is not made on a list
        // that is still empty.
        app.waitFor("the friend list", () -> !refreshing(friends));
        assertFalse(rows(friends).toString().contains("小雨"));
        shadowOf(main).clickMenuItem(R.id.action_friend_requests);
        app.waitFor("the requests", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView requests = visibleList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The request dialog's row joins the sender's name and note, "小雨：想请教申请".
        assertEquals(List.of("小雨：想请教申请"), rows(requests));
        requests.performItemClick(null, 0, 0);
        app.advance(Duration.ZERO);
        // Tapping the request opens a dialog whose "同意" button accepts it.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        app.waitFor("the answer", () -> "已添加好友".equals(ShadowToast.getTextOfLatestToast()));
        refresh(friends);
        assertTrue(rows(friends).toString(), rows(friends).toString().contains("小雨"));

        // The sender's own friend list must now show 苏学姐 with a chat button. `friendCard` fails if
        // the row or the button is missing.
        friendCard(friendsOf("13800000005"), "苏学姐");
    }

    @Test
    public void friendRequestToAnAccountThatDoesNotExistFailsAndStaysOnTheForm() {
        MainActivity main = logIn("13800000005");
        User nobody = new User();
        // Uid 99999 has no account, so the request fails.
        nobody.uid = "99999";
        nobody.username = "查无此人";
        Navigator.startAddFriendApply(main, nobody);
        Activity apply = app.startNext();
        shadowOf(apply).clickMenuItem(R.id.text_menu);
        // The failure shows "网络错误" and the form stays open for another try.
        app.waitFor("the refusal", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
    }

    @Test
    public void contactsListTheRegisteredFriendsAndInviteTheOthers() {
        // the phone book: two registered numbers (one a friend already) and one that is not
        FeedTestKit.Rows.rows = new Object[][]{{"林学长", "138 0000 0002"}, {"周老师", "+86 138-0000-0004"}, {"妈妈", "139 1111 2222"}};
        Robolectric.setupContentProvider(FeedTestKit.Rows.class, ContactsContract.AUTHORITY);
        MainActivity main = logIn("13800000001");
        openMessagesTab(main, 0);
        shadowOf(main).clickMenuItem(R.id.action_add_friend_from_contact);
        Activity contacts = app.startNext();
        ListView list = visibleList(contacts);
        app.waitFor("the matched contacts", () -> rows(list).size() == 3);
        // Each contact is shown with its own action: already a friend, can be added, or not
        // registered and can be invited.
        assertEquals(List.of("林学长 已添加", "周老师 添加", "妈妈 邀请"), rows(list));
        // No "提交" button is shown anywhere on the contacts screen.
        assertFalse(texts(contacts.getWindow().getDecorView()).contains("提交"));
        Activity card = clickRow(list, "周老师");
        Button add = (Button) card.findViewById(R.id.bt_add_friend);
        // A registered contact who is not yet a friend opens a card offering "加为好友".
        app.waitFor("the card", () -> "加为好友".equals(add.getText().toString()));
    }

    @Test
    public void chatSettingsSetTheAliasAndDeleteTheFriendOnBothSides() throws Exception {
        // Account 4's IM token comes from logging in through `Oauth/authorize`. It is then used to
        // make account 3 a friend directly, without a request.
        JSONObject teacher = api(null, "Oauth", "authorize", "uid", "4", "password", "dudu1234").getJSONObject("data");
        api(null, "Nim", "addFriend", "accid", "4", "token", teacher.getString("im_token"), "faccid", "3", "type", "direct");
        ListView friends = friendsOf("13800000004");
        Activity card = friendCard(friends, "苏学姐");
        shadowOf(card).clickMenuItem(R.id.operate_menu);
        Activity settings = app.startNext();
        // The settings screen loads the friend's name asynchronously.
        waitForText(settings, "苏学姐");

        settings.findViewById(R.id.rl_remark).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        List<EditText> inputs = new ArrayList<>();
        // The remark dialog's first edit field takes the alias.
        find(remark.getWindow().getDecorView(), EditText.class, inputs);
        inputs.get(0).setText("苏苏学姐");
        button(remark.getWindow().getDecorView(), "确定").performClick();
        TextView alias = (TextView) settings.findViewById(R.id.tv_remark);
        // The alias is confirmed once the settings screen's remark text shows it.
        app.waitFor("the alias", () -> "苏苏学姐".equals(alias.getText().toString()));

        settings.findViewById(R.id.bt_delete_friend).performClick();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Deleting asks for confirmation, then closes the settings screen.
        app.waitFor("the deletion", settings::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        refresh(friends);
        // The friendship is gone from both lists: account 4's, refreshed here, and account 3's,
        // which `friendsOf` loads after logging in again.
        assertFalse(rows(friends).toString(), rows(friends).toString().contains("苏学姐"));
        ListView hers = friendsOf("13800000003");
        assertFalse(rows(hers).toString(), rows(hers).toString().contains("周老师"));
    }

    @Test
    public void aTextSentToAFriendShowsInTheSessionAndReachesTheFriend() {
        Activity session = openChat("13800000001", "林学长");
        ((EditText) find(session, EditText.class)).setText("周末一起自习吗");
        // The send button is found by its label anywhere in the chat window.
        button(session.getWindow().getDecorView(), "发送").performClick();
        ListView messages = visibleList(session);
        // The sender sees its own message labelled "我".
        app.waitFor("the sent text", () -> rows(messages).contains("我: 周末一起自习吗"));
        // The receiver finds the sender as "嘟嘟小助手", who is account 1, and sees the text under that
        // name. The chat's title is that name too.
        Activity hers = openChat("13800000002", "嘟嘟小助手");
        ListView received = visibleList(hers);
        app.waitFor("the received text", () -> rows(received).contains("嘟嘟小助手: 周末一起自习吗"));
        assertEquals("嘟嘟小助手", hers.getTitle().toString());
    }

    @Test
    public void pushClicksOpenTheFeedPostOrLectureTheyName() throws Exception {
        // Account 2 posts the feed that the comment push names.
        String feedId = api(token("2"), "WeiboStatuses", "update", "content", "今天拿到录取通知").getJSONObject("data").getString("feed_id");
        MainActivity main = logIn("13800000001");

        // A comment push opens the feed it names.
        main.sendBroadcast(pushClick("{\"node\":\"comment\",\"feed_id\":\"" + feedId + "\"}"));
        app.advance(Duration.ZERO);
        waitForText(app.startNext(), "今天拿到录取通知");

        // A `post_reward` push opens the post detail for post 21 in circle 11.
        main.sendBroadcast(pushClick("{\"node\":\"post_reward\",\"post_id\":\"21\",\"weiba_id\":\"11\"}"));
        app.advance(Duration.ZERO);
        assertShowsPost21(app.startNext());

        main.sendBroadcast(pushClick("{\"node\":\"lecture_start_warning\",\"lecture_id\":\"41\"}"));
        app.advance(Duration.ZERO);
        // The lecture push's intent is only inspected. It must start the live room with lecture id
        // 41 in its arguments.
        Intent lecture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LectureLiveActivity.class.getName(), lecture.getComponent().getClassName());
        assertEquals(41, lecture.getBundleExtra("BUNDLE_KEY_ARGS").getInt("lecture_id"));

        // The app's own post-detail broadcast opens the same post screen as the push does.
        main.sendBroadcast(new Intent("com.belsara.dudusns.DETAIL_POST_TIEZI").putExtra("post_id", "21")
                .putExtra("weiba_id", "11").putExtra("BUNDLE_KEY_DISPLAY_TYPE", 5));
        app.advance(Duration.ZERO);
        assertShowsPost21(app.startNext());

        // a push whose node names no screen opens nothing, and the main screen stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.sendBroadcast(pushClick("{\"node\":\"friend_request_warning\"}"));
        app.advance(Duration.ZERO);
        // A `friend_request_warning` node starts no activity, and the main screen stays.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /** The post detail screen loads post 21 (its page is a web page). */
    private void assertShowsPost21(Activity detail) {
        WebView page = (WebView) detail.findViewById(R.id.webview);
        // Waits until the screen has a web view and that view has loaded a URL.
        app.waitFor("the post page", () -> page != null && shadowOf(page).getLastLoadedUrl() != null);
        // The `&` after the id makes the match exact: a URL with `post_id=210&` does not match.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("act=showPostInfo&post_id=21&"));
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity logIn(String phone) {
        // Starts the real login screen with the test password shared by all accounts.
        LoginActivity login = app.start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("dudu1234");
        login.findViewById(R.id.btn_login).performClick();
        // Login ends by finishing the login screen and starting the main screen, which `startNext`
        // returns.
        app.waitFor("login", login::isFinishing);
        return (MainActivity) app.startNext();
    }

    private static View messageBadge(MainActivity main) {
        // The tests treat child 1 of the Messages tab's cell as its unread badge.
        ViewGroup cell = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(MainTab.INFORMATION.getIndex());
        return cell.getChildAt(1);
    }

    /** Opens the Messages tab and its page (0 notifications, 1 friends); returns the page's list. */
    private ListView openMessagesTab(MainActivity main, int page) {
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(MainTab.INFORMATION.getIndex()).performClick();
        // Running the tab click's posted work makes the tab fragment exist before it is looked up
        // by its enum name.
        app.advance(Duration.ZERO);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(MainTab.INFORMATION.name());
        ((ViewPager) tab.getView().findViewById(R.id.pager)).setCurrentItem(page, false);
        app.advance(Duration.ZERO);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // Matches the page by its exact class, and only when its view has been created. The
            // test fails if neither page matches.
            if (f.getView() != null && f.getClass() == (page == 0 ? SystemNotificationFragment.class : UserSimpleInfoFragment.class)) {
                return (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** Taps the row showing the text and returns the screen it opens. */
    private Activity clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through `getView` with no recycled view, so rows that are
            // not laid out are searched too.
            if (texts(list.getAdapter().getView(i, null, list)).toString().contains(text)) {
                // `performItemClick` is given no view, only the position and its id.
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                app.advance(Duration.ZERO);
                return app.startNext();
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** The texts of each row the list holds. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // A list with no adapter yet gives an empty result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A row's texts are joined with spaces, so the texts "林学长" and "已添加" become "林学长 已添加".
            out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    private ListView visibleList(Activity activity) {
        // Waits until some list in the window is shown, since screens load their lists
        // asynchronously.
        app.waitFor("a list", () -> {
            List<ListView> lists = new ArrayList<>();
            find(activity.getWindow().getDecorView(), ListView.class, lists);
            return lists.stream().anyMatch(View::isShown);
        });
        // Returns the first shown list in depth-first order of the window's views.
        return visibleList(activity.getWindow().getDecorView());
    }

    private static ListView visibleList(View root) {
        List<ListView> lists = new ArrayList<>();
        find(root, ListView.class, lists);
        for (ListView list : lists) {
            if (list.isShown()) {
                return list;
            }
        }
        throw new AssertionError("no list shown");
    }

    private static boolean refreshing(ListView list) {
        View parent = (View) list.getParent();
        // Only a `SwipeRefreshLayout` that is the list's direct parent counts. Any other parent
        // reads as not refreshing.
        return parent instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) parent).isRefreshing();
    }

    /** Pulls the Messages tab's page down to refresh it, as a person does. */
    private void refresh(ListView list) {
        // Finds the Messages page that owns this list and calls its refresh listener directly, the
        // same call a pull-down makes. The list's context must be the main activity.
        for (Fragment page : ((MainActivity) list.getContext()).getSupportFragmentManager().findFragmentByTag(MainTab.INFORMATION.name())
                .getChildFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().findViewById(R.id.listview) == list) {
                ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
            }
        }
        // Returns once the refresh spinner stops, so the rows read afterwards are the refreshed
        // ones.
        app.waitFor("the refresh", () -> !refreshing(list));
    }

    private static Button button(View view, String text) {
        List<Button> buttons = new ArrayList<>();
        find(view, Button.class, buttons);
        for (Button b : buttons) {
            // The button must match the whole label, and the first match in depth-first order
            // wins.
            if (text.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private void waitForText(Activity activity, String text) {
        // Uses `describe`, the runner's summary of the activity, so the text can appear in any of
        // its views.
        app.waitFor(text, () -> AppRunner.describe(activity).contains(text));
    }

    private static <T extends View> void find(View view, Class<T> type, List<T> out) {
        // Pre-order walk: a view is added before its children, so results keep the on-screen tree
        // order.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** Logs in afresh as the account; returns its Messages tab friend list, refreshed. */
    private ListView friendsOf(String phone) {
        // Finishes all screens and logs out, so the login below starts a fresh session for
        // `phone`.
        app.finishAll();
        AppContext.getInstance().logout();
        ListView friends = openMessagesTab(logIn(phone), 1);
        refresh(friends);
        return friends;
    }

    /** Opens the friend's card from the list; its button offers the chat. */
    private Activity friendCard(ListView friends, String friend) {
        Activity card = clickRow(friends, friend);
        // On a friend's card, the add button's id carries the chat button.
        Button chat = (Button) card.findViewById(R.id.bt_add_friend);
        app.waitFor("the friend's card", () -> "聊天".equals(chat.getText().toString()));
        return card;
    }

    /** As the account, from its friend list, the friend's card, then its chat button. */
    private Activity openChat(String phone, String friend) {
        // Taps the card's chat button and returns the chat session it starts.
        friendCard(friendsOf(phone), friend).findViewById(R.id.bt_add_friend).performClick();
        app.advance(Duration.ZERO);
        return app.startNext();
    }

    private static Intent pushClick(String customContent) {
        // Type 5 marks a push click, which opens the screen its `custom_content` node names.
        return new Intent("com.tencent.android.tpush.action.FEEDBACK").putExtra("type", 5)
                .putExtra("custom_content", customContent);
    }

    private static <T extends View> T find(Activity activity, Class<T> type) {
        List<T> views = new ArrayList<>();
        find(activity.getWindow().getDecorView(), type, views);
        // Returns the first match in the window. The list is empty if there is none, and `get(0)`
        // then throws.
        return views.get(0);
    }

    /** Another account's token, for what other users do on the backend. */
    private static String token(String uid) throws Exception {
        // Signs another account in on the backend and returns its `oauth_token`, so other users'
        // actions can be made without their screens.
        return api(null, "Oauth", "authorize", "uid", uid, "password", "dudu1234").getJSONObject("data").getString("oauth_token");
    }

    private static JSONObject api(String token, String mod, String act, String... params) throws Exception {
        // A null token sends an empty `oauth_token`, which lets `Oauth` calls run signed out.
        StringBuilder body = new StringBuilder("oauth_token=").append(token == null ? "" : token);
        // `params` are read as name/value pairs, and only the values are URL-encoded. With an odd
        // count, the last name is dropped.
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(TestAppContext.BACKEND.url()
                + "/index.php?app=api&mod=" + mod + "&act=" + act).openConnection();
        // Enabling output makes `HttpURLConnection` send the form body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        JSONObject answer = new JSONObject(bytes.toString("UTF-8"));
        // Any status other than 1 fails the test, with the whole answer as the message.
        assertEquals(answer.toString(), 1, answer.getInt("status"));
        return answer;
    }
}
