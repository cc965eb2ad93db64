/*
 * Runs the wallet's screens and the gift flow against the test backend, using real screens. The
 * wallet is opened from the Me tab's operate grid, and each balance is followed into its records.
 * The recharge form is driven through its checks and both pay platforms, and gifts are sent from a
 * post's reward dialog. `PayTask.answerPaidForTest` decides whether an Alipay payment answers
 * paid. The `post` field links `openRewardDialog` calls: a call with a post id opens the post, and
 * a later call with null reuses it. Balances are compared as the text a freshly opened balance
 * screen shows.
 */
package com.belsara.dudusns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import com.belsara.dudusns.live.activity.LectureLiveActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.FeedTestKit;
import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.MainTab;
import com.belsara.dudusns.ui.dialog.GiftDialog;
import com.belsara.dudusns.ui.activity.DetailNActivity;
import com.belsara.dudusns.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The wallet jobs: balances and records, recharge through the payment stand-ins, gifts. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * JUnit builds a new test instance for each method, so each test has its own runner.
     */
    private final AppRunner app = new AppRunner();

    @After
    public void tearDown() {
        // Resets the paid answer, so a test that switched it on cannot leave Alipay answering paid
        // for the next test.
        PayTask.answerPaidForTest(false);
        app.finishAll();
    }

    @Test
    public void walletShowsBalancesTheirRecordsGiftRecordsAndHelp() {
        Activity wallet = openWallet("13800000001");

        wallet.findViewById(R.id.tv_dubi).performClick();
        Activity dubi = app.startNext();
        app.waitFor("the 嘟币 balance", () -> text(dubi, R.id.tv_count).contains("500"));
        dubi.findViewById(R.id.ll_optsion).performClick();
        Activity dubiRecords = app.startNext();
        // Records load asynchronously, so the wait is for a known row before the list is checked
        // in full.
        app.waitFor("the 嘟币 records", () -> texts(dubiRecords).contains("充值 60 元"));
        // The 嘟币 records hold the recharge (+600 for 60 yuan) and the gift debit (-100). The
        // ticket-only "新用户礼包" row must not appear here, so the two record lists are kept apart.
        assertTrue(texts(dubiRecords).toString(), texts(dubiRecords).containsAll(List.of("+600", "赠送林学长 1个飞机", "-100")));
        assertFalse(texts(dubiRecords).contains("新用户礼包"));
        // The help menu item's intent is only inspected, not run. Its URL must be the charge help
        // page followed by the user's `oauth_token` parameter.
        Shadows.shadowOf(dubi).clickMenuItem(R.id.text_menu);
        Intent help = Shadows.shadowOf(dubi).getNextStartedActivity();
        assertTrue(help.getBundleExtra("BUNDLE_KEY_ARGS").getString("KEY_URL").startsWith(ApiClient.chargeHelpUrl + "&oauth_token="));

        wallet.findViewById(R.id.tv_ticket).performClick();
        Activity tickets = app.startNext();
        app.waitFor("the ticket balance", () -> text(tickets, R.id.tv_count).contains("5"));
        tickets.findViewById(R.id.ll_optsion).performClick();
        Activity ticketRecords = app.startNext();
        // The ticket records are the mirror case: they hold the gift pack but not the 嘟币 recharge.
        app.waitFor("the ticket records", () -> texts(ticketRecords).contains("新用户礼包"));
        assertFalse(texts(ticketRecords).contains("充值 60 元"));

        wallet.findViewById(R.id.tv_gift).performClick();
        Activity gifts = app.startNext();
        gifts.findViewById(R.id.ll_optsion).performClick();
        Activity giftRecords = app.startNext();
        app.waitFor("the gift records", () -> texts(giftRecords).contains("林学长 送给你 10 个咖啡"));
    }

    @Test
    public void rechargeStaysUnpaidWithEitherPlatformUntilTheTestMakesAlipayAnswerPaid() {
        Activity wallet = openWallet("13800000005");
        wallet.findViewById(R.id.tv_dubi).performClick();
        Activity dubi = app.startNext();
        // Account 13800000005 starts with 30 嘟币. That figure is the baseline for the balance
        // checks below.
        app.waitFor("the balance", () -> text(dubi, R.id.tv_count).contains("30"));
        dubi.findViewById(R.id.bt_optsion).performClick();
        Activity recharge = app.startNext();
        assertTrue(text(recharge, R.id.tv_dubi_count).contains("30"));

        // The form checks the amount before the platform. With neither chosen, the toast asks for
        // an amount.
        tap(recharge, R.id.btn_ok);
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        tap(recharge, R.id.num_other);
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.ed_num)).setText("2");
        input.findViewById(R.id.bt_send).performClick();
        app.advance(Duration.ZERO);
        assertEquals("20嘟币(2元)", text(recharge, R.id.num_other));
        tap(recharge, R.id.btn_ok);
        assertEquals("请选择支付平台", ShadowToast.getTextOfLatestToast());

        tap(recharge, R.id.weixin);
        tap(recharge, R.id.btn_ok);
        // The WeChat order only comes back and re-enables the button. No payment completes, as the
        // unchanged balance below shows.
        app.waitFor("the WeChat order", () -> recharge.findViewById(R.id.btn_ok).isEnabled());
        tap(recharge, R.id.zhifubao);
        tap(recharge, R.id.btn_ok);
        // With the paid answer off, Alipay reports "用户取消" and the form stays open.
        app.waitFor("the unpaid answer", () -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
        // Both platforms have left the balance at 30.
        assertEquals("30", balanceOnReopen(wallet));

        final List<String> paid = new ArrayList<>();
        // A local receiver records every `PAY_SUCCESS` action, so the test can check that the paid
        // answer broadcasts it exactly once.
        LocalBroadcastManager.getInstance(AppContext.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                paid.add(intent.getAction());
            }
        }, new IntentFilter("android.intent.action.PAY_SUCCESS"));
        // With the paid answer on, the same 20 嘟币 order completes and the form finishes. The
        // balance goes from 30 to 50.
        PayTask.answerPaidForTest(true);
        tap(recharge, R.id.btn_ok);
        app.waitFor("the paid answer", recharge::isFinishing);
        assertEquals(List.of("android.intent.action.PAY_SUCCESS"), paid);
        assertEquals("50", balanceOnReopen(wallet));
    }

    @Test
    public void giftFromAPostsRewardIsPaidFromTheBalanceAndShowsInTheReceiversRecords() {
        // Account 13800000002 sends the gift, from post 22's reward dialog.
        FeedTestKit.logIn(app, "13800000002");
        GiftDialog dialog = openRewardDialog("22");
        pick(dialog, 1, 1);
        // Tapping the count already picked at position 1 clears it. Sending without a count is
        // then refused and the dialog stays.
        tap(((RecyclerView) dialog.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView);
        tap(dialog.findViewById(R.id.bt_send));
        assertEquals("请选择礼物的数量", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Picks the gift and the count again, so the send goes through and the dialog closes.
        pick(dialog, 1, 1);
        tap(dialog.findViewById(R.id.bt_send));
        app.waitFor("the gift sent", () -> !dialog.isShowing());
        assertEquals("赠送礼物成功", ShadowToast.getTextOfLatestToast());
        // A null post id reopens the reward dialog on the same post. Its recharge label shows the
        // balance after the gift: 155.
        GiftDialog again = openRewardDialog(null);
        assertEquals("充值(当前嘟币 155)", ((TextView) again.findViewById(R.id.bt_recharge)).getText().toString());
        tap(again.findViewById(R.id.bt_recharge));
        Activity recharge = app.startNext();
        // The dialog passes the current balance to the recharge screen as `DUBI_COUNT`.
        assertEquals(155, recharge.getIntent().getBundleExtra("BUNDLE_KEY_ARGS").getInt("DUBI_COUNT"));
        tap(recharge, R.id.num_100);
        tap(recharge, R.id.zhifubao);
        PayTask.answerPaidForTest(true);
        tap(recharge, R.id.btn_ok);
        // Paying for `num_100` adds 100 to the open dialog's label, which goes from 155 to 255.
        // The dialog picks up the new balance without being reopened.
        app.waitFor("the dialog's new balance", () -> ((TextView) again.findViewById(R.id.bt_recharge)).getText().toString()
                .equals("充值(当前嘟币 255)"));
        // Finishes all screens and logs out, so `openWallet` can log in as the receiver.
        app.finishAll();
        AppContext.getInstance().logout();

        Activity wallet = openWallet("13800000001");
        wallet.findViewById(R.id.tv_gift).performClick();
        app.startNext().findViewById(R.id.ll_optsion).performClick();
        Activity giftRecords = app.startNext();
        // The receiver's gift records show the gift: the count picked at position 1 arrives as 9
        // coffees, credited as 45 嘟币.
        app.waitFor("the receiver's gift record", () -> texts(giftRecords).contains("林学长 送给你 9 个咖啡"));
        assertTrue(texts(giftRecords).contains("礼物+45嘟币"));
    }

    @Test
    public void giftBeyondTheBalanceIsRefusedAndTheDialogStays() {
        FeedTestKit.logIn(app, "13800000005");
        GiftDialog dialog = openRewardDialog("22");
        // Account 13800000005 has 30 嘟币, and gift 3 at count position 0 is refused with the
        // low-balance toast.
        pick(dialog, 3, 0);
        tap(dialog.findViewById(R.id.bt_send));
        app.waitFor("the refusal", () -> "嘟币余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // After the refusal the send button is enabled again, so the user can retry after
        // recharging.
        assertTrue(dialog.findViewById(R.id.bt_send).isEnabled());
    }

    @Test
    public void giftRankingInTheLectureRoomListsTheSenders() {
        MainActivity main = FeedTestKit.logIn(app, "13800000003");
        Bundle args = new Bundle();
        args.putInt("lecture_id", 41);
        // Opens lecture 41's room the way the app's navigator does. The next started activity is
        // the room.
        Navigator.startLectureLiveActivity(main, args);
        LectureLiveActivity room = (LectureLiveActivity) app.startNext();
        ((ViewPager) room.findViewById(R.id.pager)).setCurrentItem(1, false);
        GiftRankingFragment ranking = null;
        // The ranking fragment is a child of the fragment tagged "BaseActivity", so it is looked
        // for among that fragment's children.
        for (Fragment f : room.getSupportFragmentManager().findFragmentByTag("BaseActivity").getChildFragmentManager().getFragments()) {
            if (f instanceof GiftRankingFragment) {
                ranking = (GiftRankingFragment) f;
            }
        }
        ListView list = (ListView) ranking.getView().findViewById(R.id.listview);
        // The adapter is set only once the ranking loads, so both its presence and its count of 2
        // are waited for.
        app.waitFor("the ranking", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The room's pager leaves the list no height here, so its one row is drawn by hand.
        List<String> row = new ArrayList<>();
        // Asks the adapter for a fresh view of position 1 and collects its texts, in the order
        // they are drawn.
        AppRunner.collectTexts(list.getAdapter().getView(1, null, list), row);
        // The row shows the rank "1" and the sender's name.
        assertEquals(List.of("1", "嘟嘟小助手"), row);
    }

    /** Opens the post (as its list does) the first time, then taps its reward button; answers the loaded gift dialog. */
    private GiftDialog openRewardDialog(String postId) {
        if (postId != null) {
            // The intent carries the same extras the post list passes: circle id, post id and
            // display type 5.
            Intent intent = new Intent(AppContext.getInstance(), DetailNActivity.class);
            intent.putExtra("weiba_id", "11");
            intent.putExtra("post_id", postId);
            intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 5);
            post = app.start(DetailNActivity.class, intent);
            // The like count becomes digits only once the post info has loaded, so the reward
            // button is not tapped too early.
            app.waitFor("the post", () -> text(post, R.id.detail_up_tv).matches("\\d+"));
        }
        tap(post.findViewById(R.id.ll_detail_shang));
        GiftDialog dialog = (GiftDialog) ShadowDialog.getLatestDialog();
        GridView gifts = (GridView) dialog.findViewById(R.id.gv);
        // Waits for four gift views as well as four adapter items, because `pick` takes the gift's
        // view through `getChildAt`.
        app.waitFor("the gifts", () -> gifts.getAdapter().getCount() == 4 && gifts.getChildCount() == 4);
        return dialog;
    }

    /**
     * Set only by a call to `openRewardDialog` with a post id. Later calls with null tap the
     * reward button on this same screen.
     */
    private DetailNActivity post;

    /** Taps a gift and a count in the dialog. */
    private void pick(GiftDialog dialog, int gift, int count) {
        GridView gifts = (GridView) dialog.findViewById(R.id.gv);
        // The gift index serves as both the child view and the item position.
        gifts.performItemClick(gifts.getChildAt(gift), gift, 0);
        RecyclerView counts = (RecyclerView) dialog.findViewById(R.id.recyclerview);
        // The count row at this adapter position is tapped through its view holder.
        tap(counts.findViewHolderForAdapterPosition(count).itemView);
    }

    private Activity openWallet(String phone) {
        MainActivity main = FeedTestKit.logIn(app, phone);
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(MainTab.ME.getIndex()).performClick();
        app.advance(Duration.ZERO);
        ((GridView) main.findViewById(R.id.gv_operate)).performItemClick(null, 0, 0);
        return app.startNext();
    }

    /** The 嘟币 balance the wallet shows when its page is opened again. */
    private String balanceOnReopen(Activity wallet) {
        wallet.findViewById(R.id.tv_dubi).performClick();
        Activity dubi = app.startNext();
        // Waits until the count shows a digit. Until then, the balance has not loaded.
        app.waitFor("the balance", () -> text(dubi, R.id.tv_count).matches(".*\\d.*"));
        // Drops every non-digit character, so a label such as "余额 30" yields "30".
        String shown = text(dubi, R.id.tv_count).replaceAll("\\D", "");
        // Finishes the balance screen and runs its finish, so the wallet is on top again for the
        // next tap.
        dubi.finish();
        app.advance(Duration.ZERO);
        return shown;
    }

    /** A tap as a person makes it, in its own frame (the screens ignore a second click within one). */
    private void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private void tap(View view) {
        view.performClick();
        // Runs the click's posted work at once, so the next tap falls in a later frame.
        app.advance(Duration.ZERO);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // Walks the whole content view, so the list holds every text the screen shows, whichever
        // view it sits in.
        AppRunner.collectTexts(activity.findViewById(android.R.id.content), out);
        return out;
    }
}
