// Replacement for the NIM SDK's AuthServiceObserver: in memory, for this app's own use.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登录状态变化的观察者
 */
public class AuthServiceObserver {

    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        statusObservers.remove(observer);
        if (register) {
            statusObservers.add(observer);
        }
    }

    /**
     * Statuses here come only from AuthService's local login and logout; the NIM SDK also reports
     * connection changes.
     */
    void notifyStatus(final StatusCode code) {
        NIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Observer<StatusCode> observer : statusObservers) {
                    observer.onEvent(code);
                }
            }
        });
    }
}
