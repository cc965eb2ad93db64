/*
 * Keeps the list of chat room messages shown in the room's ListView and supplies their rows.
 * Incoming batches and the user's own sent messages both pass through add, which filters by
 * session id against the container's account and by UUID, so each message appears once. Only a
 * real addition triggers a redraw, and only sent messages also scroll to the end. Rows come from
 * view holder classes chosen per message, and each holder class gets a small view type number the
 * first time it is seen. onDestroy detaches the adapter and empties both collections.
 */
package com.belsara.dudusns.live.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.live.viewholder.ChatMessageViewHolders;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聊天室消息列表（根视图里的messageListView）。只收本房间的消息；已在列表里的消息不再加入
 * （自己发出的消息先由onMessageSent加入，之后收到的回显跳过）。每种消息的视图由
 * ChatMessageViewHolders决定。
 */
public class MessageAdapter extends BaseAdapter {

    private final Container container;
    private final ListView listView;
    /**
     * items keeps the display order, and uuids mirrors it for duplicate checks, so the two must
     * always change together.
     */
    private final List<IMMessage> items = new ArrayList<>();
    private final Set<String> uuids = new HashSet<>();
    /**
     * Maps each holder class to a view type number, assigned lazily in order of first appearance:
     * 0, 1, 2 and so on.
     */
    private final Map<Class<? extends MsgViewHolderBase>, Integer> viewTypes = new HashMap<>();

    public MessageAdapter(Container container, View rootView) {
        this.container = container;
        this.listView = (ListView) rootView.findViewById(R.id.messageListView);
        // In normal transcript mode the ListView follows new rows only when its last row is
        // already visible, so a user reading older messages is not pulled down.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        listView.setAdapter(this);
    }

    public void onIncomingMessage(List<ChatRoomMessage> messages) {
        boolean added = false;
        for (ChatRoomMessage message : messages) {
            // The bitwise or still calls add for every message after one has been added; a
            // short-circuit || would skip the rest of the batch.
            added |= add(message);
        }
        if (added) {
            notifyDataSetChanged();
        }
    }

    public void onMessageSent(IMMessage message) {
        if (add(message)) {
            notifyDataSetChanged();
            // Only the user's own messages force a scroll; incoming ones rely on the transcript
            // mode.
            scrollToBottom();
        }
    }

    public void onInputPanelExpand() {
        scrollToBottom();
    }

    public void onResume() {
        // 回到界面时按最新的昵称、头像重画
        notifyDataSetChanged();
    }

    public void onPause() {
    }

    public void onDestroy() {
        listView.setAdapter(null);
        items.clear();
        uuids.clear();
    }

    private boolean add(IMMessage message) {
        // A null message or one from another session is rejected before its UUID is recorded.
        // uuids.add returns false for a UUID that is already present, so the same call both checks
        // for a duplicate and records the new one.
        if (message == null || !container.account.equals(message.getSessionId()) || !uuids.add(message.getUuid())) {
            return false;
        }
        items.add(message);
        return true;
    }

    private void scrollToBottom() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                // The last index is read when the posted runnable runs, after the ListView has
                // taken in the new count, not at the moment it is posted.
                listView.setSelection(getCount() - 1);
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IMMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ChatMessageViewHolders.getTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The first holder class seen gets type 0 and the next distinct one gets 1. Android
        // requires every type to stay below getViewTypeCount.
        Class<? extends MsgViewHolderBase> holderClass = ChatMessageViewHolders.getViewHolderType(getItem(position));
        Integer type = viewTypes.get(holderClass);
        if (type == null) {
            type = viewTypes.size();
            viewTypes.put(holderClass, type);
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage message = getItem(position);
        MsgViewHolderBase holder;
        // A brand-new view, or a recycled one without a tag, gets a fresh holder made by
        // reflection from its class, so holder classes need a public no-argument constructor. The
        // holder is stored as the tag so that later reuse skips creation.
        if (convertView == null || convertView.getTag() == null) {
            try {
                holder = ChatMessageViewHolders.getViewHolderType(message).newInstance();
            } catch (Exception e) {
                // Any failure during reflective construction is rethrown with the message type so
                // the cause is kept.
                throw new IllegalStateException("can not create view holder for " + message.getMsgType(), e);
            }
            convertView = holder.createView(parent.getContext());
            convertView.setTag(holder);
        } else {
            holder = (MsgViewHolderBase) convertView.getTag();
        }
        holder.bind(message);
        return convertView;
    }
}
