/*
 * A RecyclerView adapter that keeps items in mItems and puts an optional header slot before them
 * and an optional footer slot after them, as set by the mode fixed at construction. getItemCount,
 * getItemViewType and getIndex all derive from that mode, so positions shift by one when there is
 * a header. Clicks on default rows go from the row's itemView through onClickListener to the
 * ItemClickListener. The footer shows the loading state set by setState. Subclasses supply only
 * the default row holders and their binding.
 */
package com.belsara.dudusns.dudu_library.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.dudu_library.util.TextViewUtils;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 列表适配器基类：可选的头部（由 HeaderCallBack 创建）与尾部（加载状态），条目点击回调。
 * BEHAVIOR_MODE：0 无头尾，1 只有头部，2 只有尾部，3 头部和尾部都有。
 * 条目类型：-1 头部，-2 尾部，其余交给 onCreateDefaultViewHolder / onBindDefaultViewHolder。
 * 传给点击回调与 getItem 的 position 都是适配器位置（含头部），getIndex 换算为列表下标。
 */
public abstract class BaseRecyclerAdapter<T extends Serializable> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int NEITHER = 0;
    public static final int ONLY_HEADER = 1;
    public static final int ONLY_FOOTER = 2;
    public static final int BOTH_HEADER_FOOTER = 3;

    public static final int VIEW_TYPE_HEADER = -1;
    public static final int VIEW_TYPE_FOOTER = -2;

    // 尾部状态
    public static final int STATE_NO_MORE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_LOAD_ERROR = 3;
    public static final int STATE_HIDE = 5;

    protected final int BEHAVIOR_MODE;
    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final List<T> mItems = new ArrayList<>();
    /**
     * Starts hidden, so the footer shows neither progress nor text until setState changes it.
     */
    protected int mState = STATE_HIDE;

    private ItemClickListener itemClickListener;
    private HeaderCallBack headerCallBack;

    /**
     * 默认条目的整行点击：itemView 的 tag 为其 ViewHolder
     */
    protected final OnItemClickListener onClickListener = new OnItemClickListener() {
        @Override
        public void onClick(int position, long itemId) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick3(position, itemId);
            }
        }
    };

    public BaseRecyclerAdapter(Context context, int mode) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.BEHAVIOR_MODE = mode;
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    private boolean hasHeader() {
        return BEHAVIOR_MODE == ONLY_HEADER || BEHAVIOR_MODE == BOTH_HEADER_FOOTER;
    }

    private boolean hasFooter() {
        return BEHAVIOR_MODE == ONLY_FOOTER || BEHAVIOR_MODE == BOTH_HEADER_FOOTER;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items in BOTH_HEADER_FOOTER mode give 12 positions: 0 is the header, 1 to 10
        // are the items and 11 is the footer. With no items, the header and footer are still
        // counted.
        return mItems.size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first. In BOTH_HEADER_FOOTER with an empty list, position 0 is the
        // header and position 1 the footer; in ONLY_FOOTER with no items, position 0 is the
        // footer. Every other position gets 0, the single default row type.
        if (position == 0 && hasHeader()) {
            return VIEW_TYPE_HEADER;
        } else if (position + 1 == getItemCount() && hasFooter()) {
            return VIEW_TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // Without a callback, or when it returns null, the header slot gets an empty View
            // wrapped by FooterHolder's one-view constructor, which builds no progress bar or
            // text. Because it has the header type, it is bound only through headerCallBack, never
            // as a footer.
            RecyclerView.ViewHolder holder = headerCallBack == null ? null : headerCallBack.onCreateHeaderHolder(parent);
            return holder != null ? holder : new FooterHolder(new View(mContext));
        } else if (viewType == VIEW_TYPE_FOOTER) {
            return new FooterHolder(mContext);
        }
        RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        // The holder is stored as the row's tag so OnItemClickListener can read its current
        // adapter position at click time.
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(onClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's view type, not the position, so header and footer holders
        // never reach onBindDefaultViewHolder.
        int type = holder.getItemViewType();
        if (type == VIEW_TYPE_HEADER) {
            if (headerCallBack != null) {
                headerCallBack.onBindHeaderHolder(holder, position);
            }
        } else if (type == VIEW_TYPE_FOOTER) {
            ((FooterHolder) holder).bind(mState);
        } else {
            onBindDefaultViewHolder(holder, getItem(position), position);
        }
    }

    /**
     * 表格布局中头部和尾部占满一行
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            // Replaces any span lookup already set on the manager, and only a GridLayoutManager
            // present at attach time is handled. Example: with 3 spans, the header and footer take
            // 3 each and every item takes 1.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == VIEW_TYPE_HEADER || type == VIEW_TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 适配器位置转列表下标
     */
    public int getIndex(int position) {
        // Example: with a header, adapter position 1 is index 0 and the header's position 0 gives
        // -1; without a header the two are equal. The footer's position always maps to
        // mItems.size(), one past the end, which getItem turns into null.
        return hasHeader() ? position - 1 : position;
    }

    /**
     * 适配器位置上的数据；头部、尾部或越界时为null
     */
    public T getItem(int position) {
        int index = getIndex(position);
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    public List<T> getItems() {
        return mItems;
    }

    public void addAll(List<T> items) {
        // A null list is ignored; any other list, even an empty one, triggers a full refresh.
        if (items != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addItem(T item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * index 为列表下标
     */
    public void addItem(int index, T item) {
        // Takes a list index, not an adapter position: with a header, index 0 appears at adapter
        // position 1. An out-of-range index throws from ArrayList.add.
        mItems.add(index, item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes only the first equal item and sends no notify, so the view shows the change only
        // after a later notify call.
        mItems.remove(item);
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * 尾部状态：1 没有更多，2 加载中，3 加载失败，5 隐藏
     */
    public void setState(int state, boolean notify) {
        // The state is always stored, but only with notify true and a footer present is the last
        // position rebound; otherwise the new state shows at the next bind of the footer.
        mState = state;
        if (notify && hasFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public int getState() {
        return mState;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnLoadingHeaderCallBack(HeaderCallBack callBack) {
        this.headerCallBack = callBack;
    }

    protected void setText(TextView textView, String text) {
        setText(textView, text, false);
    }

    /**
     * @param goneIfEmpty 为true时文本为空则隐藏控件
     */
    protected void setText(TextView textView, String text, boolean goneIfEmpty) {
        // With goneIfEmpty false, an empty text still makes the view visible, which also undoes a
        // GONE left by a recycled row.
        if (goneIfEmpty && TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * 正文：HTML、表情与链接
     */
    protected void setContent(SpeciaTextView textView, String content) {
        TextViewUtils.setHtmlText(textView, content);
    }

    /**
     * 条目点击：position 为适配器位置。实现 onItemClick3 或 onItemClick 之一即可。
     */
    public interface ItemClickListener {
        /**
         * Overriding onItemClick3 means onItemClick is no longer called.
         */
        default void onItemClick3(int position, long itemId) {
            onItemClick(position, itemId);
        }

        default void onItemClick(int position, long itemId) {
        }
    }

    /**
     * 头部的创建与绑定。实现其中一组名字即可：onCreateHeaderHolder/onBindHeaderHolder、
     * onCreateHeaderViewHolder/onBindHeaderViewHolder、createHeaderViewHolder/bindHeaderViewHolder、
     * onCreateHeader/onBindHeader。
     */
    public interface HeaderCallBack {
        /**
         * Each default calls the next name in the chain, which ends at onCreateHeader and
         * onBindHeader. An override at any link wins over everything after it; with none
         * overridden, creation yields null and binding does nothing.
         */
        default RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
            return onCreateHeaderViewHolder(parent);
        }

        default void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {
            onBindHeaderViewHolder(holder, position);
        }

        default RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return createHeaderViewHolder(parent);
        }

        default void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHeaderViewHolder(holder, position);
        }

        default RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return onCreateHeader(parent);
        }

        default void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindHeader(holder, position);
        }

        default RecyclerView.ViewHolder onCreateHeader(ViewGroup parent) {
            return null;
        }

        default void onBindHeader(RecyclerView.ViewHolder holder, int position) {
        }
    }

    /**
     * View 的点击转为 (位置, id)：被点击 View 的 tag 为其 ViewHolder；没有 ViewHolder 时位置为-1。
     */
    public static abstract class OnItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof RecyclerView.ViewHolder) {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) tag;
                // getAdapterPosition returns NO_POSITION, which is -1, while a layout is pending,
                // so the listener can get -1 in that case too.
                onClick(holder.getAdapterPosition(), holder.getItemId());
            } else {
                onClick(-1, RecyclerView.NO_ID);
            }
        }

        public abstract void onClick(int position, long itemId);
    }

    /**
     * 尾部：加载进度与状态文字
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView textView;

        FooterHolder(View view) {
            super(view);
        }

        /**
         * Built in code: a full-width, centered LinearLayout in its default horizontal
         * orientation, holding a small progress bar and grey text, with 12dp padding all round.
         */
        FooterHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);
            int padding = (int) SystemUtils.dpToPx(12);
            layout.setPadding(padding, padding, padding, padding);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            textView = new TextView(context);
            textView.setPadding(padding, 0, 0, 0);
            textView.setTextColor(0xff999999);
            layout.addView(progressBar);
            layout.addView(textView);
        }

        void bind(int state) {
            // The progress bar shows only in STATE_LOADING. States other than the three with
            // messages keep the previous text, and STATE_HIDE hides the text anyway.
            progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            switch (state) {
                case STATE_NO_MORE:
                    textView.setText("没有更多数据了");
                    break;
                case STATE_LOADING:
                    textView.setText("正在加载…");
                    break;
                case STATE_LOAD_ERROR:
                    textView.setText("加载失败");
                    break;
                default:
                    break;
            }
            textView.setVisibility(state == STATE_HIDE ? View.GONE : View.VISIBLE);
            // In STATE_HIDE the top and bottom padding drop to 0, so the hidden footer takes
            // almost no height. In other states both take the right padding, which is the 12dp set
            // in the constructor.
            itemView.setPadding(itemView.getPaddingLeft(), state == STATE_HIDE ? 0 : itemView.getPaddingRight(),
                    itemView.getPaddingRight(), state == STATE_HIDE ? 0 : itemView.getPaddingRight());
        }
    }
}
