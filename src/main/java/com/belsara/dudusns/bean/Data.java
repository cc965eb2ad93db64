/*
 * Holds the data part of a response: user id, IM token, OAuth token and secret, and invite code.
 * Each is a public field with a matching getter.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 登录、注册、授权等接口返回的 data 部分
 */
public class Data extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public String uid;
    public String im_token;
    public String oauth_token;
    public String oauth_token_secret;
    public String invite_code;

    public String getUid() {
        return uid;
    }

    public String getIm_token() {
        return im_token;
    }

    public String getOauth_token() {
        return oauth_token;
    }

    public String getOauth_token_secret() {
        return oauth_token_secret;
    }

    public String getInvite_code() {
        return invite_code;
    }
}
