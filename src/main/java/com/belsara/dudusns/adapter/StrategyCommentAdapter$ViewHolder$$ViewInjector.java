/*
 * Fills and clears the five view fields of a StrategyCommentAdapter.ViewHolder: avatar, name,
 * time, reply label and content. inject resolves each field by resource id from source, and reset
 * sets the same fields back to null.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.widget.CircleImageView;

public class StrategyCommentAdapter$ViewHolder$$ViewInjector<T extends StrategyCommentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with the quoted field text when an id is missing. castView checks
     * that each view matches its field type, such as CircleImageView for ivFace and SpeciaTextView
     * for tvContent.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.ivFace = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_face, "field 'ivFace'"), R.id.iv_face, "field 'ivFace'");
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
        target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.tvReply = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_reply, "field 'tvReply'"), R.id.tv_reply, "field 'tvReply'");
        target.tvContent = (SpeciaTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    }

    @Override public void reset(T target) {
        target.ivFace = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvReply = null;
        target.tvContent = null;
    }
}
