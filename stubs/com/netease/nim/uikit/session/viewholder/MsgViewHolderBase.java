// Replacement for the NIM UIKit's MsgViewHolderBase: in memory, for this app's own use.
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 一条消息的视图。列表用法：new出子类，createView(context)一次，每次显示调bind(message)。
 * 视图由代码搭成：上面一行是名字区（nameContainer：nameIconView角色标签 + nameTextView名字），
 * 下面一行是 左头像 + 内容区 + 右头像；内容区放子类的内容视图（getContentResId的布局，或createContentView给的视图）。
 * 收到的消息靠左，自己发的靠右，isMiddleItem的居中且不显示名字和头像。
 */
public abstract class MsgViewHolderBase {

    protected Context context;
    protected View view;
    protected IMMessage message;
    protected LinearLayout nameContainer;
    protected TextView nameTextView;
    protected TextView nameIconView;
    protected HeadImageView avatarLeft;
    protected HeadImageView avatarRight;
    protected FrameLayout contentContainer;
    private LinearLayout body;
    private View.OnLongClickListener messageLongClickListener;

    /**
     * 长按内容时交给setOnMessageLongClickListener设置的监听
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return messageLongClickListener != null && messageLongClickListener.onLongClick(v);
        }
    };

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    /**
     * 内容视图，默认由getContentResId的布局生成
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getContentResId(), parent, false);
    }

    /**
     * 名字：聊天室消息用发送者在聊天室的昵称，否则用帐号
     */
    public void setNameTextView() {
        String name = message.getFromAccount();
        if (message instanceof ChatRoomMessage && ((ChatRoomMessage) message).getChatRoomMessageExtension() != null) {
            name = ((ChatRoomMessage) message).getChatRoomMessageExtension().getSenderNick();
        }
        nameTextView.setText(name);
        nameIconView.setVisibility(View.GONE);
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return !TextUtils.equals(message.getFromAccount(), NIMClient.getCurrentAccount());
    }

    public void setOnMessageLongClickListener(View.OnLongClickListener listener) {
        messageLongClickListener = listener;
    }

    public final View createView(Context context) {
        this.context = context;
        int padding = ScreenUtil.dip2px(5);
        int avatarSize = ScreenUtil.dip2px(40);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        nameContainer = new LinearLayout(context);
        nameContainer.setOrientation(LinearLayout.HORIZONTAL);
        nameIconView = new TextView(context);
        nameIconView.setVisibility(View.GONE);
        nameTextView = new TextView(context);
        nameContainer.addView(nameIconView);
        nameContainer.addView(nameTextView);

        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.HORIZONTAL);
        avatarLeft = new HeadImageView(context);
        avatarRight = new HeadImageView(context);
        contentContainer = new FrameLayout(context);
        body.addView(avatarLeft, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        body.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        body.addView(avatarRight, new LinearLayout.LayoutParams(avatarSize, avatarSize));

        root.addView(nameContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view = root;

        contentContainer.addView(createContentView(LayoutInflater.from(context), contentContainer));
        inflateContentView();
        return view;
    }

    public final void bind(IMMessage message) {
        this.message = message;
        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        int gravity = middle ? Gravity.CENTER_HORIZONTAL : (received ? Gravity.LEFT : Gravity.RIGHT);
        body.setGravity(gravity);
        nameContainer.setGravity(gravity | Gravity.CENTER_VERTICAL);

        if (middle) {
            nameContainer.setVisibility(View.GONE);
            avatarLeft.setVisibility(View.GONE);
            avatarRight.setVisibility(View.GONE);
        } else {
            nameContainer.setVisibility(View.VISIBLE);
            setNameTextView();
            HeadImageView avatar = received ? avatarLeft : avatarRight;
            avatarLeft.setVisibility(View.GONE);
            avatarRight.setVisibility(View.GONE);
            if (isShowHeadImage()) {
                avatar.setVisibility(View.VISIBLE);
                avatar.loadBuddyAvatar(message.getFromAccount());
            }
        }

        int background = middle || !isShowBubble() ? 0 : (received ? leftBackground() : rightBackground());
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }
        contentContainer.setOnLongClickListener(longClickListener);
        bindContentView();
    }
}
