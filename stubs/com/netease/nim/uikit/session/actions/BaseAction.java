// Replacement for the NIM UIKit's BaseAction: in memory, for this app's own use.
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 输入面板"更多"里的一项操作。请求码的高位是操作在面板里的序号，面板据此把结果交回给它。
 */
public abstract class BaseAction {

    private final String title;
    private Container container;
    private int index;

    protected BaseAction(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public String getAccount() {
        return container.account;
    }

    protected void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }

    /**
     * Codes above 255 keep only their low 8 bits here, where the NIM UIKit throws; index 2 with
     * code 1 gives (3 << 8) + 1 = 769.
     */
    protected int makeRequestCode(int requestCode) {
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
