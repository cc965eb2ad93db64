// Replacement for the NIM SDK's ChatRoomServiceObserver: in memory, for this app's own use.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 聊天室的观察者：收到消息（含通知消息）、在线状态、被移出。
 * ChatRoomService在主线程上把事件交给注册时还在的观察者。
 */
public class ChatRoomServiceObserver {

    private final List<Observer<List<ChatRoomMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomStatusChangeData>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new CopyOnWriteArrayList<>();

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        toggle(receiveObservers, observer, register);
    }

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        toggle(statusObservers, observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        toggle(kickOutObservers, observer, register);
    }

    void notifyMessages(List<ChatRoomMessage> messages) {
        post(receiveObservers, messages);
    }

    void notifyStatus(ChatRoomStatusChangeData data) {
        post(statusObservers, data);
    }

    void notifyKickOut(ChatRoomKickOutEvent event) {
        post(kickOutObservers, event);
    }

    private static <T> void toggle(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    /**
     * Events come from calls made within this process, such as ChatRoomService's, not from a
     * server push as in the NIM SDK.
     */
    private static <T> void post(final List<Observer<T>> observers, final T event) {
        NIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : observers) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
