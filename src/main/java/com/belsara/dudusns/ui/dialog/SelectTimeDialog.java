/*
 * Shows a TimePicker in a full-width dialog at the bottom of the screen. Callers set the allowed
 * range with setTimeRange, attach their own handlers to the commit and cancel buttons, and read
 * the chosen value with getSelectedTime. The dialog itself gives neither button any behaviour.
 */
package com.belsara.dudusns.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.TimePicker;

public class SelectTimeDialog extends Dialog {
    private TimePicker timePicker;
    private Button cancelButton, commitButton;

    public SelectTimeDialog(Context context) {
        this(context, R.style.dialog_from_bottom);
    }

    @SuppressLint("InflateParams")
    private SelectTimeDialog(Context context, int theme) {
        super(context, theme);

        View view = getLayoutInflater().inflate(R.layout.dialog_select_time, null);

        cancelButton = (Button) view.findViewById(R.id.bt_cancle);
        commitButton = (Button) view.findViewById(R.id.bt_commit);
        timePicker = (TimePicker) view.findViewById(R.id.tp_time);

        // The title feature must be requested before setContentView below, because the window
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any touch that reaches the root view, rather than being taken by a child, dismisses the
        // dialog and is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom and widens it to the display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mWindowLayoutParams = getWindow().getAttributes();
        mWindowLayoutParams.width = display.getWidth();
        getWindow().setAttributes(mWindowLayoutParams);
    }

    public void setTimeRange(String minDateTime, String maxDateTime) {
        timePicker.setTimeRange(minDateTime, maxDateTime);
    }

    public void setOnCommitListener(View.OnClickListener listener) {
        commitButton.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public String getSelectedTime() {
        return timePicker.getSelectTime();
    }
}
