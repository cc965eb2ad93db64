/*
 * Backs a paged ListView with one data list plus an optional last row whose look follows a load
 * state. getCount adds that row only for the load-more and error states, or for the empty state
 * when there is no data. getView draws that row itself and hands every other position to the
 * getRealView chain. Binding the load-more row calls the OnLoadMoreListener at once, so the
 * listener must ignore repeat calls while a page is loading.
 */
package com.belsara.dudusns.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.dudu_library.util.TextViewUtils;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 的基础 adapter：持有一个数据列表，最后一行按加载状态显示 footer（加载中 / 无数据 / 出错）。
 * 子类只需实现 getRealView（或 bindView / getItemView / createItemView 之一）。
 */
public class BaseListAdapter<T> extends BaseAdapter {

    /** footer 状态 */
    public static final int STATE_EMPTY_ITEM = 0;     // 没有数据，footer 显示提示文字
    public static final int STATE_LOAD_MORE = 1;      // 还有下一页，footer 显示加载中
    public static final int STATE_NO_MORE = 2;        // 没有更多，不显示 footer
    public static final int STATE_NO_DATA = 3;
    public static final int STATE_LESS_ONE_PAGE = 4;  // 不足一页，不显示 footer
    public static final int STATE_NETWORK_ERROR = 5;  // 加载出错，footer 显示出错文字

    /**
     * Starts without a footer row, so an empty list shows no rows before the first result arrives.
     */
    protected int state = STATE_LESS_ONE_PAGE;
    /** 与 state 同值，由 setState 一起更新 */
    protected int loadStatus = STATE_LESS_ONE_PAGE;

    /** 数据列表；items / mDatas / data / list 指向同一个列表 */
    protected ArrayList<T> dataList = new ArrayList<T>();
    /**
     * All four alias fields hold the same ArrayList object, and the methods below only change its
     * contents, never reassign it, which keeps the aliases in step; assigning a new list to any
     * one field would split them.
     */
    protected ArrayList<T> items = dataList;
    protected ArrayList<T> mDatas = dataList;
    protected ArrayList<T> data = dataList;
    protected ArrayList<T> list = dataList;

    protected LayoutInflater inflater;
    /**
     * Holds the most recently inflated footer, so setFooterViewLoading acts on the row now on
     * screen; it is null until a footer is first drawn.
     */
    protected LinearLayout footerView;
    protected String noDataText = "暂无数据";
    protected String footerText = noDataText;

    private OnLoadMoreListener onLoadMoreListener;

    /** footer 显示“加载中”时通知列表页加载下一页 */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Does nothing when no listener is set; otherwise it calls the listener each time the footer
     * is bound or clicked.
     */
    protected void loadMore() {
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    public void setState(int state) {
        this.state = state;
        this.loadStatus = state;
    }

    public int getState() {
        return state;
    }

    public int getLoadStatus() {
        return getState();
    }

    /** 数据条数，不含 footer；子类可改写（如按分组展开） */
    public int getDataSize() {
        return dataList.size();
    }

    @Override
    public int getCount() {
        // Example: 20 items in STATE_LOAD_MORE give 21 rows, the last being the footer;
        // STATE_EMPTY_ITEM gives one footer row with no items and just 3 rows with 3 items; every
        // other state gives the item count.
        switch (getState()) {
            case STATE_LOAD_MORE:
            case STATE_NETWORK_ERROR:
                return getDataSize() + 1;
            case STATE_EMPTY_ITEM:
                return getDataSize() == 0 ? 1 : getDataSize();
            default:
                return getDataSize();
        }
    }

    @Override
    public T getItem(int position) {
        // Positions outside the list, such as the footer row, give null instead of throwing.
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    public T getItemAt(int position) {
        return getItem(position);
    }

    public T getDataItem(int position) {
        return getItem(position);
    }

    public T getItemData(int position) {
        return getItem(position);
    }

    public T getData(int position) {
        return getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<T> getData() {
        return dataList;
    }

    /**
     * Clears and refills the same list object, so the alias fields and any caller holding
     * getData() see the new contents.
     */
    public void setData(List<T> list) {
        dataList.clear();
        addData(list);
    }

    public void addData(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItem(int position, T item) {
        dataList.add(position, item);
        notifyDataSetChanged();
    }

    /** 只保留前 count 条 */
    public void setCount(int count) {
        // Example: with 25 items, setCount(20) removes the last 5; a negative count empties the
        // list; a count at or above the size removes nothing.
        while (dataList.size() > Math.max(count, 0)) {
            dataList.remove(dataList.size() - 1);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public LayoutInflater getLayoutInflater(Context context) {
        // Created once from the first context given and reused afterwards, whatever context later
        // calls pass.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    public LayoutInflater getInflater(Context context) {
        return getLayoutInflater(context);
    }

    protected void setText(TextView textView, String text) {
        setText(textView, text, false);
    }

    /** hideIfEmpty 为 true 时，空文字隐藏该 View，否则显示 */
    protected void setText(TextView textView, String text, boolean hideIfEmpty) {
        if (hideIfEmpty) {
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        textView.setText(text == null ? "" : text);
    }

    /** 带 HTML、表情和链接的文字 */
    protected void setContentText(SpeciaTextView textView, String text) {
        TextViewUtils.setHtmlText(textView, text);
    }

    protected void setSpecialText(SpeciaTextView textView, String text) {
        setContentText(textView, text);
    }

    protected void setContent(SpeciaTextView textView, String text) {
        setContentText(textView, text);
    }

    protected boolean hasFooterBackground() {
        return shouldShowFooterBackground();
    }

    protected boolean shouldShowFooterBackground() {
        return true;
    }

    protected void setFooterViewLoading() {
        if (footerView == null) {
            return;
        }
        footerView.setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        TextView text = (TextView) footerView.findViewById(R.id.text);
        text.setVisibility(View.VISIBLE);
        text.setText("加载中...");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getLayoutInflater(parent.getContext());
        int footerState = getState();
        // Only the last position can be the footer, and only in the states where getCount added a
        // row for it; in STATE_EMPTY_ITEM with data present, the last position is an ordinary row.
        boolean footerRow = position == getCount() - 1 && (footerState == STATE_LOAD_MORE
                || footerState == STATE_NETWORK_ERROR
                || (footerState == STATE_EMPTY_ITEM && getDataSize() == 0));
        if (!footerRow) {
            return getRealView(position < 0 ? 0 : position, convertView, parent);
        }
        // The footer is inflated anew on every call, ignoring convertView, and kept in footerView.
        footerView = (LinearLayout) inflater.inflate(R.layout.list_cell_footer, null);
        if (!hasFooterBackground()) {
            footerView.setBackgroundDrawable(null);
        }
        ProgressBar progress = (ProgressBar) footerView.findViewById(R.id.progressbar);
        TextView text = (TextView) footerView.findViewById(R.id.text);
        switch (footerState) {
            case STATE_LOAD_MORE:
                setFooterViewLoading();
                // 点击 footer 也可加载下一页
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMore();
                    }
                });
                // Asks for the next page as soon as the loading row is bound; the click listener
                // above lets the user trigger the same request again.
                loadMore();
                break;
            case STATE_NETWORK_ERROR:
                progress.setVisibility(View.GONE);
                // The error text depends on connectivity at draw time: with a network the failure
                // shows as a busy server, without one as no network.
                text.setText(SystemUtils.isNetworkAvailable() ? "服务器繁忙" : "没有可用的网络");
                break;
            default:
                progress.setVisibility(View.GONE);
                // Reached for STATE_EMPTY_ITEM with no data, showing noDataText without a progress
                // bar.
                text.setText(noDataText);
                break;
        }
        return footerView;
    }

    /** 数据行的 View；子类改写此方法或下面任一同义方法 */
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        // Each of these four methods calls the next by default, ending in createItemView;
        // overriding any one takes over row creation from that point.
        return bindView(position, convertView, parent);
    }

    protected View bindView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /** 默认：一行文字，显示数据的 toString() */
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView; otherwise inflates the platform's
        // one-line list item.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) getLayoutInflater(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
