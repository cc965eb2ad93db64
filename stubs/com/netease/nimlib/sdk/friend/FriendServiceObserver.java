// Replacement for the NIM SDK's FriendServiceObserver: in memory, for this app's own use.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FriendServiceObserver {

    private final List<Observer<FriendChangedNotify>> observers = new CopyOnWriteArrayList<>();

    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    void notifyChanged(final FriendChangedNotify notify) {
        NIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Observer<FriendChangedNotify> observer : observers) {
                    observer.onEvent(notify);
                }
            }
        });
    }
}
