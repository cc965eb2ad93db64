/*
 * Shows an image chat message in an ImageView built in code rather than from a layout, limited on
 * both sides by getImageMaxEdge with its aspect ratio kept. The sender line gets a left padding
 * and a chat room label, and the image is loaded from the attachment URL with Universal Image
 * Loader.
 */
package com.belsara.dudusns.live.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片消息ViewHolder：缩略图最长边不超过getImageMaxEdge
 */
public class ImageViewHolder extends MsgViewHolderThumbBase {

    private ImageView imageView;

    @Override
    protected int getContentResId() {
        // No layout id is given here; the content view comes from createContentView.
        return 0;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        imageView = new ImageView(context);
        // Android applies the max width and height only when adjustViewBounds is on, which also
        // keeps the aspect ratio.
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(getImageMaxEdge());
        imageView.setMaxHeight(getImageMaxEdge());
        return imageView;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    public void setNameTextView() {
        // 6 dp is converted to pixels and cut to an int.
        nameContainer.setPadding((int) SystemUtils.dpToPx(6), 0, 0, 0);
        // The cast means this holder expects a chat room message.
        ChatRoomLabelHelper.bindSenderLabel((ChatRoomMessage) message, nameTextView, nameIconView, context);
    }

    @Override
    protected void bindContentView() {
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        ImageLoader.getInstance().displayImage(attachment.getUrl(), imageView);
        // The long-click listener is set on every bind, so a recycled view still carries it.
        imageView.setOnLongClickListener(longClickListener);
    }
}
