/*
 * Adds no layout or behavior to ActionDialog; setDialogMessage forwards to setMessage, which shows
 * the message view.
 */
package com.belsara.dudusns.dudu_library.ui.dialog;

import android.content.Context;

/**
 * ActionDialog 的另一个名字。
 */
public class CommonDialog extends ActionDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setDialogMessage(String message) {
        setMessage(message);
    }
}
