/*
 * A TextView that works as a drop-down: a click toggles a PopupWindow holding a ListView of
 * strings, shown below the view at its width. Picking a row puts that string in the text, closes
 * the popup and passes the click to the OnItemSelectedListener with the row's position. setItems
 * refills the shared list and adapter and resets the shown text.
 */
package com.belsara.dudusns.dudu_library.widget.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示当前选中项，点击后在下方弹出列表。选中后回调 OnItemSelectedListener，position 为列表下标。
 */
public class NiceSpinner extends TextView {

    private final List<String> items = new ArrayList<>();
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private PopupWindow popupWindow;
    private ListView listView;
    private String defaultText;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else if (!items.isEmpty()) {
                    // The width is read at each opening so the list matches the view's current
                    // width; with no items nothing opens.
                    popupWindow.setWidth(getWidth());
                    popupWindow.showAsDropDown(NiceSpinner.this);
                }
            }
        });
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly because the adapter is built over this same
                // list.
                setText(items.get(position));
                popupWindow.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        // The last argument makes the popup focusable, so a touch outside it or the back key
        // closes it.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 设置选项。设置过默认文字时显示默认文字，否则显示第一项。
     */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // A new adapter is built on each call over the field list, which holds a copy of the
        // caller's list, so later changes to the caller's list are not seen.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        // A default text wins over the first item every time items are set: after
        // setDefultText("请选择"), setItems([A, B]) still shows 请选择.
        if (defaultText != null) {
            setText(defaultText);
        } else if (!items.isEmpty()) {
            setText(items.get(0));
        }
    }

    /**
     * 未选择时显示的文字
     */
    public void setDefultText(String text) {
        // Shown at once and remembered for later setItems calls; it is never cleared, so only
        // passing null lets setItems fall back to the first item.
        defaultText = text;
        setText(text);
    }

    public void setDefultText(int resId) {
        setDefultText(getContext().getString(resId));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }
}
