/*
 * Turns gift messages into banners on two lanes: index 0 is the first view passed in and index 1
 * the second. showGift drops non-gift and already-seen messages by uuid, queues the rest and calls
 * next. next hands queued messages to each free lane in turn. When a lane's animation ends, it
 * frees the lane and calls next again, so the queue empties as lanes clear. The busy flags, queue
 * and seen set are plain unsynchronized fields shared by these calls.
 */
package com.belsara.dudusns.live.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsara.dudusns.im.ImAccount;
import com.belsara.dudusns.im.session.attachment.GiftAttachment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * 礼物动画：两条跑道（下、上），每条一次显示一个礼物条——从左侧滑入，停留后淡出。
 * 两条都在用时排队。同一条消息只显示一次（自己发的礼物，发送时和收到回显时都会交到这里）。
 */
public class GiftAnimationManager {

    /**
     * Slide-in and fade-out both take 300 ms, with the banner held for 2500 ms between them, so a
     * lane is busy for about 3.1 seconds per gift.
     */
    private static final long SLIDE_DURATION = 300;
    private static final long STAY_DURATION = 2500;

    private final RelativeLayout[] lanes;
    /**
     * Size 2 to match the two lanes built in the constructor.
     */
    private final boolean[] busy = new boolean[2];
    private final LinkedList<ChatRoomMessage> queue = new LinkedList<>();
    /**
     * Gains one uuid per gift shown; a uuid seen once is refused from then on.
     */
    private final Set<String> shown = new HashSet<>();

    public GiftAnimationManager(RelativeLayout giftAnimationView, RelativeLayout giftAnimationViewUp) {
        lanes = new RelativeLayout[]{giftAnimationView, giftAnimationViewUp};
    }

    public void showGift(ChatRoomMessage message) {
        // Set.add returning false is the duplicate test: a second delivery of the same uuid
        // returns here without being queued.
        if (!(message.getAttachment() instanceof GiftAttachment) || !shown.add(message.getUuid())) {
            return;
        }
        queue.add(message);
        next();
    }

    private void next() {
        // Lane 0 is tried before lane 1, and a null lane is never used, so with the upper view
        // missing every gift waits for lane 0.
        for (int i = 0; i < lanes.length && !queue.isEmpty(); i++) {
            if (!busy[i] && lanes[i] != null) {
                play(i, queue.poll());
            }
        }
    }

    private void play(final int lane, ChatRoomMessage message) {
        busy[lane] = true;
        final RelativeLayout container = lanes[lane];
        final View item = createItem(container, message);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(item, params);
        container.setVisibility(View.VISIBLE);

        // Before layout the width is 0, so the slide starts 300dp to the left instead; with a lane
        // 720px wide it starts at -720.
        int width = container.getWidth() > 0 ? container.getWidth() : ScreenUtil.dip2px(300);
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(item, "translationX", -width, 0f).setDuration(SLIDE_DURATION);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(item, "alpha", 1f, 0f).setDuration(SLIDE_DURATION);
        // The delay counts from the end of the slide because the set plays in sequence: in place
        // at 300 ms, fade starts at 2800 ms, done at 3100 ms.
        fadeOut.setStartDelay(STAY_DURATION);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(slideIn, fadeOut);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is removed and busy cleared before next(), so this same lane can take
                // the next queued gift at once.
                container.removeView(item);
                busy[lane] = false;
                next();
            }
        });
        set.start();
    }

    /**
     * 礼物条：礼物图片 + "某某 送出 N个礼物名"
     */
    private View createItem(RelativeLayout container, ChatRoomMessage message) {
        GiftAttachment gift = (GiftAttachment) message.getAttachment();
        LinearLayout item = new LinearLayout(container.getContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setBackgroundColor(0x66000000);
        int padding = ScreenUtil.dip2px(4);
        item.setPadding(padding * 2, padding, padding * 2, padding);

        TextView text = new TextView(container.getContext());
        text.setTextColor(Color.WHITE);
        // For sender nick X, count 3 and gift name G, the text reads "X 送出 3个G".
        text.setText(senderNick(message) + " 送出 " + gift.getCount() + "个" + gift.getGiftName());
        item.addView(text);

        ImageView image = new ImageView(container.getContext());
        int size = ScreenUtil.dip2px(40);
        // The image comes after the text as a fixed 40dp square; with no picture URL it stays
        // blank.
        item.addView(image, new LinearLayout.LayoutParams(size, size));
        if (!TextUtils.isEmpty(gift.getPicUrl())) {
            ImageLoader.getInstance().displayImage(gift.getPicUrl(), image);
        }
        return item;
    }

    private static String senderNick(ChatRoomMessage message) {
        ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
        if (extension != null && !TextUtils.isEmpty(extension.getSenderNick())) {
            return extension.getSenderNick();
        }
        // With no sender nick in the extension, uses the current account's IM name, then
        // getDefaultName when that name is empty.
        String name = ImAccount.getCurrentUser().getName();
        return TextUtils.isEmpty(name) ? ImAccount.getDefaultName() : name;
    }
}
