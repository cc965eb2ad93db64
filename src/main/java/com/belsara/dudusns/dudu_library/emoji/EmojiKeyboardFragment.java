/*
 * Wraps the shared emoji grid built by createEmojiPanel in a fragment and forwards its clicks to a
 * listener that can be set at any time. The showing flag records show and hide requests, so calls
 * made before the view exists take effect when the view is created. The soft-keyboard helpers are
 * independent of the grid, and the caller decides which of the two to show. KJEmojiFragment also
 * uses createEmojiPanel to build its own panel.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

/**
 * 表情面板：表情网格加一个删除键，默认隐藏。与软键盘二选一显示由调用方控制。
 */
public class EmojiKeyboardFragment extends Fragment {

    /**
     * Text of the last grid cell, which acts as the delete key.
     */
    private static final String BACKSPACE = "⌫";

    private View panel;
    private boolean showing;
    private OnEmojiClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The forwarder reads listener at click time, so setOnEmojiClickListener works before or
        // after view creation. A null listener simply drops clicks.
        panel = createEmojiPanel(inflater.getContext(), new OnEmojiClickListener() {
            @Override
            public void onEmojiSelected(Emoji emoji) {
                if (listener != null) {
                    listener.onEmojiSelected(emoji);
                }
            }

            @Override
            public void onEmojiViewClick(View view) {
                if (listener != null) {
                    listener.onEmojiViewClick(view);
                }
            }
        });
        // Applies any showEmojiKeyboard or hideEmojiKeyboard call made before the view existed.
        panel.setVisibility(showing ? View.VISIBLE : View.GONE);
        return panel;
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void showEmojiKeyboard() {
        showing = true;
        // panel is null until onCreateView runs; in that case only the flag is recorded.
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmojiKeyboard() {
        showing = false;
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    public void showSoftKeyboard(EditText editText) {
        // Focus comes first so the input method attaches to this field before showSoftInput asks
        // for it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftKeyboard() {
        // Uses the window token of the activity's focused view. It does nothing when the fragment
        // is detached or no view has focus.
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 表情网格：每个格子一个表情，最后一格为删除键（回调 onEmojiViewClick）。
     */
    static GridView createEmojiPanel(final Context context, final OnEmojiClickListener listener) {
        // Cell height is 44dp converted to pixels, and the grid is five cells tall. Example: 40
        // emojis plus the delete cell make 41 cells, which fill 6 rows of 8, so the sixth row must
        // be scrolled to.
        final int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                context.getResources().getDisplayMetrics());
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setBackgroundColor(0xfff5f5f5);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight * 5));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The extra position is the delete cell at the end.
                return EmojiUtils.EMOJIS.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // Positions past the emoji list yield null, which both getView and the click
                // handler treat as the delete key.
                return position < EmojiUtils.EMOJIS.size() ? EmojiUtils.EMOJIS.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is reused only when it is a TextView; otherwise a new cell is built.
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                // GridView children need AbsListView.LayoutParams, and this sets every cell to the
                // same fixed height.
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                Emoji emoji = (Emoji) getItem(position);
                cell.setText(emoji == null ? BACKSPACE : emoji.getValue());
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Emoji emoji = (Emoji) parent.getItemAtPosition(position);
                // listener is called without a null check, so it must not be null.
                if (emoji == null) {
                    listener.onEmojiViewClick(view);
                } else {
                    listener.onEmojiSelected(emoji);
                }
            }
        });
        return grid;
    }
}
