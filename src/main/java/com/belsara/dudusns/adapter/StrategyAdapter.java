/*
 * Adapter for Strategy items that can have a header, a footer and, when style is 2, an extra
 * "more" row that opens the tagged strategy page. getItemCount and getItemViewType must agree on
 * where these extra rows sit. onBindViewHolder sends the "more" row to bindMore and every other
 * row to the base adapter, whose item rows reach bindStrategy through onBindDefaultViewHolder.
 * Delete mode, switched by toggleDeleteMode, shows a delete button on each row; tapping it asks
 * the server to un-collect the guide and removes the row once the server agrees.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.Strategy;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.viewholder.StrategyViewHolder;

import java.io.Serializable;
import java.util.ArrayList;

public class StrategyAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    private final ArrayList<Integer> colors;
    private final int style;
    /**
     * Read in bindStrategy; changing it needs a full rebind, which toggleDeleteMode triggers.
     */
    private boolean deleteMode;

    @Override
    public Serializable getItem(int position) {
        return getStrategy(position);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder viewHolder, Serializable strategy, int position) {
        bindStrategy(viewHolder, (Strategy) strategy, position);
    }

    public StrategyAdapter(Context context, int behaviorMode, int style) {
        super(context, behaviorMode);
        this.style = style;
        colors = new ArrayList<>(6);
        Resources mResources = context.getResources();
        colors.add(mResources.getColor(R.color.color_startegy1));
        colors.add(mResources.getColor(R.color.color_startegy2));
        colors.add(mResources.getColor(R.color.color_startegy3));
        colors.add(mResources.getColor(R.color.color_startegy4));
        colors.add(mResources.getColor(R.color.color_startegy5));
        colors.add(mResources.getColor(R.color.color_startegy6));
    }

    // style 2 adds one extra "more" item besides header and footer
    @Override
    public int getItemCount() {
        // Worked example with 5 items: mode 3 and style 2 give 8 rows (header 0, items 1 to 5,
        // "more" 6, footer 7). Mode 1 and style 2 give 7 rows (header, items, "more"). Modes 1 and
        // 2 share a branch because each adds exactly one row.
        if ((BEHAVIOR_MODE == 2 || BEHAVIOR_MODE == 1) && style == 2) {
            return mItems.size() + 2;
        } else if (BEHAVIOR_MODE == 2 || BEHAVIOR_MODE == 1) {
            return mItems.size() + 1;
        } else if (BEHAVIOR_MODE == 3 && style == 2) {
            return mItems.size() + 3;
        } else if (BEHAVIOR_MODE == 3) {
            return mItems.size() + 2;
        } else if (style == 2) {
            return mItems.size() + 1;
        }
        return mItems.size();
    }

    // -1 header, -2 footer, -3 "more" item, 0 strategy
    @Override
    public int getItemViewType(int position) {
        // The footer test comes before the "more" tests, so "more" is second-to-last when a footer
        // exists (modes 2 and 3) and last otherwise. Continuing the example: in mode 3 at position
        // 6, 6 + 1 == 8 - 1 gives -3; in mode 1 at position 6, 6 + 1 == 7 gives -3.
        int type = 0;
        if (position == 0 && (BEHAVIOR_MODE == 1 || BEHAVIOR_MODE == 3)) {
            type = -1;
        } else if (position + 1 == getItemCount() && (BEHAVIOR_MODE == 2 || BEHAVIOR_MODE == 3)) {
            type = -2;
        } else if (style == 2 && (BEHAVIOR_MODE == 3 || BEHAVIOR_MODE == 2) && position + 1 == getItemCount() - 1) {
            type = -3;
        } else if (style == 2 && position + 1 == getItemCount() && (BEHAVIOR_MODE != 2 && BEHAVIOR_MODE != 3)) {
            type = -3;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -3) {
            return createMoreHolder(parent, viewType);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public final Strategy getStrategy(int position) {
        int index = getIndex(position);
        // Returns null when the mapped index is at or past mItems.size(), so callers must expect
        // null.
        return index < mItems.size() ? (Strategy) mItems.get(index) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Decides by position and not by the holder's stored type, so "more" rows never reach the
        // base bind.
        if (getItemViewType(position) == -3) {
            bindMore(holder, position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private MoreHolder moreHolder;

    private RecyclerView.ViewHolder createMoreHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_strategy_more, parent, false);
        // Tapping the "more" row opens the STRATEGY_WITH_TAG page; bindMore is empty because this
        // row shows no item data.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startSimpleBackActivity(mContext, PageType.STRATEGY_WITH_TAG);
            }
        });
        moreHolder = new MoreHolder(v);
        return moreHolder;
    }

    private void bindMore(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_strategy_n, parent, false);
        StrategyViewHolder holder = new StrategyViewHolder(view);
        // The adapter itself listens for delete taps. The holder stored as the tag lets onClick
        // find the row's current position, and bindStrategy sets the tag again on every bind.
        holder.delete.setOnClickListener(this);
        holder.delete.setTag(holder);
        return holder;
    }

    protected void bindStrategy(RecyclerView.ViewHolder viewHolder, Strategy strategy, int position) {
        StrategyViewHolder holder = (StrategyViewHolder) viewHolder;
        setText(holder.name, strategy.getTitle());
        ImageLoader.getInstance().displayImage(strategy.getCover_img(), holder.strategyImg, ImageOptions.fadeInOptions);
        ImageLoader.getInstance().displayImage(strategy.getSmall_img(), holder.smallImg, ImageOptions.fadeInOptions);
        // Visibility follows deleteMode on each bind, so toggleDeleteMode's full refresh shows or
        // hides every button.
        holder.delete.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        holder.delete.setTag(holder);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.cb_delete:
                // getLayoutPosition is an adapter position that counts any header row; getStrategy
                // maps it to the item.
                int position = ((StrategyViewHolder) view.getTag()).getLayoutPosition();
                final Strategy strategy = getStrategy(position);
                deleteStrategy(position, strategy);
                break;
        }
    }

    private void deleteStrategy(final int position, final Strategy strategy) {
        // When offline, only a toast is shown and no request is sent.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.error_view_network_error);
        } else {
            ApiCallback<String> callback = new ApiCallback<String>() {
                @Override
                public void onSuccess(String success) {
                    // The row is removed only after the server reports success. Removal is by
                    // object, and the notification uses the row's position at reply time.
                    int current = findPosition(strategy);
                    // Must run after findPosition, because findPosition searches the current list;
                    // once the object is gone it would return -1 and the removal would not be
                    // announced.
                    removeItem(strategy);
                    // -1 means the strategy is no longer on screen (for example, a second reply
                    // for the same row), so nothing is announced.
                    if (current >= 0) {
                        notifyItemRemoved(current);
                    }
                }

                @Override
                public void onFailure(String error) {
                    // An empty server error falls back to the generic network-error text.
                    AppContext.showToast(TextUtils.isEmpty(error) ? mContext.getString(R.string.error_view_network_error) : error);
                }
            };
            // Passing false asks the server to un-collect this guide; the list only changes in
            // onSuccess.
            DuduApi.collectGuide(false, strategy.getGuideId(), callback);
        }
    }

    private int findPosition(Strategy strategy) {
        // Scans every row but checks only item rows (type 0), and compares by reference, so an
        // equal but separate Strategy instance does not match.
        for (int p = 0; p < getItemCount(); p++) {
            if (getItemViewType(p) == 0 && getStrategy(p) == strategy) {
                return p;
            }
        }
        return -1;
    }

    /**
     * Flips the mode, rebinds every row and returns the new state.
     */
    public boolean toggleDeleteMode() {
        deleteMode = !deleteMode;
        notifyDataSetChanged();
        return deleteMode;
    }


    static class MoreHolder extends RecyclerView.ViewHolder {

        public MoreHolder(View itemView) {
            super(itemView);
        }
    }

}
