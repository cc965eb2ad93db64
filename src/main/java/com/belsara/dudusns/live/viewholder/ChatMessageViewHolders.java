/*
 * Chooses which view holder class renders each chat-room message and reports how many holder types
 * exist. Text and tip messages map to fixed holders. Other messages are matched by attachment
 * class against a static registry filled in the static block, walking up the attachment's class
 * hierarchy until a registered entry is found. When nothing matches, the unknown-message holder is
 * used. It also builds a session customization that turns on sticker sending.
 */
package com.belsara.dudusns.live.viewholder;

import com.belsara.dudusns.im.session.attachment.CustomNoticeAttachment;
import com.belsara.dudusns.im.session.attachment.GiftAttachment;
import com.belsara.dudusns.im.session.attachment.StickerAttachment;
import com.belsara.dudusns.im.session.viewholder.TipViewHolderBase;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderUnknown;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;

public class ChatMessageViewHolders {

	/**
	 * Shared by every caller; keys are attachment classes, so registering the same class twice
	 * keeps only the later holder.
	 */
	private static HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> holderMap = new HashMap<>();

	static {
		// 系统通知
		register(ChatRoomNotificationAttachment.class, NotificationViewHolder.class);

		// 自定义提示通知
		register(CustomNoticeAttachment.class, CustomTextViewHolder.class);

		// 礼物消息
		register(GiftAttachment.class, GiftViewHolder.class);

		// 贴图
		register(StickerAttachment.class, StickerViewHolder.class);

		// 图片
		register(ImageAttachment.class, ImageViewHolder.class);
	}

	/**
	 * 注册类型
	 * 
	 * @param attach
	 *            消息附件类
	 * @param viewHolder
	 *            消息展示viewholder
	 */
	public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
		holderMap.put(attach, viewHolder);
	}

	public static Class<? extends MsgViewHolderBase> getViewHolderType(IMMessage message) {

		Class<? extends MsgViewHolderBase> result = null;

		// Message type is checked before the attachment, so a text or tip message gets its fixed
		// holder even if it carries an attachment.
		if (message.getMsgType() == MsgTypeEnum.text) {
			result = TextViewHolder.class;
		} else if (message.getMsgType() == MsgTypeEnum.tip) {
			result = TipViewHolderBase.class;
		} else if (message.getAttachment() != null) {
			// 沿附件类的继承链查找已注册的viewholder
			Class<?> attachClass = message.getAttachment().getClass();
			// Example: an attachment class that extends GiftAttachment but is not registered
			// itself fails the first lookup, steps to its parent and resolves to GiftViewHolder;
			// the loop ends once getSuperClass yields null.
			while (result == null && attachClass != null) {
				result = holderMap.get(attachClass);
				if (result == null) {
					attachClass = MsgViewHolderFactory.getSuperClass(attachClass);
				}
			}
		}

		// Also reached when the attachment is null.
		if (result == null) { result = MsgViewHolderUnknown.class; }

		return result;
	}

	public static int getTypeCount() {
		// The three extra types are TextViewHolder, TipViewHolderBase and MsgViewHolderUnknown;
		// with the five registrations above this returns 8.
		return holderMap.size() + 3;
	}

	/**
	 * 开启发送贴图功能
	 */
	public static SessionCustomization createCustomization() {
		SessionCustomization customization = new SessionCustomization() {
			@Override
			public MsgAttachment createStickerAttachment(String category, String item) {
				  return new StickerAttachment(category, item);
			}
		};

		// 定制底部栏
		customization.withSticker = true;

		return customization;
	}
}
