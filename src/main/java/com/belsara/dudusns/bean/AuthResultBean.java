/*
 * Cached response wrapping one AuthInfo record with its status code and info message.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class AuthResultBean extends CachedEntity{

    private static final long serialVersionUID = 1L;
    public int status;
    public String info;
    public AuthInfo data;

}
