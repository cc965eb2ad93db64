/*
 * Robolectric tests of the guide, experience, profile-label, senior Q&A, senior list and
 * questionnaire screens, each run by a logged-in user. Most tests log in with FeedTestKit.logIn
 * and open their page from the square's menu grid through openMenu; the others build the page's
 * intent or go through the Me tab. The tests wait for server-backed UI with app.waitFor, and they
 * seed or check server data with FeedTestKit.api and FeedTestKit.page. The helpers at the bottom
 * read what is on screen: row scrolls a RecyclerView position into view, titles and names collect
 * row texts, and shownRows walks a ListView. tap and click perform a click and then give AppRunner
 * a turn.
 */
package com.belsara.dudusns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.CheckBox;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.StrategyWithTagFragment;
import com.belsara.dudusns.TestAppContext;
import com.belsara.dudusns.bean.Experience;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.emoji.KJEmojiFragment;
import com.belsara.dudusns.ui.MainTab;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.activity.SimpleBackActivity;
import com.belsara.dudusns.widget.InputBar;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.ui.activity.StrategyDetialActivity;
import com.belsara.dudusns.viewpagerfragment.SquareFragment;
import com.belsara.dudusns.widget.PullToRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Guides, experience, seniors and Q&A, questionnaire: each job from the main tabs, logged in. */
@RunWith(RobolectricTestRunner.class)
public class GuidesQaTest {

    /**
     * Holds the activities each test starts; startNext() returns the page the last tap asked for.
     */
    private final AppRunner app = new AppRunner();

    /**
     * Finishes every activity the test left open, so no screen is carried into the next test.
     */
    @After
    public void tearDown() {
        app.finishAll();
    }

    @Test
    public void guidesMineByTagSearchReadCollectAndComment() {
        // Menu position 0 of the square is the user's own collected guides.
        MainActivity main = FeedTestKit.logIn(app, "13800000005");
        FragmentActivity mine = openMenu(main, 0);
        StrategyRecyclerUserFragment my = fragment(mine, StrategyRecyclerUserFragment.class);
        RecyclerView myList = (RecyclerView) my.getView().findViewById(R.id.recyclerView);
        // header and the "more" row; no guide collected yet
        app.waitFor("my guides", () -> myList.getAdapter().getItemCount() == 2);
        // Position 1 is the "more" row counted above; it opens the guides-by-tag page.
        click(myList, 1);
        FragmentActivity byTag = (FragmentActivity) app.startNext();
        StrategyWithTagFragment tagged = fragment(byTag, StrategyWithTagFragment.class);
        RecyclerView tags = (RecyclerView) tagged.getView().findViewById(R.id.rv_tag);
        // Five tag entries; position 3 is used below to filter by 签证.
        app.waitFor("guide tags", () -> tags.getAdapter().getItemCount() == 5);
        RecyclerView guides = (RecyclerView) fragment(byTag, StrategyRecyclerFragment.class).getView().findViewById(R.id.recyclerView);
        // Both guide titles must be listed before a filter is applied, so that the disappearance
        // waited for below means something.
        app.waitFor("all guides", () -> AppRunner.texts(guides).contains("英国学生签证指南") && AppRunner.texts(guides).contains("美国本科申请全攻略"));
        click(tags, 3);
        // The US guide disappearing marks the tag filter as applied; the visa guide has to stay.
        app.waitFor("guides tagged 签证", () -> !AppRunner.texts(guides).contains("美国本科申请全攻略"));
        assertTrue(AppRunner.texts(guides).contains("英国学生签证指南"));

        tagged.getView().findViewById(R.id.ll_search).performClick();
        FragmentActivity search = (FragmentActivity) app.startNext();
        RecyclerView found = (RecyclerView) fragment(search, StrategyRecyclerFragment.class).getView().findViewById(R.id.recyclerView);
        app.waitFor("the search box", () -> AppRunner.find(search.getWindow().getDecorView(), SearchView.class) != null);
        // submit is false: the results have to follow from the query text alone.
        AppRunner.find(search.getWindow().getDecorView(), SearchView.class).setQuery("美国", false);
        app.waitFor("guides found", () -> AppRunner.texts(found).contains("美国本科申请全攻略"));
        assertFalse(AppRunner.texts(found).contains("英国学生签证指南"));
        // The search page is closed so that the next click and startNext() act on the
        // guides-by-tag page.
        search.finish();

        // With the 签证 filter still on, row 0 is the UK visa guide, whose first chapter lists
        // passports and other papers.
        click(guides, 0);
        StrategyDetialActivity detail = (StrategyDetialActivity) app.startNext();
        WebView web = (WebView) detail.findViewById(R.id.webview);
        TextView catalog = (TextView) detail.findViewById(R.id.tv_catalog);
        // The catalog reads as current chapter / chapter count; it changes once the first chapter
        // has loaded.
        app.waitFor("the first chapter", () -> "1/2".equals(catalog.getText().toString()));
        assertTrue(FeedTestKit.page(shadowOf(web).getLastLoadedUrl()).contains("护照、录取确认函、资金证明"));
        // Reports the web page as loaded before the pull, so the detail page can act on the pull.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // An upward drag (negative dy) moves on to chapter 2; the positive drag below goes back to
        // chapter 1.
        pull((PullToRefreshLayout) detail.findViewById(R.id.refresh_layout), -400);
        assertEquals("2/2", catalog.getText().toString());
        assertTrue(FeedTestKit.page(shadowOf(web).getLastLoadedUrl()).contains("提前一个月预约"));
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        pull((PullToRefreshLayout) detail.findViewById(R.id.refresh_layout), 400);
        assertEquals("1/2", catalog.getText().toString());
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        tap(catalog);
        DrawerLayout drawer = (DrawerLayout) detail.findViewById(R.id.drawer_layout);
        // Up to 10 steps of 100 ms; computeScroll drives the drawer's settle animation, which
        // Robolectric does not step on its own.
        for (int i = 0; i < 10 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
            app.advance(Duration.ofMillis(100));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        RecyclerView chapters = (RecyclerView) detail.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("第一章 材料清单", "第二章 预约与面签"), AppRunner.texts(chapters));
        // Picking chapter 2 from the drawer moves the catalog straight to "2/2".
        click(chapters, 1);
        assertEquals("2/2", catalog.getText().toString());

        // The first CheckBox in the window is the collect toggle.
        CheckBox collect = AppRunner.find(detail.getWindow().getDecorView(), CheckBox.class);
        collect.performClick();
        // The toggle is disabled while the collect request runs; enabled again means the request
        // has finished.
        app.waitFor("the collect", () -> collect.isEnabled());
        assertTrue(collect.isSelected());
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(detail.findViewById(R.id.dayi));
        // The ask button starts a chat with account "4".
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals("4", chat.getStringExtra("account"));
        tap(detail.findViewById(R.id.iv_quanzi));
        Intent circle = shadowOf(detail).getNextStartedActivity();
        // The circle button passes QUANZI_ID "12" inside the args bundle that SimpleBackActivity
        // pages read.
        assertEquals("12", circle.getBundleExtra("BUNDLE_KEY_ARGS").getString("QUANZI_ID"));

        // Two comments on guide 32, written by users 2 and 3, before the comment page is opened.
        FeedTestKit.api(2, "Guide/addGuideComment", "guide_id", "32", "content", "签证官问得很细");
        FeedTestKit.api(3, "Guide/addGuideComment", "guide_id", "32", "content", "资金证明要提前开");
        // The comment page is opened twice; the header must read "评论(2)" both times, so reopening
        // does not add to the count.
        for (int open = 0; open < 2; open++) {
            tap(detail.findViewById(R.id.tv_comment));
            FragmentActivity shown = (FragmentActivity) app.startNext();
            RecyclerView listed = (RecyclerView) fragment(shown, StrategyCommentFragment.class).getView().findViewById(R.id.recyclerView);
            app.waitFor("two comments", () -> AppRunner.texts(listed).contains("签证官问得很细"));
            // Text 0 of the list is the header with the comment count.
            assertEquals("评论(2)", AppRunner.texts(listed).get(0));
            shown.finish();
        }
        tap(detail.findViewById(R.id.tv_comment));
        FragmentActivity comments = (FragmentActivity) app.startNext();
        RecyclerView commentList = (RecyclerView) fragment(comments, StrategyCommentFragment.class).getView().findViewById(R.id.recyclerView);
        ((EditText) AppRunner.find(comments.getWindow().getDecorView(), EditText.class)).setText("材料清单很有用");
        AppRunner.find(comments.getWindow().getDecorView(), Button.class).performClick();
        app.waitFor("the comment", () -> AppRunner.texts(commentList).contains("材料清单很有用"));
        comments.finish();
        detail.finish();
        byTag.finish();

        // The collected guide only shows in my guides after an explicit reload.
        my.refresh();
        app.waitFor("the collected guide in my guides", () -> AppRunner.texts(myList).contains("英国学生签证指南"));
        // The text menu item switches the list into delete mode, which shows the cb_delete boxes.
        shadowOf(mine).clickMenuItem(R.id.text_menu);
        app.waitFor("delete mode", () -> myList.findViewHolderForAdapterPosition(1) != null);
        // Adapter position 1 is the first guide after the header.
        myList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_delete).performClick();
        app.waitFor("the guide removed", () -> !AppRunner.texts(myList).contains("英国学生签证指南"));
        my.refresh();
        // The count going back to 2 (header and "more" row) shows that the uncollect reached the
        // server.
        app.waitFor("my guides reloaded", () -> myList.getAdapter().getItemCount() == 2);
    }

    @Test
    public void experienceFeedFollowsItsTagsAndAUsersCardShowsTheirs() {
        MainActivity main = FeedTestKit.logIn(app, "13800000003");
        // Menu position 2 opens the experience feed.
        FragmentActivity feed = openMenu(main, 2);
        RecyclerView list = (RecyclerView) fragment(feed, ExperienceRecyclerFragment.class).getView().findViewById(R.id.recyclerView);
        // titles() scrolls through every row, so posts that are off screen are included too.
        app.waitFor("the feed", () -> titles(list).equals(Arrays.asList("北岭大学周边租房攻略", "签证面试常见问题汇总", "我的美国硕士申请时间线")));
        // The tag grid sits in the feed's header, at adapter position 0.
        assertEquals(Arrays.asList("全部", "申请经验", "签证", "选校", "文书"), AppRunner.texts(tags(list)));
        // Grid position 2 is 签证.
        click(tags(list), 2);
        app.waitFor("the feed tagged 签证", () -> titles(list).equals(Arrays.asList("签证面试常见问题汇总")));

        // The header's customize button opens the tag editor.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_customizing));
        FragmentActivity edit = (FragmentActivity) app.startNext();
        RecyclerView all = (RecyclerView) fragment(edit, EditExperienceTagFragment.class).getView().findViewById(R.id.recyclerView);
        // Nine tags are available in the editor.
        app.waitFor("all tags", () -> all.getAdapter().getItemCount() == 9);
        // Finds the row showing 租房 and taps its operate button to add that tag; rows are read by
        // adapter position.
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            View row = all.findViewHolderForAdapterPosition(i).itemView;
            if (AppRunner.texts(row).contains("租房")) {
                tap(row.findViewById(R.id.iv_operate));
                break;
            }
        }
        edit.onBackPressed();
        // Passes the editor's result back to the feed, as the back press would once the editor
        // closes.
        app.returnResult(edit, feed);
        // The added 租房 tag is appended at grid position 5.
        click(tags(list), 5);
        app.waitFor("the feed tagged 租房", () -> titles(list).equals(Arrays.asList("北岭大学周边租房攻略")));
        assertEquals(Arrays.asList("全部", "申请经验", "签证", "选校", "文书", "租房"), AppRunner.texts(tags(list)));
        // The feed is closed and opened again below to show that the tag choice was stored.
        feed.finish();

        FragmentActivity again = openMenu(main, 2);
        RecyclerView list2 = (RecyclerView) fragment(again, ExperienceRecyclerFragment.class).getView().findViewById(R.id.recyclerView);
        app.waitFor("the stored tags", () -> list2.findViewHolderForAdapterPosition(0) != null
                && AppRunner.texts(list2.findViewHolderForAdapterPosition(0).itemView).contains("租房"));
        app.waitFor("the feed again", () -> titles(list2).contains("我的美国硕士申请时间线"));
        // The +1 skips the header at position 0: titles() leaves out rows without a title, so the
        // index in that list is one less than the adapter position.
        int row = titles(list2).indexOf("我的美国硕士申请时间线") + 1;
        // Tapping the author's avatar opens that user's card.
        tap(row(list2, row).findViewById(R.id.iv_face));
        FragmentActivity card = (FragmentActivity) app.startNext();
        ViewPager pager = AppRunner.find(card.getWindow().getDecorView(), ViewPager.class);
        // Switches to the card's second page, the experience tab, without animation; advancing by
        // zero runs what the switch posts.
        pager.setCurrentItem(1, false);
        app.advance(Duration.ZERO);
        RecyclerView theirs = (RecyclerView) fragment(card, ExperienceRecyclerFragment.class).getView().findViewById(R.id.recyclerView);
        app.waitFor("the user's experience tab", () -> theirs.getAdapter().getItemCount() == 3);
        // the card's pager is laid out by the user card screen; the tab's list holds the user's posts
        List<String> posts = new ArrayList<>();
        // The adapter's items are read directly, so posts that are not laid out are counted as
        // well.
        for (Object post : ((BaseRecyclerAdapter<?>) theirs.getAdapter()).getItems()) {
            posts.add(((Experience) post).getTitle());
        }
        assertEquals(Arrays.asList("北岭大学周边租房攻略", "我的美国硕士申请时间线"), posts);
    }

    @Test
    public void profileLabelsTakeUpToTenAndAreStored() {
        // openLabels ends by tapping the labels row; the page it asks for is started next.
        openLabels(FeedTestKit.logIn(app, "13800000004"));
        FragmentActivity labels = (FragmentActivity) app.startNext();
        ListView groups = (ListView) labels.findViewById(R.id.listview);
        app.waitFor("the label groups", () -> AppRunner.texts(groups).contains("西语"));
        List<TextView> all = labelViews(groups);
        // Eleven labels across all groups, one more than the limit.
        assertEquals(11, all.size());
        // Tapping all eleven selects the first ten; the eleventh is refused with a toast.
        for (TextView label : all) {
            tap(label);
        }
        assertFalse(all.get(10).isSelected());
        assertEquals("最多只能选择10个标签", ShadowToast.getTextOfLatestToast());
        // Tapping a selected label deselects it, which leaves nine labels to save.
        tap(all.get(0));
        assertFalse(all.get(0).isSelected());
        shadowOf(labels).clickMenuItem(R.id.text_menu);
        app.waitFor("the labels saved", () -> ShadowToast.getTextOfLatestToast().equals(labels.getString(R.string.modify_success)));
        // The server's user record must hold exactly the nine labels still selected, in order.
        assertTrue(FeedTestKit.page(TestAppContext.BACKEND.url() + "/index.php?app=api&mod=User&act=show&user_id=4")
                .contains("\"user_tag\":\"工科,艺术,摄影,旅行,美食,英语,日语,法语,德语\""));
    }

    @Test
    public void askASeniorLikeGiftThenAnswerAndComment() {
        MainActivity main = FeedTestKit.logIn(app, "13800000005");
        // Logged in as user 5, the asker, on senior 2's page.
        Activity qa = openSeniorsQuestions();
        ListView questions = (ListView) qa.findViewById(R.id.listview);
        app.waitFor("the senior's page", () -> AppRunner.texts(questions).contains("林学长"));
        InputBar input = (InputBar) qa.findViewById(R.id.input_bar);
        EditText field = AppRunner.find(input, EditText.class);
        // The row count before any question, so the test can check that an empty question adds
        // nothing.
        int shown = questions.getCount();

        // Asking with an empty input only shows a toast.
        tap(FeedTestKit.text(input, "提问"));
        assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, questions.getCount());

        field.setText("美国硕士申请要提前多久准备？");
        tap(FeedTestKit.text(input, "提问"));
        app.waitFor("the question listed", () -> AppRunner.texts(questions).contains("美国硕士申请要提前多久准备？"));
        View row = rowWith(questions, "美国硕士申请要提前多久准备？");
        TextView likes = (TextView) row.findViewById(R.id.tv_zan_count);
        assertEquals("0", likes.getText().toString());
        // The like counter goes from "0" to "1" and turns selected once the request finishes.
        tap(row.findViewById(R.id.fl_zan));
        app.waitFor("the like", () -> "1".equals(likes.getText().toString()));
        assertTrue(likes.isSelected());

        // The gift button opens a dialog; it is dismissed so the next pages start cleanly.
        tap(qa.findViewById(R.id.bt_gift));
        app.waitFor("the gift dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // the asker comments under the question, and finds the comment when the question is opened again
        FragmentActivity detail = openQuestion(questions);
        app.waitFor("the question", () -> shownRows(detail).contains("美国硕士申请要提前多久准备？"));
        reply(detail, "我也想知道");
        app.waitFor("the asker's comment", () -> shownRows(detail).contains("我也想知道"));
        detail.finish();
        // Reopening the question reloads it from the server, so the comment must have been stored.
        FragmentActivity again = openQuestion(questions);
        app.waitFor("the reopened question's comment", () -> shownRows(again).contains("我也想知道"));
        again.finish();
        qa.finish();
        // The asker logs out before the senior logs in.
        FeedTestKit.logOut(app, main);

        // the senior answers, then comments under the answer
        FeedTestKit.logIn(app, "13800000002");
        ListView asked = (ListView) openSeniorsQuestions().findViewById(R.id.listview);
        app.waitFor("the question asked", () -> AppRunner.texts(asked).contains("美国硕士申请要提前多久准备？"));
        FragmentActivity mine = openQuestion(asked);
        app.waitFor("the question and its comment", () -> shownRows(mine).containsAll(Arrays.asList("美国硕士申请要提前多久准备？", "我也想知道")));
        // The first reply to an unanswered question from the senior becomes the answer.
        reply(mine, "至少提前一年。");
        app.waitFor("the answer", () -> shownRows(mine).contains("至少提前一年。"));
        // answered: the next reply is a comment under it
        reply(mine, "有问题再问我");
        app.waitFor("the senior's comment", () -> shownRows(mine).contains("有问题再问我"));
    }

    @Test
    public void seniorListFiltersAndAddsAFriend() {
        // Menu position 3 opens the senior list.
        FragmentActivity seniors = openMenu(FeedTestKit.logIn(app, "13800000005"), 3);
        RecyclerView list = (RecyclerView) fragment(seniors, SeniorListFragment.class).getView().findViewById(R.id.recyclerView);
        app.waitFor("the seniors", () -> names(list).equals(Arrays.asList("林学长", "苏学姐")));
        // Row 0 is the filter header; entry 2 of spinner2 is 研究生.
        pick(row(list, 0).findViewById(R.id.spinner2), 2);
        app.waitFor("the 研究生 seniors", () -> names(list).equals(Arrays.asList("林学长")));
        // spinner2 is reset to entry 0 first; 苏学姐 was filtered out above, so the spinner3 filter
        // alone has to bring her back.
        pick(row(list, 0).findViewById(R.id.spinner2), 0);
        pick(row(list, 0).findViewById(R.id.spinner3), 2);
        app.waitFor("the 理工科 seniors", () -> names(list).equals(Arrays.asList("苏学姐")));
        // After the header, row 1 is 苏学姐, the only senior left.
        tap(row(list, 1).findViewById(R.id.add_friend_iv));
        FragmentActivity apply = (FragmentActivity) app.startNext();
        assertNotNull(fragment(apply, AddFriendFragment.class));
    }

    @Test
    public void questionnaireFromASeniorsCardFollowsItsLinks() {
        FragmentActivity seniors = openMenu(FeedTestKit.logIn(app, "13800000005"), 3);
        RecyclerView list = (RecyclerView) fragment(seniors, SeniorListFragment.class).getView().findViewById(R.id.recyclerView);
        app.waitFor("the seniors", () -> names(list).contains("苏学姐"));
        // The +1 skips the filter header at adapter position 0.
        click(list, names(list).indexOf("苏学姐") + 1);
        FragmentActivity card = (FragmentActivity) app.startNext();
        View assess = card.findViewById(R.id.bt_assess);
        // The assess button is hidden until the card has loaded.
        app.waitFor("the assess button", () -> assess.getVisibility() == View.VISIBLE);
        tap(assess);
        SimpleBackActivity page = (SimpleBackActivity) app.startNext();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The HTML text served at the web view's last URL, which link() searches for hrefs.
        String html = FeedTestKit.page(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("留学评估 · 苏学姐"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // a tap on each link of the page, as the web view hands it on
        assertTrue(client.shouldOverrideUrlLoading(web, link(html, "开始评估")));
        assertEquals("留学评估 · 苏学姐", page.getSupportActionBar().getTitle().toString());
        assertTrue(client.shouldOverrideUrlLoading(web, link(html, "提交")));
        // Runs what the submit link posted, which shows the confirmation dialog.
        app.advance(Duration.ZERO);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("评估已提交"));
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the dialog leaves the page open; only the "返回" link finishes it.
        assertFalse(page.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(web, link(html, "返回")));
        assertTrue(page.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** The href of the page's link with the given text. */
    private static String link(String html, String text) {
        int end = html.indexOf("\">" + text + "</a>");
        // The page escapes the middle dot in its links as &middot;, so it is turned back into · to
        // match the real URL.
        return html.substring(html.lastIndexOf("href=\"", end) + 6, end).replace("&middot;", "·");
    }

    /** The user names the list's rows on screen show, in order. */
    private static List<String> names(RecyclerView list) {
        // Only rows laid out on screen are read; rows with no tv_name or an empty one, such as the
        // filter header, are skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.getText().length() > 0) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    /** Opens senior 2's questions page as the senior deck's tap does (QASeniorAdapter). */
    private Activity openSeniorsQuestions() {
        // Catalog 1 and user_id "2" are the args that SimpleBackActivity hands to the QA_SENIOR
        // page.
        Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_CATALOG", 1);
        args.putString("user_id", "2");
        return app.start(SimpleBackActivity.class, new Intent(RuntimeEnvironment.getApplication(), SimpleBackActivity.class)
                .putExtra("BUNDLE_KEY_PAGE", PageType.QA_SENIOR.getId()).putExtra("BUNDLE_KEY_ARGS", args));
    }

    /** Taps the asked question's row and starts the question page it opens. */
    private FragmentActivity openQuestion(ListView questions) {
        // rowWith finds the row among the rows laid out on screen; performItemClick needs that
        // row's adapter position.
        View question = rowWith(questions, "美国硕士申请要提前多久准备？");
        questions.performItemClick(question, questions.getPositionForView(question), 0);
        return (FragmentActivity) app.startNext();
    }

    /** Types the reply into the question page's input and sends it. */
    private void reply(FragmentActivity detail, String text) {
        // The question page's KJEmojiFragment holds both the input and the "回复" button.
        View input = fragment(detail, KJEmojiFragment.class).getView();
        AppRunner.find(input, EditText.class).setText(text);
        tap(FeedTestKit.text(input, "回复"));
    }

    /** The texts the question page's list rows show as a person scrolls through it (rows that take room on screen). */
    private List<String> shownRows(FragmentActivity detail) {
        ListView list = fragment(detail, QaCommentFragment.class).getListView();
        List<String> out = new ArrayList<>();
        // Walks every adapter position and selects each in turn, so rows that are off screen get
        // laid out.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            // 20 ms lets the selection's layout pass run before the row is read.
            app.advance(Duration.ofMillis(20));
            // Child views are indexed from the first visible position, so position i is child i
            // minus that offset.
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            // Rows of zero height take no room on screen and are not counted; this also holds
            // while the list itself has no height yet.
            if (row != null && row.getHeight() > 0 && list.getHeight() > 0) {
                AppRunner.collectTexts(row, out);
            }
        }
        return out;
    }

    /** Opens the filter spinner and picks the entry at the position. */
    private void pick(View spinner, int position) {
        tap(spinner);
        // Tapping the spinner opens a popup; the application shadow returns the newest popup,
        // whose content is the entry list.
        PopupWindow entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) entries.getContentView()).performItemClick(null, position, position);
    }

    /** The list row showing the text. */
    private static View rowWith(ListView list, String text) {
        // Only rows laid out on screen are checked; if none shows the text, the test fails here.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** From the Me tab: edit the profile, then its labels row. */
    private void openLabels(MainActivity main) {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
        // Taps the tab view at the Me tab's index in the bottom tab bar.
        tap(tabs.getChildAt(MainTab.ME.getIndex()));
        // The profile has loaded once the user's name, 周老师, appears anywhere in the window.
        app.waitFor("my profile", () -> AppRunner.texts(main.findViewById(R.id.ll_main_tabs).getRootView()).contains("周老师"));
        // The text menu item opens profile editing; the assert fails if the activity did not
        // handle the click.
        assertTrue(shadowOf(main).clickMenuItem(R.id.text_menu));
        Activity profile = app.startNext();
        tap(profile.findViewById(R.id.ll_lable));
    }

    /** The labels of every group, in the order shown. */
    private static List<TextView> labelViews(ListView groups) {
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < groups.getChildCount(); i++) {
            // Each group row holds its labels as the children of a flow layout; only rows laid out
            // on screen are included.
            ViewGroup flow = (ViewGroup) groups.getChildAt(i).findViewById(R.id.fl);
            for (int j = 0; j < flow.getChildCount(); j++) {
                out.add((TextView) flow.getChildAt(j));
            }
        }
        return out;
    }

    /** The experience feed's tag grid, in its header. */
    private static RecyclerView tags(RecyclerView feed) {
        // Needs the header's view holder at position 0, which titles() brings back into view after
        // it scrolls.
        return (RecyclerView) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerview);
    }

    /** The titles of the posts a list holds, row by row as a person scrolls through it. */
    private List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A final copy of i for use inside row()'s wait.
            final int position = i;
            // row() scrolls the position into view first, because a RecyclerView only keeps
            // holders for rows it has laid out.
            TextView title = (TextView) row(list, position).findViewById(R.id.tv_titie);
            if (title != null && title.getText().length() > 0) {
                out.add(title.getText().toString());
            }
        }
        // Scrolls back to the top and waits, so the header (position 0) exists for the next tags()
        // or findViewHolderForAdapterPosition(0) call.
        list.scrollToPosition(0);
        app.waitFor("the top", () -> list.findViewHolderForAdapterPosition(0) != null);
        return out;
    }

    /** Taps the square's menu entry at the position and starts the page it opens. */
    private FragmentActivity openMenu(MainActivity main, int position) {
        SquareFragment square = fragment(main, SquareFragment.class);
        // The square loads its menu on its own; the view, the grid and its adapter must all exist
        // before a click.
        app.waitFor("the square menu", () -> square.getView() != null && square.getView().findViewById(R.id.gv_menu) != null
                && ((AdapterView<?>) square.getView().findViewById(R.id.gv_menu)).getAdapter() != null);
        AdapterView<?> menu = (AdapterView<?>) square.getView().findViewById(R.id.gv_menu);
        // The view is null and the id equals the position; the grid's listener gets the position.
        menu.performItemClick(null, position, position);
        return (FragmentActivity) app.startNext();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // FeedTestKit.fragment returns null when nothing is found; here that becomes a failure
        // naming the activity.
        T found = FeedTestKit.fragment(activity, cls);
        if (found == null) {
            throw new AssertionError("no " + cls.getSimpleName() + " in " + AppRunner.describe(activity));
        }
        return found;
    }

    /** Taps the view and lets the main looper run what the tap posts. */
    private void tap(View view) {
        // performClick returns false when no click listener handled the tap, and the test fails on
        // that.
        assertTrue(view.performClick());
        // Advancing by zero runs the work the click posted to the main looper.
        app.advance(Duration.ZERO);
    }

    private void click(RecyclerView list, int position) {
        // Clicks the row's item view, after row() has scrolled it into view.
        row(list, position).performClick();
        // The condition is always true, so this call only gives AppRunner a turn before the test
        // goes on.
        app.waitFor("the tap", () -> true);
    }

    /** The list's row at the adapter position, scrolled into view. */
    private View row(RecyclerView list, int position) {
        // Scrolls first, then waits, because the holder only exists once the position has been
        // laid out.
        list.scrollToPosition(position);
        app.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the pull layout by dy (down when positive) and lets the chapter it asks for load. */
    private void pull(PullToRefreshLayout layout, int dy) {
        // All events share one down time; each move is 10 ms after the one before and the up comes
        // at 50 ms.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        for (int i = 1; i <= 4; i++) {
            // Moves in four equal steps; with dy = -400, y goes 400, 300, 200, 100 from the start
            // at 500. Each step is computed as (dy*i)/4 in integers.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 500 + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
        // The condition is always true; the call gives AppRunner a turn so the chapter the pull
        // asked for can load.
        app.waitFor("the pull", () -> true);
    }

}
