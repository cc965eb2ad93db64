/*
 * Shows strategy comments in rows built from item_strategy_comment, through the
 * BaseRecyclerAdapter hooks. Each item is cast to StrategyComment. bindItem then sets the large
 * avatar, the user name, the time and the content. ButterKnife fills the holder's fields when the
 * holder is created.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.StrategyComment;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.widget.CircleImageView;

import java.io.Serializable;

public class StrategyCommentAdapter extends BaseRecyclerAdapter {

    public StrategyCommentAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_strategy_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Serializable item, int position) {
        // Any item that is not a StrategyComment raises ClassCastException here.
        bindItem(holder, (StrategyComment) item, position);
    }

    /**
     * The content goes through setContent rather than setText and is shown in a SpeciaTextView.
     */
    protected void bindItem(RecyclerView.ViewHolder holder, StrategyComment item, int position) {
        ViewHolder vh = (ViewHolder) holder;
        ImageLoader.getInstance().displayImage(item.getAvatar_big(), vh.ivFace, ImageOptions.avatarOptions);

        setText(vh.tvName, item.getUname());
        setText(vh.tvTime, item.getCtime());
        setContent(vh.tvContent, item.getContent());
    }

    /**
     * These ids are wired by StrategyCommentAdapter$$ViewInjector, which attaches a debounced
     * listener to each view when ButterKnife injects with this adapter as the target.
     */
    @OnClick({R.id.iv_face, R.id.tv_reply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_face:
                break;
            case R.id.tv_reply:
                break;
        }

    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_face)
        CircleImageView ivFace;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_reply)
        TextView tvReply;
        @InjectView(R.id.tv_content)
        SpeciaTextView tvContent;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

}
