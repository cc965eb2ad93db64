/*
 * Builds a dialog layout entirely in code: title, message, a custom-content frame, a list and a
 * right-aligned bar with two buttons, stacked in that fixed order. Every part starts hidden, and
 * its setter fills it and makes it visible, so the calling order doesn't change the layout and
 * unused parts take no space. Button clicks go through setupButton. Several public methods are
 * aliases that forward to setMessage, setItems, setPositiveButton or setNegativeButton.
 */
package com.belsara.dudusns.dudu_library.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 通用对话框：标题、文字内容、自定义内容、列表和左右两个按钮，未设置的部分不显示。
 * 按钮的监听为null时点击只关闭对话框；设置了监听时由监听自己决定是否关闭。
 */
public class ActionDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout contentView;
    private final ListView listView;
    /**
     * Hidden until the first button is set up, so a dialog without buttons shows no empty strip.
     */
    private final LinearLayout buttonBar;
    private final Button negativeButton;
    private final Button positiveButton;

    public ActionDialog(Context context) {
        // Theme 0 lets Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public ActionDialog(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Keeps short content from shrinking the dialog below 280 dp.
        root.setMinimumWidth(dp(280));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xff333333);
        titleView.setPadding(padding, padding, padding, 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(0xff666666);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        contentView = new FrameLayout(context);
        contentView.setVisibility(View.GONE);
        root.addView(contentView);

        listView = new ListView(context);
        listView.setVisibility(View.GONE);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.END);
        buttonBar.setVisibility(View.GONE);
        negativeButton = createButton(context);
        positiveButton = createButton(context);
        // The negative button is added first, so it sits to the left of the positive one at the
        // end of the bar.
        buttonBar.addView(negativeButton);
        buttonBar.addView(positiveButton);
        root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private Button createButton(Context context) {
        // The borderless style gives flat text buttons; each starts hidden until setupButton shows
        // it.
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setVisibility(View.GONE);
        return button;
    }

    private int dp(float value) {
        // Converts dp to whole pixels using the density of the dialog's context.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Overridden so the title goes into titleView instead of the window title, which is switched
     * off in the constructor.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    public void setContentMessage(String message) {
        setMessage(message);
    }

    /**
     * 自定义内容，四周留16dp
     */
    public void setContent(View view) {
        setContentWithPadding(view, dp(16));
    }

    public void setContentWithPadding(View view, int padding) {
        // Any earlier custom view is removed first, so the frame holds exactly one child;
        // setContent and setCustomView share this frame and differ only in padding.
        contentView.removeAllViews();
        contentView.setPadding(padding, padding, padding, padding);
        contentView.addView(view);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 自定义内容，不留边距
     */
    public void setCustomView(View view) {
        setContentWithPadding(view, 0);
    }

    public void setItems(CharSequence[] items, AdapterView.OnItemClickListener listener) {
        // Each item uses the platform single-line text layout; a tap calls the listener and
        // doesn't close the dialog unless the listener does.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items), listener);
    }

    public void setListItems(CharSequence[] items, AdapterView.OnItemClickListener listener) {
        setItems(items, listener);
    }

    public void setAdapter(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        // Replaces any earlier adapter and click listener; with a null listener, taps on items do
        // nothing.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        listView.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        setupButton(positiveButton, textId, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setConfirmButton(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setupButton(negativeButton, textId, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setCancelButton(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
    }

    public void setButton(int textId, DialogInterface.OnClickListener listener) {
        // setButton fills the negative (left) slot, not the positive one.
        setNegativeButton(textId, listener);
    }

    /**
     * Calling it again on the same button replaces both the text and the click handler.
     */
    private void setupButton(Button button, int textId, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        buttonBar.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open unless the listener dismisses it through
                // the DialogInterface it receives; which tells it whether BUTTON_POSITIVE or
                // BUTTON_NEGATIVE was pressed.
                if (listener == null) {
                    dismiss();
                } else {
                    listener.onClick(ActionDialog.this, which);
                }
            }
        });
    }
}
