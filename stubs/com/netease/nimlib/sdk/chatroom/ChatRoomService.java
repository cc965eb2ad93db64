// Replacement for the NIM SDK's ChatRoomService: the rooms the app's backend replacement made for its lectures, members and messages in memory, for this app's own use.
package com.netease.nimlib.sdk.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.CallbackFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天室，全部在内存里。一个聊天室 = 房间信息 + 成员表（进过房间或被设置过的帐号，带类型、禁言、黑名单、在线）。
 * 房间是应用的服务器为讲座建的（第一次进入时向服务器要，创建者是讲师）；其他帐号第一次进入时是游客。
 * 发送的消息和成员变化的通知消息在主线程上交给所有observeReceiveMessage的观察者（消息带房间id）。
 * 失败码：1000 未登录，403 不在房间或没有权限，404 没有该房间或成员，13003 在黑名单中，13004 被禁言。
 */
public class ChatRoomService {

    private static class Room {
        final String roomId;
        final String creator;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();

        Room(String roomId, String creator) {
            this.roomId = roomId;
            this.creator = creator;
        }
    }

    /**
     * Rooms, members, mutes and blacklist marks live only in this process's memory, so they are
     * lost on restart and not shared with other devices, unlike NIM chat rooms, which are kept on
     * its servers.
     */
    private final Map<String, Room> rooms = new HashMap<>();
    private long lastTime;

    /**
     * 房间由应用的服务器建立：第一次进入某房间时向它要房间（创建者），没有就是404
     */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        final String roomId = data.getRoomId();
        if (NIMClient.getCurrentAccount() == null || TextUtils.isEmpty(roomId) || hasRoom(roomId)) {
            return enterKnownRoom(roomId);
        }
        // Only the room's creator is asked for, from the app's server through NimServer; if that
        // fails, the room is not added and enterKnownRoom then answers 404.
        final AbortableFuture<String> creator = NimServer.async(new NimServer.Parser<String>() {
            @Override
            public String parse(JSONObject answer) throws Exception {
                return answer.getJSONObject("data").getString("creator");
            }
        }, "chatRoom", "room_id", roomId);
        return new AbortableFuture<EnterChatRoomResultData>() {
            @Override
            public void setCallback(final RequestCallback<EnterChatRoomResultData> callback) {
                creator.setCallback(new RequestCallbackWrapper<String>() {
                    @Override
                    public void onResult(int code, String account, Throwable exception) {
                        if (code == 200) {
                            addRoom(roomId, account);
                        }
                        enterKnownRoom(roomId).setCallback(callback);
                    }
                });
            }
        };
    }

    private synchronized boolean hasRoom(String roomId) {
        return rooms.containsKey(roomId);
    }

    private synchronized void addRoom(String roomId, String creator) {
        if (!rooms.containsKey(roomId)) {
            rooms.put(roomId, new Room(roomId, creator));
        }
    }

    private synchronized AbortableFuture<EnterChatRoomResultData> enterKnownRoom(String roomId) {
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return CallbackFuture.failed(1000);
        }
        Room room = rooms.get(roomId);
        if (room == null) {
            return CallbackFuture.failed(404);
        }
        ChatRoomMember member = memberOf(room, me);
        if (member.isInBlackList()) {
            return CallbackFuture.failed(13003);
        }
        boolean wasOnline = member.isOnline();
        member.setNick(nickOf(me));
        member.setAvatar(NIMClient.getService(UserService.class).getUserInfo(me).getAvatar());
        member.setOnline(true);
        member.setEnterTime(now());
        if (!wasOnline) {
            notifyMembers(room, NotificationType.ChatRoomMemberIn, me, me, null);
        }
        // Entering reports LOGINED at once, without the connecting and logging-in states the NIM
        // SDK passes through while it reaches its chat room servers.
        observer().notifyStatus(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
        return CallbackFuture.success(new EnterChatRoomResultData(roomId, infoOf(room), copy(member)));
    }

    public synchronized void exitChatRoom(String roomId) {
        String me = NIMClient.getCurrentAccount();
        Room room = rooms.get(roomId);
        if (me == null || room == null) {
            return;
        }
        leave(room, me);
    }

    /**
     * 登出时离开该帐号所在的所有聊天室（AuthService.logout调用）
     */
    public synchronized void exitAllRooms(String account) {
        for (Room room : rooms.values()) {
            if (leave(room, account)) {
                observer().notifyStatus(new ChatRoomStatusChangeData(room.roomId, StatusCode.UNLOGIN));
            }
        }
    }

    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return CallbackFuture.failed(1000);
        }
        Room room = rooms.get(message.getSessionId());
        ChatRoomMember member = room == null ? null : room.members.get(me);
        if (member == null || !member.isOnline()) {
            return CallbackFuture.failed(403);
        }
        if (member.isMuted()) {
            return CallbackFuture.failed(13004);
        }
        message.setFromAccount(me);
        message.setTime(now());
        message.setChatRoomMessageExtension(new ChatRoomMessageExtension(member.getNick(), member.getAvatar()));
        // The message goes only to observers registered in this process; the NIM SDK sends it
        // through its servers to the room's other members.
        observer().notifyMessages(Collections.singletonList(message));
        return CallbackFuture.success(null);
    }

    public synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return CallbackFuture.failed(404);
        }
        return CallbackFuture.success(infoOf(room));
    }

    /**
     * 分页取成员：固定成员按更新时间、游客按进入时间从新到旧；time为上一页最后一个成员的时间，0为第一页。
     */
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, final MemberQueryType type, long time, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return CallbackFuture.failed(404);
        }
        List<ChatRoomMember> found = new ArrayList<>();
        for (ChatRoomMember member : room.members.values()) {
            boolean guest = member.getMemberType() == MemberType.GUEST;
            boolean match;
            if (type == MemberQueryType.GUEST) {
                match = guest && member.isOnline();
            } else if (type == MemberQueryType.ONLINE_NORMAL) {
                match = !guest && member.isOnline();
            } else {
                match = !guest;
            }
            long memberTime = type == MemberQueryType.GUEST ? member.getEnterTime() : member.getUpdateTime();
            if (match && (time <= 0 || memberTime < time)) {
                found.add(member);
            }
        }
        Collections.sort(found, new Comparator<ChatRoomMember>() {
            @Override
            public int compare(ChatRoomMember a, ChatRoomMember b) {
                long ta = type == MemberQueryType.GUEST ? a.getEnterTime() : a.getUpdateTime();
                long tb = type == MemberQueryType.GUEST ? b.getEnterTime() : b.getUpdateTime();
                return Long.compare(tb, ta);
            }
        });
        List<ChatRoomMember> result = new ArrayList<>();
        for (int i = 0; i < found.size() && i < limit; i++) {
            result.add(copy(found.get(i)));
        }
        return CallbackFuture.success(result);
    }

    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return CallbackFuture.failed(404);
        }
        List<ChatRoomMember> result = new ArrayList<>();
        for (String account : accounts) {
            ChatRoomMember member = room.members.get(account);
            if (member != null) {
                result.add(copy(member));
            }
        }
        return CallbackFuture.success(result);
    }

    public synchronized InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        Room room = rooms.get(roomId);
        int denied = checkOperator(room, account);
        if (denied != 0) {
            return CallbackFuture.failed(denied);
        }
        ChatRoomMember member = room.members.get(account);
        if (member == null || !member.isOnline()) {
            return CallbackFuture.failed(404);
        }
        member.setOnline(false);
        notifyMembers(room, NotificationType.ChatRoomMemberKicked, NIMClient.getCurrentAccount(), account, notifyExtension);
        kickOutIfMe(room, account, ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, notifyExtension);
        return CallbackFuture.success(null);
    }

    public synchronized InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option) {
        Room room = rooms.get(option.getRoomId());
        int denied = checkOperator(room, option.getAccount());
        if (denied != 0) {
            return CallbackFuture.failed(denied);
        }
        ChatRoomMember member = memberOf(room, option.getAccount());
        member.setMuted(isAdd);
        member.setUpdateTime(now());
        notifyMembers(room, isAdd ? NotificationType.ChatRoomMemberMuteAdd : NotificationType.ChatRoomMemberMuteRemove,
                NIMClient.getCurrentAccount(), option.getAccount(), null);
        return CallbackFuture.success(copy(member));
    }

    /**
     * 拉黑的成员如在线即被移出，之后不能再进入
     */
    public synchronized InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option) {
        Room room = rooms.get(option.getRoomId());
        int denied = checkOperator(room, option.getAccount());
        if (denied != 0) {
            return CallbackFuture.failed(denied);
        }
        ChatRoomMember member = memberOf(room, option.getAccount());
        member.setInBlackList(isAdd);
        member.setUpdateTime(now());
        notifyMembers(room, isAdd ? NotificationType.ChatRoomMemberBlackAdd : NotificationType.ChatRoomMemberBlackRemove,
                NIMClient.getCurrentAccount(), option.getAccount(), null);
        if (isAdd && member.isOnline()) {
            member.setOnline(false);
            kickOutIfMe(room, option.getAccount(), ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED, null);
        }
        return CallbackFuture.success(copy(member));
    }

    /**
     * 设为管理员；取消后成为固定成员
     */
    public synchronized InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option) {
        return changeType(option, isAdd ? MemberType.ADMIN : MemberType.NORMAL,
                isAdd ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove);
    }

    /**
     * 设为固定成员；取消后成为游客
     */
    public synchronized InvocationFuture<ChatRoomMember> markNormalMember(boolean isAdd, MemberOption option) {
        return changeType(option, isAdd ? MemberType.NORMAL : MemberType.GUEST,
                isAdd ? NotificationType.ChatRoomCommonAdd : NotificationType.ChatRoomCommonRemove);
    }

    private InvocationFuture<ChatRoomMember> changeType(MemberOption option, MemberType type, NotificationType notification) {
        Room room = rooms.get(option.getRoomId());
        int denied = checkOperator(room, option.getAccount());
        if (denied != 0) {
            return CallbackFuture.failed(denied);
        }
        ChatRoomMember member = memberOf(room, option.getAccount());
        member.setMemberType(type);
        member.setUpdateTime(now());
        notifyMembers(room, notification, NIMClient.getCurrentAccount(), option.getAccount(), null);
        return CallbackFuture.success(copy(member));
    }

    /**
     * 操作者须是在房间里的创建者或管理员；创建者不能被操作，管理员只能由创建者操作。返回0表示允许。
     */
    private int checkOperator(Room room, String target) {
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return 1000;
        }
        if (room == null) {
            return 404;
        }
        ChatRoomMember operator = room.members.get(me);
        if (operator == null || !operator.isOnline()
                || (operator.getMemberType() != MemberType.CREATOR && operator.getMemberType() != MemberType.ADMIN)) {
            return 403;
        }
        ChatRoomMember member = room.members.get(target);
        if (member != null && (member.getMemberType() == MemberType.CREATOR
                || (member.getMemberType() == MemberType.ADMIN && operator.getMemberType() != MemberType.CREATOR))) {
            return 403;
        }
        return 0;
    }

    private boolean leave(Room room, String account) {
        ChatRoomMember member = room.members.get(account);
        if (member == null || !member.isOnline()) {
            return false;
        }
        member.setOnline(false);
        notifyMembers(room, NotificationType.ChatRoomMemberExit, account, account, null);
        return true;
    }

    /**
     * 被移出的帐号在本机登录着（到达时）才收到事件
     */
    private void kickOutIfMe(final Room room, final String account, final ChatRoomKickOutEvent.ChatRoomKickOutReason reason,
                             final Map<String, Object> extension) {
        // The kick-out event reaches only this device, and only if the removed account is the one
        // logged in here when the runnable runs; the NIM SDK delivers it to the removed member
        // wherever they are logged in.
        NIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (account.equals(NIMClient.getCurrentAccount())) {
                    observer().notifyKickOut(new ChatRoomKickOutEvent(room.roomId, reason, extension));
                }
            }
        });
    }

    private ChatRoomMember memberOf(Room room, String account) {
        ChatRoomMember member = room.members.get(account);
        if (member == null) {
            member = new ChatRoomMember();
            member.setRoomId(room.roomId);
            member.setAccount(account);
            member.setNick(nickOf(account));
            member.setMemberType(account.equals(room.creator) ? MemberType.CREATOR : MemberType.GUEST);
            member.setUpdateTime(now());
            room.members.put(account, member);
        }
        return member;
    }

    private void notifyMembers(Room room, NotificationType type, String operator, String target, Map<String, Object> extension) {
        ChatRoomNotificationAttachment attachment = new ChatRoomNotificationAttachment(type, operator, nickOf(operator),
                Collections.singletonList(target), Collections.singletonList(nickOf(target)), extension);
        ChatRoomMessage message = new ChatRoomMessage(room.roomId, MsgTypeEnum.notification, null, attachment);
        message.setFromAccount(operator);
        message.setTime(now());
        observer().notifyMessages(Collections.singletonList(message));
    }

    private ChatRoomInfo infoOf(Room room) {
        int online = 0;
        for (ChatRoomMember member : room.members.values()) {
            if (member.isOnline()) {
                online++;
            }
        }
        // The room's name is set to its id, and the online count covers only members recorded in
        // this process.
        return new ChatRoomInfo(room.roomId, room.roomId, room.creator, online);
    }

    /**
     * 帐号的名字：本地没有时向服务器取
     */
    private static String nickOf(String account) {
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        if (info != null && TextUtils.isEmpty(info.getName())) {
            info = NIMClient.getService(UserService.class).fetchUserInfoNow(account);
        }
        return info == null || TextUtils.isEmpty(info.getName()) ? account : info.getName();
    }

    private static ChatRoomMember copy(ChatRoomMember member) {
        ChatRoomMember copy = new ChatRoomMember();
        copy.setRoomId(member.getRoomId());
        copy.setAccount(member.getAccount());
        copy.setNick(member.getNick());
        copy.setAvatar(member.getAvatar());
        copy.setMemberType(member.getMemberType());
        copy.setOnline(member.isOnline());
        copy.setMuted(member.isMuted());
        copy.setInBlackList(member.isInBlackList());
        copy.setEnterTime(member.getEnterTime());
        copy.setUpdateTime(member.getUpdateTime());
        return copy;
    }

    /**
     * 成员分页按时间区分先后，所以每次取到的时间都比上一次大
     */
    private long now() {
        // Times come from this device's clock, raised by 1 ms when needed so that each call
        // returns a later value, rather than from server time as in the NIM SDK.
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static ChatRoomServiceObserver observer() {
        return NIMClient.getService(ChatRoomServiceObserver.class);
    }
}
