/*
 * Returns the current user id from UserPrefs through an eager singleton; nothing is cached, so
 * each call reflects the latest login or logout.
 */
package com.belsara.dudusns.account;

import com.belsara.dudusns.session.UserPrefs;

/**
 * 当前账号：与UserPrefs里保存的是同一个用户id
 */
public class AccountManager {

    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    public String getUserId() {
        return UserPrefs.getInstance().getUserId();
    }

    public String getUid() {
        return getUserId();
    }
}
