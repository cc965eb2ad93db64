/*
 * Shows the user's own experience tags and a list of recommended tags as one RecyclerView grid,
 * each section under its own title row. getItemViewType and getItem map every position onto two
 * shared lists: mUserTags, which is passed in, and the base class's mItems. The grid span lookup
 * makes title rows fill a whole line. onClick moves a tag from one list to the other, notifies the
 * view, sends the user's tags to the server as a comma-joined string and marks the adapter as
 * edited.
 */
package com.belsara.dudusns.bean;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 编辑干货标签使用的adapter
 */
public class EditExperienceTagAdapter extends BaseRecyclerAdapter<String> implements View.OnClickListener {

    /**
     * View type for the two title rows. It is kept apart from -1 and -2, which the span lookup
     * also gives a full row.
     */
    public static final int VIEW_TYPE_TITLE = -3;
    /**
     * The caller's list is stored as given, so onClick's adds and removes change that same list.
     */
    private final List<String> mUserTags;
    /**
     * Becomes true on the first add or remove click and is read through isEdited.
     */
    private boolean mEdited;

    public EditExperienceTagAdapter(Context context, List<String> userTags) {
        super(context, 0);
        this.mUserTags = userTags;
    }

    @Override
    public int getItemCount() {
        // Two extra rows hold the titles. For example, 3 user tags and 4 recommended tags give 3 +
        // 4 + 2 = 9 rows.
        return mUserTags.size() + mItems.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // title
        if (position == 0 || position == mUserTags.size() + 1) {
            return VIEW_TYPE_TITLE;
        } else {
            return 0;
        }
    }

    @Override
    public String getItem(int position) {
        // title要特殊处理，返回null
        if (position == 0 || position == mUserTags.size() + 1) {
            return null;
        }
        // User tags fill positions 1 to size, and recommended tags start at size + 2. With 3 user
        // tags, position 2 maps to mUserTags index 1 and position 6 maps to mItems index 1.
        return position <= mUserTags.size() ? mUserTags.get(position - 1) :
                mItems.get(position - mUserTags.size() - 2);
    }

    @Override
    public void addAll(List<String> list) {
        // The incoming list loses any tag the user already has, so the recommended section skips
        // those tags. This changes the list the caller passed in.
        list.removeAll(mUserTags);
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Span sizes are set only for a grid manager; other layout managers are left alone.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    final int itemViewType = getItemViewType(position);
                    // 标题及基类的特殊条目占满一行
                    return itemViewType == -1 ||
                            itemViewType == -2 ||
                            itemViewType == VIEW_TYPE_TITLE ?
                            gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Title rows use a plain TextView built in code, with full width and wrap-content height,
        // instead of an inflated layout.
        if (viewType == VIEW_TYPE_TITLE) {
            TextView textView = new TextView(mContext);
            textView.setTextSize(16);
            Resources resources = mContext.getResources();
            textView.setTextColor(resources.getColor(R.color.text_main_black));
            int padding = (int) (mContext.getResources().getDimension(R.dimen.global_padding));
            textView.setPadding(padding, padding, padding, padding);
            textView.setBackgroundColor(resources.getColor(R.color.list_item_background_normal));

            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                    .MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);

            TitleViewHolder titleViewHolder = new TitleViewHolder(textView);

            return titleViewHolder;
        }

        // All other view types are created by the base class.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);

        if (itemViewType == VIEW_TYPE_TITLE) {

            // Position 0 is the title of the user's section. The only other title position,
            // mUserTags.size() + 1, is the title of the recommended section.
            if (position == 0) {
                ((TextView) holder.itemView).setText(mContext.getString(R.string
                        .edit_experience_title_my));
            } else {
                ((TextView) holder.itemView).setText(mContext.getString(R.string.edit_experience_title_recommend));
            }

        } else {
            onBindDefaultViewHolder(holder, getItem(position), position);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        View view = mInflater.inflate(R.layout.item_experience_tag_edit, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The holder is stored as the icon's tag so that onClick can recover the row from the
        // clicked view. This one adapter serves as the listener for every row.
        viewHolder.ivOperate.setTag(viewHolder);
        viewHolder.ivOperate.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, String item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvTag.setText(item);

        // The icon follows list membership: a delete icon for tags the user has, and an add icon
        // for the rest.
        if (mUserTags.contains(item)) {
            viewHolder.ivOperate.setImageResource(R.drawable.ic_experience_dellete);
        } else {
            viewHolder.ivOperate.setImageResource(R.drawable.ic_experience_add);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_operate) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            // The layout position is read at click time, because rows shift as tags move between
            // the lists.
            int position = holder.getLayoutPosition();
            String item = getItem(position);
            // item可能在原集合中，也可能在mItems中
            // 如果是前者，则删除它；反之，则添加
            if (mUserTags.contains(item)) {
                // A user tag leaves its row and is appended to mItems. After the add, its new row,
                // the last recommended row, is at getItemCount() - 1.
                mUserTags.remove(item);
                notifyItemRemoved(position);
                mItems.add(item);
                notifyItemInserted(getItemCount() - 1);
            } else {
                // A recommended tag leaves its row and is appended to mUserTags. After the add,
                // position mUserTags.size() is the last user-tag row, just above the second title.
                mItems.remove(item);
                notifyItemRemoved(position);
                mUserTags.add(item);
                notifyItemInserted(mUserTags.size());
            }
            // 这里如果出错或者api返回错误，不提醒用户
            StringBuilder sb = new StringBuilder();
            // Joins the user's tags with commas and no trailing separator. For example, the tags
            // a, b and c give the string a,b,c.
            for (int i = 0; i < mUserTags.size(); i++) {
                sb.append(mUserTags.get(i));
                if (i != mUserTags.size() - 1) {
                    sb.append(",");
                }
            }
            // Both callbacks are empty, so the change on screen stays in place whether the server
            // call succeeds or fails.
            DuduApi.updateDigestTags(sb.toString(), new ApiCallback<String>() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailure(String errorInfo) {

                }
            });
            // Set on every click of the operate icon, including when the server update later
            // fails.
            mEdited = true;
        }
    }

    public boolean isEdited() {
        return mEdited;
    }

    /**
     * Holds one tag row. ButterKnife fills tvTag and ivOperate in the constructor, so both are
     * ready before onCreateDefaultViewHolder wires the click listener.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_tag)
        TextView tvTag;
        @InjectView(R.id.iv_operate)
        ImageView ivOperate;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Wraps the TextView built in onCreateViewHolder. Its text is chosen by position in
     * onBindViewHolder.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

}
