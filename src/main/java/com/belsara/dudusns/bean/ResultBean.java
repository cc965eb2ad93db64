/*
 * A generic server reply read through status, info and data; msg and code have no getters and are
 * read as public fields.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 通用的接口返回：状态、提示信息和数据。
 */
public class ResultBean extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public int status;
    public String info;
    public String msg;
    // 验证码校验通过后返回的 code
    public String code;
    public Data data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public Data getData() {
        return data;
    }
}
