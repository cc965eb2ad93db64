/*
 * Keeps a process-wide cache of members, keyed by room id and then by account. It is fed both by
 * explicit fetches and by incoming chat-room notification messages. The single instance registers
 * its notification observer once, when getInstance first creates it. Notifications take three
 * paths: an entry triggers a fetch whose result is cached and then announced; an exit-type event
 * removes the member and announces it; any other event refreshes only members already cached. The
 * cache methods are synchronized, and listeners sit in a copy-on-write list.
 */
package com.belsara.dudusns.live.chatroom;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 聊天室成员缓存（按房间、账号）。自己监听聊天室的通知消息：成员进入时取回资料、缓存并通知监听者，
 * 离开、被踢或被拉黑时移出缓存并通知，禁言、管理员等变化时重新取回资料更新缓存。
 * 同一房间同一账号始终是同一个ChatRoomMember对象（新取回的资料写进已缓存的对象），
 * 所以列表里的对象能直接按对象移除。
 */
public class ChatRoomManager {

    /**
     * onMemberIn gets the cached member object. onMemberExit gets the object removed from the
     * cache, or a new object with only room id and account set when none was cached.
     */
    public interface ChatRoomListener {
        void onMemberIn(ChatRoomMember member);

        void onMemberExit(ChatRoomMember member);
    }

    private static ChatRoomManager instance;

    /**
     * Outer key is the room id, inner key the account; an inner map is created on the first save
     * for its room and dropped whole by leaveRoom.
     */
    private final Map<String, Map<String, ChatRoomMember>> cache = new HashMap<>();
    /**
     * Copy-on-write, so a loop over listeners is not affected by a listener added or removed
     * during a callback.
     */
    private final List<ChatRoomListener> listeners = new CopyOnWriteArrayList<>();

    private final Observer<List<ChatRoomMessage>> notificationObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            for (ChatRoomMessage message : messages) {
                // Only messages of notification type with a chat-room notification attachment are
                // handled; ordinary chat messages are skipped.
                if (message.getMsgType() == MsgTypeEnum.notification
                        && message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                    onNotification(message.getSessionId(), (ChatRoomNotificationAttachment) message.getAttachment());
                }
            }
        }
    };

    public static synchronized ChatRoomManager getInstance() {
        if (instance == null) {
            instance = new ChatRoomManager();
            // Registering inside the null check means the observer is added exactly once, on the
            // first access.
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(instance.notificationObserver, true);
        }
        return instance;
    }

    /**
     * 缓存成员，返回缓存里的对象
     */
    public synchronized ChatRoomMember saveMember(ChatRoomMember member) {
        Map<String, ChatRoomMember> members = cache.get(member.getRoomId());
        if (members == null) {
            members = new HashMap<>();
            cache.put(member.getRoomId(), members);
        }
        // Worked case: account a is already cached in room r and a new copy of a is saved. The
        // fields below are copied into the held object, which is returned, so references already
        // held by listeners or lists see the new values.
        ChatRoomMember cached = members.get(member.getAccount());
        if (cached == null) {
            members.put(member.getAccount(), member);
            return member;
        }
        // Each field listed is copied across; a field not listed here would keep its old value in
        // the cached object.
        cached.setNick(member.getNick());
        cached.setAvatar(member.getAvatar());
        cached.setMemberType(member.getMemberType());
        cached.setOnline(member.isOnline());
        cached.setMuted(member.isMuted());
        cached.setInBlackList(member.isInBlackList());
        cached.setEnterTime(member.getEnterTime());
        cached.setUpdateTime(member.getUpdateTime());
        return cached;
    }

    public synchronized ChatRoomMember getChatRoomMember(String roomId, String account) {
        Map<String, ChatRoomMember> members = cache.get(roomId);
        // Gives null both when the room has no map and when the account is not in it.
        return members == null ? null : members.get(account);
    }

    private synchronized ChatRoomMember removeMember(String roomId, String account) {
        Map<String, ChatRoomMember> members = cache.get(roomId);
        // Returns the removed object, so exit listeners get the same instance they were given on
        // entry.
        return members == null ? null : members.remove(account);
    }

    /**
     * 分页取成员，取到的成员进缓存
     */
    public void fetchRoomMembers(final String roomId, MemberQueryType type, long time, int limit,
                                 final ChatRoomCallback<List<ChatRoomMember>> callback) {
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId, type, time, limit)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        // A non-200 code or a null list gives false with null, and the cache is
                        // not touched.
                        if (code != 200 || result == null) {
                            callback.onResult(false, null);
                            return;
                        }
                        // Passes on the cached instances rather than the raw result, so callers
                        // hold the objects that later updates write into.
                        callback.onResult(true, saveMembers(roomId, result));
                    }
                });
    }

    /**
     * 取一个成员的最新资料
     */
    public void fetchRoomMember(final String roomId, String account, final ChatRoomCallback<ChatRoomMember> callback) {
        // Asks for one account through the by-ids query; an empty result counts as failure.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, Collections.singletonList(account))
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        if (code != 200 || result == null || result.isEmpty()) {
                            callback.onResult(false, null);
                            return;
                        }
                        // Only the first entry is read, since exactly one account was asked for.
                        callback.onResult(true, saveMembers(roomId, result).get(0));
                    }
                });
    }

    public void registerListener(ChatRoomListener listener, boolean register) {
        // Removing first prevents duplicates: registering the same listener twice leaves one
        // entry, and register false only removes it.
        listeners.remove(listener);
        if (register) {
            listeners.add(listener);
        }
    }

    /**
     * 离开房间：清掉该房间的成员缓存
     */
    public synchronized void leaveRoom(String roomId) {
        // Drops the whole inner map; a later save for this room creates a new one.
        cache.remove(roomId);
    }

    private List<ChatRoomMember> saveMembers(String roomId, List<ChatRoomMember> members) {
        List<ChatRoomMember> saved = new ArrayList<>(members.size());
        for (ChatRoomMember member : members) {
            // Sets the requested room id on each member before saving, because saveMember files
            // members under member.getRoomId().
            member.setRoomId(roomId);
            saved.add(saveMember(member));
        }
        return saved;
    }

    private void onNotification(final String roomId, ChatRoomNotificationAttachment attachment) {
        // One notification can name several target accounts; each is handled on its own.
        List<String> accounts = attachment.getTargets();
        switch (attachment.getType()) {
            case ChatRoomMemberIn:
                for (String account : accounts) {
                    // Each entering account gets its own fetch, so listeners hear of entries one
                    // at a time as the responses arrive.
                    fetchRoomMember(roomId, account, new ChatRoomCallback<ChatRoomMember>() {
                        @Override
                        public void onResult(boolean success, ChatRoomMember member) {
                            // A failed fetch drops the entry: the member is neither cached nor
                            // announced.
                            if (success) {
                                for (ChatRoomListener listener : listeners) {
                                    listener.onMemberIn(member);
                                }
                            }
                        }
                    });
                }
                break;
            case ChatRoomMemberExit:
            case ChatRoomMemberKicked:
            case ChatRoomMemberBlackAdd:
                for (String account : accounts) {
                    // Removed before listeners are told, so a listener that calls
                    // getChatRoomMember no longer finds it.
                    ChatRoomMember member = removeMember(roomId, account);
                    if (member == null) {
                        // For a member that was never cached, listeners still get an object
                        // carrying the room id and the account.
                        member = new ChatRoomMember();
                        member.setRoomId(roomId);
                        member.setAccount(account);
                    }
                    for (ChatRoomListener listener : listeners) {
                        listener.onMemberExit(member);
                    }
                }
                break;
            default:
                // 禁言、黑名单移除、管理员、固定成员的变化：更新缓存
                for (String account : accounts) {
                    // Uncached accounts are skipped, so a state change for someone never fetched
                    // does not add them to the cache.
                    if (getChatRoomMember(roomId, account) != null) {
                        // The empty callback is enough: fetchRoomMember already writes the new
                        // data into the cached object through saveMembers.
                        fetchRoomMember(roomId, account, new ChatRoomCallback<ChatRoomMember>() {
                            @Override
                            public void onResult(boolean success, ChatRoomMember member) {
                            }
                        });
                    }
                }
                break;
        }
    }
}
