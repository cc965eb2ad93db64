/*
 * Builds a comment bar in code: emoji toggle, text field and send button, then optional subclass
 * views, then the emoji grid from createEmojiPanel. Picking an emoji inserts it into the field,
 * and the grid's delete cell sends a backspace key. The grid and the soft keyboard are kept
 * exclusive: opening one hides the other. KeyboardHeightObserver, started in onViewCreated and
 * stopped in onDestroyView, reports keyboard changes that hide the grid and update
 * softKeyboardShowing. Send and close events go to the input listener, which is resolved again at
 * each event.
 */
package com.belsara.dudusns.dudu_library.emoji;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部评论输入栏：输入框、表情切换、发送按钮，下方为表情面板。宿主以 tag "emoji_fragment" 添加。
 * 点击发送时把输入内容交给 OnEmojiInputListener：setInputListener 设置的，否则为宿主 Activity。
 */
public class KJEmojiFragment extends Fragment implements KeyboardHeightObserver.KeyboardListener {

    private static final String DEFAULT_HINT = "说点什么吧";

    private EditText editText;
    private TextView emojiToggle;
    private Button sendButton;
    private GridView emojiPanel;

    private OnEmojiInputListener inputListener;
    private KeyboardHeightObserver.KeyboardListener keyboardListener;
    private KeyboardHeightObserver keyboardObserver;
    /**
     * Set by this class's own show and hide calls and by the observer callbacks, so it may briefly
     * lead the real keyboard state.
     */
    private boolean softKeyboardShowing;
    /**
     * hint and sendText are kept in fields so setters called before onCreateView apply when the
     * views are built.
     */
    private String hint = DEFAULT_HINT;
    private String sendText = "发送";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        int padding = dp(8);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);

        emojiToggle = new TextView(context);
        // The toggle's icon is the first emoji in the table.
        emojiToggle.setText(EmojiUtils.EMOJIS.get(0).getValue());
        emojiToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        emojiToggle.setPadding(0, 0, padding, 0);
        emojiToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the grid is visible, switch to the keyboard, which also hides the grid.
                // Otherwise hide the keyboard first, then show the grid.
                if (isEmojiPanelVisible()) {
                    showSoftKeyboard();
                } else {
                    hideSoftInput();
                    emojiPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        bar.addView(emojiToggle);

        editText = new EditText(context);
        editText.setHint(hint);
        editText.setMaxLines(4);
        // Tapping the field while the grid is open switches back to the keyboard.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftKeyboard();
            }
        });
        // Width 0 with weight 1 lets the field fill the space between the toggle and the button.
        bar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        sendButton = new Button(context);
        sendButton.setText(sendText);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnEmojiInputListener listener = getInputListener();
                if (listener != null) {
                    // Passes the field's live Editable and does not clear it; clearInput does the
                    // clearing.
                    listener.onTextChanged(editText.getText());
                }
            }
        });
        bar.addView(sendButton);
        root.addView(bar);

        // Runs after the bar is added and before the grid, so subclass views sit between the two.
        onCreateExtraViews(context, root);

        emojiPanel = EmojiKeyboardFragment.createEmojiPanel(context, new OnEmojiClickListener() {
            @Override
            public void onEmojiSelected(Emoji emoji) {
                EmojiUtils.insertEmoji(editText, emoji);
            }

            @Override
            public void onEmojiViewClick(View view) {
                EmojiUtils.sendBackspace(editText);
            }
        });
        // The grid starts hidden; the toggle or the show methods change that.
        emojiPanel.setVisibility(View.GONE);
        root.addView(emojiPanel);
        return root;
    }

    /**
     * 子类在输入栏与表情面板之间加入自己的控件
     */
    protected void onCreateExtraViews(Context context, LinearLayout root) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observes the host activity's decor view, so the fragment must be attached when this
        // runs.
        keyboardObserver = new KeyboardHeightObserver(getActivity().getWindow().getDecorView(), this);
        keyboardObserver.start();
    }

    @Override
    public void onDestroyView() {
        // Removes the layout listener so later layout passes no longer call into destroyed views.
        if (keyboardObserver != null) {
            keyboardObserver.stop();
        }
        super.onDestroyView();
    }

    /**
     * Converts dp to pixels; for example, dp(8) at density 2.0 gives 16. The fragment must be
     * attached for getResources.
     */
    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * An explicitly set listener wins. Otherwise the activity is used if it implements the
     * interface; if not, the result is null and events are dropped.
     */
    private OnEmojiInputListener getInputListener() {
        if (inputListener != null) {
            return inputListener;
        }
        return getActivity() instanceof OnEmojiInputListener ? (OnEmojiInputListener) getActivity() : null;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setInputListener(OnEmojiInputListener listener) {
        this.inputListener = listener;
    }

    public void setKeyboardListener(KeyboardHeightObserver.KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setSendText(String text) {
        this.sendText = text;
        if (sendButton != null) {
            sendButton.setText(text);
        }
    }

    public boolean isEmojiPanelVisible() {
        return emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * 软键盘或表情面板正在显示
     */
    public boolean isKeyboardShowing() {
        // Either one counts, so handleBackKey closes whichever is open.
        return softKeyboardShowing || isEmojiPanelVisible();
    }

    /**
     * 收起表情面板，输入框获得焦点并弹出软键盘
     */
    public void showSoftKeyboard() {
        // Hides the grid before requesting the keyboard. The views only exist after onCreateView,
        // so calling this earlier throws.
        emojiPanel.setVisibility(View.GONE);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        softKeyboardShowing = true;
    }

    public void showKeyboard() {
        showSoftKeyboard();
    }

    public void showSoftInput() {
        showSoftKeyboard();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // The flag is cleared immediately instead of waiting for the observer's callback.
        softKeyboardShowing = false;
    }

    /**
     * 收起软键盘和表情面板，并通知输入收起
     */
    public void hideKeyboard() {
        // Guards against calls before the view exists. emojiPanel is created in the same
        // onCreateView as editText, so it is non-null past this check.
        if (editText == null) {
            return;
        }
        hideSoftInput();
        emojiPanel.setVisibility(View.GONE);
        OnEmojiInputListener listener = getInputListener();
        if (listener != null) {
            // Fires on every hideKeyboard, including those made through handleBackKey and
            // clearInput.
            listener.onInputClosed();
        }
    }

    /**
     * 返回键：键盘或表情面板打开时收起它们并返回true
     */
    public boolean handleBackKey() {
        if (isKeyboardShowing()) {
            hideKeyboard();
            return true;
        }
        return false;
    }

    /**
     * 清空输入、恢复默认提示并收起键盘
     */
    public void clearInput() {
        editText.setText("");
        // Also clears the field's tag, dropping whatever a caller stored there.
        editText.setTag(null);
        editText.setHint(hint);
        hideKeyboard();
    }

    public void resetInput() {
        clearInput();
    }

    @Override
    public void onKeyboardShown(int height) {
        softKeyboardShowing = true;
        // A keyboard opening from any source hides the grid, which keeps the two exclusive.
        emojiPanel.setVisibility(View.GONE);
        if (keyboardListener != null) {
            keyboardListener.onKeyboardShown(height);
        }
    }

    @Override
    public void onKeyboardHidden() {
        softKeyboardShowing = false;
        if (keyboardListener != null) {
            keyboardListener.onKeyboardHidden();
        }
    }
}
