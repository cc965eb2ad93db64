/*
 * Robolectric tests drive the Me tab of a logged-in MainActivity through its operation grid,
 * profile editing, abroad-state and verification screens, user cards, settings and web-page
 * actions, and check both the screens they open and what survives a restart. Each test logs in by
 * phone number through FeedTestKit, clicks real views, and relies on AppRunner to start the next
 * queued activity (startNext), poll a condition (waitFor), move the clock (advance) and hand a
 * finished screen's result back to its caller (returnResult). Screens shown inside a
 * SimpleBackActivity are reached through current(), which reads the fragment in R.id.container.
 * tearDown finishes every started activity after each test.
 */
package com.belsara.dudusns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ListView;
import android.support.v7.widget.SearchView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.widget.TimePicker;
import com.belsara.dudusns.widget.baseWheelView.WheelView;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.ui.MainTab;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.ui.activity.SimpleBackActivity;
import com.belsara.dudusns.ui.activity.TweetActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/** The Me tab, profile, identity, another user's card, settings and web pages. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own runner and
     * nothing it started carries into the next test.
     */
    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        // @After runs even when a test fails, so screens left open by a failing test are still
        // finished.
        app.finishAll();
    }

    @Test
    public void meTabShowsTheUserAndEachGridItemOpensItsPage() {
        MainActivity main = logIn("13800000001");
        CurrentUserCenter me = openMe(main);
        View view = me.getView();
        // The title is filled in only after the user has loaded, so the test polls for it instead
        // of asserting at once.
        app.waitFor("the user's name", () -> "嘟嘟小助手".equals(text(view, R.id.tv_title)));
        assertEquals(me.getString(R.string.dudu_num, "1"), text(view, R.id.tv_dudu_num));
        GridView grid = (GridView) view.findViewById(R.id.gv_operate);
        // Nine items in three columns make three rows of three.
        assertEquals(9, grid.getCount());
        assertEquals(3, grid.getNumColumns());
        // The cell is built straight from the adapter, so the check does not depend on whether the
        // grid has laid out its children yet.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_image).getVisibility());
        assertNotNull(((ImageView) cell.findViewById(R.id.iv_image)).getDrawable());

        // Index-aligned with the grid positions: positions 5, 6 and 7 all open
        // SimpleWebViewFragment, and position 8 opens the settings screen.
        Class<?>[] pages = {UserWalletFragment.class, PostFragment.class, TieziRecyclerFragment.class,
                UserCollectFragment.class, AbroadStateSelectFragment.class, SimpleWebViewFragment.class,
                SimpleWebViewFragment.class, SimpleWebViewFragment.class, SystemSettingFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // Passing the index as both position and id mirrors a real tap on that cell.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            SimpleBackActivity page = (SimpleBackActivity) app.startNext();
            assertTrue("item " + i, pages[i].isInstance(current(page)));
            if (i == 2) {
                assertEquals("我的帖子", String.valueOf(page.getSupportActionBar().getTitle()));
            }
            // Only the web-view pages have a loaded URL to check.
            if (current(page) instanceof SimpleWebViewFragment) {
                String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
                // Position 7 short-circuits the check, so only pages 5 and 6 must load the host's
                // webapp path.
                assertTrue(url, i == 7 || url.startsWith(ApiClient.host + "/index.php?app=webapp"));
            }
            page.finish();
            // Advancing by zero lets the finish be processed before the next cell is clicked.
            app.advance(Duration.ZERO);
        }
    }


    @Test
    public void editProfileStoresNameSexAvatarLocationAndIntroAcrossARestart() throws Exception {
        // Each test logs in with a different phone number, so every test works on its own
        // account's profile.
        MainActivity main = logIn("13800000003");
        SimpleBackActivity edit = openEditProfile(main);
        View view = current(edit).getView();

        view.findViewById(R.id.ll_name).performClick();
        // The name editor is the latest dialog; its only EditText receives the new name and its OK
        // button is found by label text.
        ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
        ((EditText) AppRunner.find(dialog.getWindow().getDecorView(), EditText.class)).setText("苏小姐");
        button(dialog, R.string.ok).performClick();
        app.waitFor("the new name", () -> "苏小姐".equals(text(view, R.id.tv_name)));

        view.findViewById(R.id.ll_sex).performClick();
        // Position 0 of the sex list is expected to show "男" on the profile.
        ListView sexes = (ListView) AppRunner.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        sexes.performItemClick(null, 0, 0);
        app.waitFor("the new sex", () -> "男".equals(text(view, R.id.tv_sex)));

        view.findViewById(R.id.ll_from).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        WheelView province = (WheelView) wheels.findViewById(R.id.place_sheng);
        WheelView city = (WheelView) wheels.findViewById(R.id.place_shi);
        // The province wheel is set again on every poll because its areas load asynchronously;
        // setting index 2 before the items exist does not stick.
        app.waitFor("the areas", () -> {
            province.setCurrentItem(2);
            return province.getCurrentItem() == 2;
        });
        // Province index 2 and city index 1 together are expected to read "广东 深圳".
        city.setCurrentItem(1);
        button(wheels, R.string.ok).performClick();
        app.waitFor("the new location", () -> "广东 深圳".equals(text(view, R.id.tv_from)));

        // The avatar flow is run with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An 8×8 PNG in the cache directory is returned as the gallery pick.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writePng(picked);
        view.findViewById(R.id.ll_head).performClick();
        ((ListView) AppRunner.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class))
                .performItemClick(null, 0, 0);
        // The screen answers the gallery result by starting a crop request; that request must ask
        // for an 800-pixel-wide output.
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(800, crop.getIntExtra("outputX", 0));
        // The test writes the cropped image itself to the crop's EXTRA_OUTPUT path, then returns
        // RESULT_OK with no data, so the screen must read the image from that path.
        writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        // A successful avatar upload is signalled only by this toast.
        app.waitFor("the avatar upload", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        view.findViewById(R.id.ll_intro).performClick();
        SimpleBackActivity intro = (SimpleBackActivity) app.startNext();
        ((EditText) intro.findViewById(R.id.et_modifu_intro)).setText("新的简介");
        // Saving through the text menu finishes the intro screen; returnResult then hands its
        // result back to the edit screen.
        shadowOf(intro).clickMenuItem(R.id.text_menu);
        app.waitFor("the intro saved", intro::isFinishing);
        app.returnResult(intro, edit);
        // Reopening the intro screen proves the edit screen kept the saved intro and passes it
        // back in.
        view.findViewById(R.id.ll_intro).performClick();
        intro = (SimpleBackActivity) app.startNext();
        assertEquals("新的简介", text(intro.getWindow().getDecorView(), R.id.et_modifu_intro));
        intro.finish();

        view.findViewById(R.id.ll_lable).performClick();
        SimpleBackActivity labels = (SimpleBackActivity) app.startNext();
        ListView categories = (ListView) labels.findViewById(R.id.listview);
        // Three label categories are expected; the tap targets the TextView reading "艺术" inside
        // the first category's row.
        app.waitFor("the label choices", () -> categories.getAdapter().getCount() == 3);
        AppRunner.find(categories.getAdapter().getView(0, null, categories), TextView.class,
                t -> "艺术".equals(t.getText().toString())).performClick();
        shadowOf(labels).clickMenuItem(R.id.text_menu);
        app.waitFor("the labels saved", () -> shadowOf(labels).getResultCode() == Activity.RESULT_OK);
        labels.finish();
        app.returnResult(labels, edit);
        view.findViewById(R.id.ll_lable).performClick();
        SimpleBackActivity again = (SimpleBackActivity) app.startNext();
        // The labels argument is a comma-joined string, with "艺术" expected after two labels the
        // account already holds.
        assertEquals("工科,旅行,艺术", current(again).getArguments().getString("labels"));
        // Finishing everything and starting MainActivity with no intent acts as a restart, so
        // every value checked below must come from storage.
        app.finishAll();

        main = app.start(MainActivity.class, null);
        CurrentUserCenter me = openMe(main);
        app.waitFor("the stored name", () -> "苏小姐".equals(text(me.getView(), R.id.tv_title)));
        // The sex icon's selected state reflects the sex chosen earlier from list position 0.
        assertTrue(me.getView().findViewById(R.id.iv_sex).isSelected());
        edit = openEditProfile(main);
        User user = (User) current(edit).getArguments().getSerializable("user_bean");
        assertEquals("广东 深圳", text(current(edit).getView(), R.id.tv_from));
        assertEquals("新的简介", user.intro);
        // An avatar URL containing "/uploads/" shows the cropped image was uploaded rather than
        // kept as a local file.
        assertTrue(user.getAvatar(), user.getAvatar().contains("/uploads/"));
    }

    @Test
    public void aNameTooShortOrEmptyIsRefusedWithTheScreensMessage() {
        SimpleBackActivity edit = openEditProfile(logIn("13800000002"));
        View view = current(edit).getView();
        // A blank name is rejected after trimming with the empty-name message; a single character
        // is rejected with the 2–10 length message.
        for (String name : new String[] {"  ", "苏"}) {
            view.findViewById(R.id.ll_name).performClick();
            ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
            ((EditText) AppRunner.find(dialog.getWindow().getDecorView(), EditText.class)).setText(name);
            button(dialog, R.string.ok).performClick();
            app.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(name.trim().isEmpty() ? "请输入昵称" : "昵称应该在2-10个字符", ShadowToast.getTextOfLatestToast());
            // After either refusal the profile still shows the account's existing name.
            assertEquals("林学长", text(view, R.id.tv_name));
            // Resetting the toast stops the next iteration's waitFor from matching this refusal.
            ShadowToast.reset();
            dialog.dismiss();
        }
    }


    /**
     * Grid position 4 opens the abroad-state screen; this account starts with a "ready" state that
     * shows its school.
     */
    @Test
    public void abroadInfoEditsEducationDateAndSchoolsAndDeletesTheTappedSchool() {
        MainActivity main = logIn("13800000005");
        SimpleBackActivity state = openGridItem(main, 4);
        View sv = current(state).getView();
        assertEquals(View.VISIBLE, sv.findViewById(R.id.tv_state_ready).getVisibility());
        sv.findViewById(R.id.fl_ready).performClick();
        SimpleBackActivity info = (SimpleBackActivity) app.startNext();
        View iv = current(info).getView();
        app.waitFor("the school", () -> "南星大学".equals(text(iv, R.id.tv_school)));
        // Deleting the info and returning to the state screen must hide the ready marker.
        iv.findViewById(R.id.fl_delete_info).performClick();
        app.returnResult(info, state);
        assertEquals(View.GONE, sv.findViewById(R.id.tv_state_ready).getVisibility());

        sv.findViewById(R.id.fl_ready).performClick();
        // After the deletion, tapping "ready" reaches the next screen only after a backend reply,
        // hence the polling helper instead of startNext.
        info = nextAfterTheBackend();
        View v = current(info).getView();
        app.waitFor("the school", () -> "南星大学".equals(text(v, R.id.tv_school)));
        v.findViewById(R.id.ll_education).performClick();
        ((ListView) AppRunner.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class))
                .performItemClick(null, 1, 1);
        app.waitFor("the education", () -> "本科".equals(text(v, R.id.tv_education)));
        v.findViewById(R.id.ll_abroad_time).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        // Whatever date the picker preselects is committed and must then appear on the screen
        // verbatim.
        String date = ((TimePicker) time.findViewById(R.id.tp_time)).getSelectTime();
        time.findViewById(R.id.bt_commit).performClick();
        app.waitFor("the date", () -> date.equals(text(v, R.id.tv_abroad_time)));

        v.findViewById(R.id.fl_add).performClick();
        SimpleBackActivity find = (SimpleBackActivity) app.startNext();
        // Lets the search screen finish setting up before a query is typed into its SearchView.
        app.advance(Duration.ZERO);
        ((SearchView) AppRunner.find(find.getWindow().getDecorView(), SearchView.class)).setQuery("北岭", false);
        ListView found = (ListView) find.findViewById(R.id.lv_list);
        app.waitFor("the schools found", () -> found.getAdapter().getCount() > 0);
        // Choosing the first search result adds that school and finishes the search screen.
        found.performItemClick(null, 0, 0);
        app.waitFor("the school added", find::isFinishing);
        app.returnResult(find, info);
        ListView schools = (ListView) v.findViewById(R.id.lv_school);
        app.waitFor("the new school row", () -> schools.getAdapter().getCount() == 1);
        assertEquals("北岭大学", text(schools.getAdapter().getView(0, null, schools), R.id.tv_school_name));

        // Tapping a school row asks, in a confirmation dialog naming the school, whether to delete
        // it.
        schools.performItemClick(null, 0, 0);
        ActionDialog confirm = (ActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.describe(info), AppRunner.texts(confirm.getWindow().getDecorView()).contains("是否删除北岭大学?"));
        button(confirm, R.string.delete).performClick();
        app.waitFor("the row deleted", () -> schools.getAdapter().getCount() == 0);
        info.finish();
        app.advance(Duration.ZERO);

        // Closing the state screen and reopening from the grid makes the info screen reload the
        // stored education, school and date.
        state.finish();
        info = openAbroadInfoAgain(main);
        View again = current(info).getView();
        app.waitFor("the stored info", () -> "本科".equals(text(again, R.id.tv_education)));
        assertEquals("南星大学", text(again, R.id.tv_school));
        assertEquals(date, text(again, R.id.tv_abroad_time));
    }

    @Test
    public void aNewStateShowsOnTheMeTabAndAStudentVerificationTurnsPending() {
        MainActivity main = logIn("13800000004");
        CurrentUserCenter me = openMe(main);
        SimpleBackActivity state = openGridItem(main, 4);
        View sv = current(state).getView();
        // This account starts in the teacher/parents state; its info is deleted first so a new
        // state can be chosen.
        sv.findViewById(R.id.fl_teacher_parents).performClick();
        SimpleBackActivity first = (SimpleBackActivity) app.startNext();
        app.waitFor("the school", () -> "雾桥学院".equals(text(current(first).getView(), R.id.tv_school)));
        first.findViewById(R.id.fl_delete_info).performClick();
        app.returnResult(first, state);
        sv.findViewById(R.id.fl_studying).performClick();
        SimpleBackActivity info = nextAfterTheBackend();
        // The Me tab fragment, opened before the change, must pick up the new studying status
        // without being reopened.
        app.waitFor("the new state on the Me tab", () -> me.getString(R.string.studying).equals(text(me.getView(), R.id.tv_status)));

        info.findViewById(R.id.rf_auth).performClick();
        SimpleBackActivity auth = (SimpleBackActivity) app.startNext();
        // A second of clock time lets the verification screen settle before its unverified panel
        // is checked.
        app.advance(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, auth.findViewById(R.id.rl_no_auth).getVisibility());
        auth.findViewById(R.id.bt_student).performClick();
        SimpleBackActivity student = (SimpleBackActivity) app.startNext();
        ((EditText) student.findViewById(R.id.et_realname)).setText("周明");
        ((EditText) student.findViewById(R.id.et_phone)).setText("13800000004");
        ((EditText) student.findViewById(R.id.et_reason)).setText("北港大学 教育学");
        student.findViewById(R.id.bt_send).performClick();
        app.waitFor("the submission", student::isFinishing);
        // Submitting the student form and returning its result must switch the verification screen
        // from the unverified panel to the pending one.
        app.returnResult(student, auth);
        app.waitFor("the pending state", () -> auth.findViewById(R.id.rl_authing).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, auth.findViewById(R.id.rl_no_auth).getVisibility());
    }


    @Test
    public void aUsersCardBindsThemWithTabsAndOffersChatAndAssess() {
        MainActivity main = logIn("13800000001");
        CurrentUserCenter me = openMe(main);
        app.waitFor("the user", () -> text(me.getView(), R.id.tv_title).length() > 0);
        me.getView().findViewById(R.id.iv_head).performClick();
        SimpleBackActivity own = (SimpleBackActivity) app.startNext();
        app.waitFor("the own card", () -> "嘟嘟小助手".equals(text(own.getWindow().getDecorView(), R.id.tv_title)));
        // A second of clock time lets the card finish setting up before its action-bar title is
        // read.
        app.advance(Duration.ofSeconds(1));
        assertEquals("资料卡", own.getSupportActionBar().getTitle());
        // On one's own card the add-friend button is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.bt_add_friend).getVisibility());
        own.finish();

        SimpleBackActivity web = openGridItem(main, 5);
        WebView webView = (WebView) web.findViewById(R.id.webview);
        // The action JSON here is passed unencoded, unlike the action() helper, and must still
        // open user 2's card.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "dudu://action?{\"action\":\"personal_page\",\"user_id\":\"2\"}");
        SimpleBackActivity card = (SimpleBackActivity) app.startNext();
        View root = card.getWindow().getDecorView();
        app.waitFor("the card", () -> "林学长".equals(text(root, R.id.tv_title)));
        assertEquals(card.getString(R.string.studying), text(root, R.id.tv_status));
        assertEquals("北岭大学", text(root, R.id.tv_school));
        assertEquals("北岭大学金融硕士在读，欢迎提问", text(root, R.id.tv_intro));
        ViewPager pager = (ViewPager) card.findViewById(R.id.pager);
        // The card has four tabs; tabs 1 and 2 must list rows, and tab 3 holds the user's feeds.
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 1; i < 3; i++) {
            pager.setCurrentItem(i, false);
            // After setCurrentItem, instantiateItem returns the fragment the pager already holds
            // for that position.
            Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            String name = tab.getClass().getSimpleName();
            app.waitFor(name + " rows", () -> rows(tab.getView()) > 0);
        }
        pager.setCurrentItem(3, false);
        Fragment feeds = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
        assertEquals("2", feeds.getArguments().getString("user_id"));

        Button addFriend = (Button) card.findViewById(R.id.bt_add_friend);
        // For this user the add-friend button reads "have a chat" and starts a chat whose extras
        // mention the user id "2".
        assertEquals(card.getString(R.string.have_a_chat), addFriend.getText().toString());
        addFriend.performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(chat), chat != null && String.valueOf(chat.getExtras()).contains("2"));

        Button assess = (Button) card.findViewById(R.id.bt_assess);
        assertEquals(View.VISIBLE, assess.getVisibility());
        assess.performClick();
        SimpleBackActivity questionnaire = (SimpleBackActivity) app.startNext();
        assertTrue(current(questionnaire) instanceof QuestionnaireFragment);
        String url = shadowOf((WebView) questionnaire.findViewById(R.id.webview)).getLastLoadedUrl();
        // The assess button opens a questionnaire whose page is the host's Evaluate module.
        assertTrue(url, url.startsWith(ApiClient.host) && url.contains("mod=Evaluate"));
        questionnaire.finish();
        card.finish();

        // User 3's card instead offers add-to-friend, which opens the friend-request screen.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "dudu://action?{\"action\":\"personal_page\",\"user_id\":\"3\"}");
        SimpleBackActivity stranger = (SimpleBackActivity) app.startNext();
        app.waitFor("the card", () -> "苏学姐".equals(text(stranger.getWindow().getDecorView(), R.id.tv_title)));
        Button add = (Button) stranger.findViewById(R.id.bt_add_friend);
        assertEquals(stranger.getString(R.string.add_to_friend), add.getText().toString());
        add.performClick();
        SimpleBackActivity apply = (SimpleBackActivity) app.startNext();
        assertTrue(current(apply) instanceof AddFriendFragment);
    }


    @Test
    public void settingsStoreNotifyClearTheCacheCheckUpdatesAndOpenAboutAndAgreement() throws Exception {
        MainActivity main = logIn("13800000003");
        SimpleBackActivity settings = openGridItem(main, 8);
        // Grid position 8 opens settings, which shows the version as "V 1.0".
        assertEquals("V 1.0", text(settings.getWindow().getDecorView(), R.id.tv_version));

        settings.findViewById(R.id.rl_msg_notify_setting).performClick();
        SimpleBackActivity notify = (SimpleBackActivity) app.startNext();
        // The voice row toggles the stored notify flag: starting on, the first tap turns it off.
        notify.findViewById(R.id.rl_voice).performClick();
        assertFalse(UserPrefs.getInstance().isNotifyToggleOn());
        notify.finish();
        settings.findViewById(R.id.rl_msg_notify_setting).performClick();
        notify = (SimpleBackActivity) app.startNext();
        // Tapping again on the reopened screen turns it back on only if that screen read the
        // stored off state; had it reset to on, this tap would store off.
        notify.findViewById(R.id.rl_voice).performClick();
        assertTrue("the reopened screen showed the stored off state", UserPrefs.getInstance().isNotifyToggleOn());
        notify.finish();
        settings.finish();

        // A 300 KB file in the cache directory makes the cache size non-zero before settings is
        // reopened.
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "pages.tmp"))) {
            out.write(new byte[300 * 1024]);
        }
        settings = openGridItem(main, 8);
        View view = current(settings).getView();
        String before = text(view, R.id.tv_cache_count);
        assertTrue(before, before.contains("KB") || before.contains("MB"));
        view.findViewById(R.id.rl_clean_cache).performClick();
        // The size reads "0KB" straight after the tap, before the success toast arrives.
        assertEquals("0KB", text(view, R.id.tv_cache_count));
        app.waitFor("the cache cleared", () -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(main.getCacheDir(), "pages.tmp").exists());

        view.findViewById(R.id.rl_version).performClick();
        app.waitFor("the update check", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        view.findViewById(R.id.rl_about_us).performClick();
        SimpleBackActivity about = (SimpleBackActivity) app.startNext();
        // About-us and the user agreement load fixed ApiClient URLs; FeedTestKit.page fetches that
        // URL so the heading can be checked.
        assertEquals(ApiClient.aboutUrl, shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(FeedTestKit.page(shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl()).contains("<h2>关于我们</h2>"));
        assertEquals(about.getString(R.string.about_us), about.getSupportActionBar().getTitle());
        about.finish();
        view.findViewById(R.id.rl_user_deal).performClick();
        SimpleBackActivity deal = (SimpleBackActivity) app.startNext();
        assertEquals(ApiClient.agreementUrl, shadowOf((WebView) deal.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(FeedTestKit.page(shadowOf((WebView) deal.findViewById(R.id.webview)).getLastLoadedUrl()).contains("<h2>用户协议</h2>"));
    }


    @Test
    public void webPagesComeFromTheBackendAndTheirActionsOpenScreensAndShare() throws Exception {
        MainActivity main = logIn("13800000003");
        // Grid position 6 is the invite page, loaded from the host with the OAuth token in its
        // URL.
        SimpleBackActivity invite = openGridItem(main, 6);
        WebView webView = (WebView) invite.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ApiClient.host) && url.contains("oauth_token="));
        // The loaded URL is fetched outside the WebView to check the page body.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("邀请好友注册"));
        }
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The QQ platform listener copies the share result into this map so the shared title and
        // URL can be asserted.
        final Map<String, Object> shared = new HashMap<>();
        ShareSDK.initSDK(main);
        ShareSDK.getPlatform(QQ.NAME).setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                shared.putAll(result);
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        // A url_share action is consumed by the client (returns true) and opens the share dialog.
        assertTrue(client.shouldOverrideUrlLoading(webView, action("{\"action\":\"url_share\",\"title\":\"嘟嘟\","
                + "\"content\":\"一起留学\",\"url\":\"" + ApiClient.inviteRegistUrl + "\",\"add_invite_code\":1}")));
        Dialog share = ShadowDialog.getLatestDialog();
        GridView platforms = (GridView) share.findViewById(R.id.gv_share);
        // Tapping grid position 1 must reach the QQ listener; since add_invite_code is 1, the
        // shared URL gains an "&invite_code=" suffix.
        platforms.performItemClick(null, 1, 1);
        assertEquals("嘟嘟", shared.get("title"));
        assertTrue(String.valueOf(shared.get("url")), String.valueOf(shared.get("url")).startsWith(ApiClient.inviteRegistUrl + "&invite_code="));

        // url_open with add_oauth 1 appends the current token and token secret from AppContext to
        // the given URL.
        client.shouldOverrideUrlLoading(webView, action("{\"action\":\"url_open\",\"add_oauth\":1,\"url\":\""
                + ApiClient.host + "/index.php\"}"));
        SimpleBackActivity opened = (SimpleBackActivity) app.startNext();
        String openedUrl = shadowOf((WebView) opened.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(ApiClient.host + "/index.php?oauth_token=" + AppContext.getInstance().getOauthToken()
                + "&oauth_token_secret=" + AppContext.getInstance().getOauthTokenSecret(), openedUrl);
        opened.finish();

        // weiba_open starts an activity whose BUNDLE_KEY_PAGE extra is the WEIBAVIEWPAGER page id.
        client.shouldOverrideUrlLoading(webView, action("{\"action\":\"weiba_open\",\"weiba_id\":\"11\"}"));
        assertEquals(PageType.WEIBAVIEWPAGER.getId(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", 0));
        // A plain host URL with act=openDynamic starts TweetActivity, but only after a delay, so
        // the test polls for it.
        client.shouldOverrideUrlLoading(webView, ApiClient.host + "/index.php?app=webapp&act=openDynamic");
        app.waitFor("the senior's publish screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(TweetActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // An unknown action and a URL on another host both return false, leaving the WebView to
        // load them itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, action("{\"action\":\"unknown\"}")));
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://elsewhere.example/page"));
    }


    @Test
    public void aVerifiedUsersIdentityIsLocked() {
        // This account is already verified, so its state screen shows the identity-locked text.
        SimpleBackActivity state = openGridItem(logIn("13800000002"), 4);
        View sv = current(state).getView();
        assertEquals(state.getString(R.string.identity_locked), text(sv, R.id.tv_state_studying));
        sv.findViewById(R.id.fl_studying).performClick();
        sv.findViewById(R.id.fl_ready).performClick();
        // A second of clock time lets any delayed start be queued before asserting that neither
        // tap started a screen.
        app.advance(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    /** A link in a web page carrying an action, as the pages write them (JSON, URL-encoded). */
    static String action(String json) {
        // Uri.encode percent-encodes the JSON so it survives as the query of the action URL.
        return "dudu://action?" + Uri.encode(json);
    }

    /**
     * Waits for the user's name so the Me tab has loaded before the grid cell at the given
     * position is clicked; positions follow the table in the first test.
     */
    SimpleBackActivity openGridItem(MainActivity main, int position) {
        CurrentUserCenter me = openMe(main);
        app.waitFor("the user", () -> text(me.getView(), R.id.tv_title).length() > 0);
        GridView grid = (GridView) me.getView().findViewById(R.id.gv_operate);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return (SimpleBackActivity) app.startNext();
    }

    /**
     * Goes back through the grid and the state screen's ready option, with no wait for a backend
     * reply.
     */
    SimpleBackActivity openAbroadInfoAgain(MainActivity main) {
        SimpleBackActivity state = openGridItem(main, 4);
        current(state).getView().findViewById(R.id.fl_ready).performClick();
        return (SimpleBackActivity) app.startNext();
    }

    /**
     * Some screens start only after a backend reply, so startNext alone could find nothing queued;
     * polling the next started activity avoids that.
     */
    SimpleBackActivity nextAfterTheBackend() {
        app.waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return (SimpleBackActivity) app.startNext();
    }

    /** Rows shown by the first list (ListView or RecyclerView) in the view. */
    static int rows(View view) {
        // AbsListView covers ListView and GridView and is checked before RecyclerView; a
        // RecyclerView with no adapter, or no list at all, counts as 0 rows.
        View list = AppRunner.find(view, android.widget.AbsListView.class);
        if (list != null) {
            return ((android.widget.AbsListView) list).getAdapter().getCount();
        }
        list = AppRunner.find(view, android.support.v7.widget.RecyclerView.class);
        return list == null || ((android.support.v7.widget.RecyclerView) list).getAdapter() == null ? 0
                : ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount();
    }


    /**
     * Profile editing opens from the main activity's text menu item while the Me tab is showing.
     */
    SimpleBackActivity openEditProfile(MainActivity main) {
        CurrentUserCenter me = openMe(main);
        app.waitFor("the user", () -> text(me.getView(), R.id.tv_title).length() > 0);
        shadowOf(main).clickMenuItem(R.id.text_menu);
        SimpleBackActivity edit = (SimpleBackActivity) app.startNext();
        assertTrue(current(edit) instanceof ModifyUserInfoFragment);
        return edit;
    }

    static Button button(Dialog dialog, int textRes) {
        // The button is found by its label, resolved from the dialog's own context resources.
        return AppRunner.button(dialog.getWindow().getDecorView(), dialog.getContext().getString(textRes));
    }

    static void writePng(File file) throws Exception {
        // Creates parent directories because the crop output path may point into a directory that
        // does not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the written bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    MainActivity logIn(String phone) {
        return FeedTestKit.logIn(app, phone);
    }

    CurrentUserCenter openMe(MainActivity main) {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
        // Clicks the tab child at the Me index; advancing by zero lets the tab's fragment be added
        // before it is looked up by the tab's name.
        tabs.getChildAt(MainTab.ME.getIndex()).performClick();
        app.advance(Duration.ZERO);
        return (CurrentUserCenter) main.getSupportFragmentManager().findFragmentByTag(MainTab.ME.name());
    }

    static Fragment current(SimpleBackActivity page) {
        // Returns null when no fragment is in R.id.container.
        return page.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String text(View root, int id) {
        // Works for EditText too, since EditText extends TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
