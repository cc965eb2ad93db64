/*
 * Renders a sticker message as a bare image with no avatar and no bubble, plus the sender label
 * shared with text messages. ImageLoader loads the image from the URI that StickerManager builds
 * from the attachment's catalog and item.
 */
package com.belsara.dudusns.live.viewholder;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.im.session.attachment.StickerAttachment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.emoji.StickerManager;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * 贴图展示ViewHolder
 */
public class StickerViewHolder extends MsgViewHolderBase {

	private ImageView stickerView;

	@Override
	protected boolean isShowHeadImage() {
		return false;
	}

	@Override
	protected boolean isShowBubble() {
		return false;
	}

	@Override
    protected int getContentResId() {
        return R.layout.nim_message_item_sticker;
    }

    @Override
    protected void inflateContentView() {
        stickerView = (ImageView) findViewById(R.id.message_item_sticker_image);
        // Caps the sticker width at the same maximum edge used for thumbnails.
        stickerView.setMaxWidth(MsgViewHolderThumbBase.getImageMaxEdge());
    }

    @Override
	public void setNameTextView() {
		// Indents the name row by 6 dp before ChatRoomLabelHelper fills the name and role badge;
		// the message must be a ChatRoomMessage.
		nameContainer.setPadding((int) SystemUtils.dpToPx(6), 0, 0, 0);
		ChatRoomLabelHelper.bindSenderLabel((ChatRoomMessage) message, nameTextView, nameIconView, context);
	}

    @Override
    protected void bindContentView() {
        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        // A null attachment leaves the image view as it was.
        if (attachment != null) {
            ImageLoader.getInstance().displayImage(
                    StickerManager.getInstance().getStickerBitmapUri(attachment.getCatalog(), attachment.getChartlet()),
                    stickerView,
                    StickerManager.getInstance().getStickerImageOptions(ScreenUtil.dip2px(2.1312308E09F)));
        }
    }

    @Override
    protected int leftBackground() {
        // Returning 0, together with isShowBubble returning false, means no bubble drawable on
        // either side.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
