/*
 * Horizontal bar built in code from an EditText that takes the free width and a submit TextView.
 * Tapping submit hands the EditText's current text to the listener, if one is set; reset clears
 * the field.
 */
package com.belsara.dudusns.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表底部的输入栏：一个输入框加一个提交按钮，点提交时把输入内容交给 OnSubmitListener。
 */
public class InputBar extends LinearLayout {

    public interface OnSubmitListener {
        void submitQuestion(Editable text);
    }

    private final EditText editText;
    private final TextView submitView;
    private OnSubmitListener onSubmitListener;

    public InputBar(Context context) {
        this(context, null);
    }

    public InputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp converted to pixels, for example 16 px on a density-2 screen; used for both the bar
        // and the button.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        editText = new EditText(context);
        // Width 0 with weight 1 lets the field fill whatever width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        submitView = new TextView(context);
        submitView.setPadding(padding, padding, padding, padding);
        submitView.setText("提交");
        addView(submitView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSubmitListener != null) {
                    // getText returns the field's live Editable, not a copy, so a listener that
                    // keeps it will see it emptied by reset.
                    onSubmitListener.submitQuestion(editText.getText());
                }
            }
        });
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setSubmitText(CharSequence text) {
        submitView.setText(text);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.onSubmitListener = listener;
    }

    /** 清空输入 */
    public void reset() {
        editText.setText("");
    }
}
