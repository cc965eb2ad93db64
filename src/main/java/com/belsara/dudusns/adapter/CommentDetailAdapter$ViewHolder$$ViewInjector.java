/*
 * Binds the four view fields of a comment-detail row holder (name, time, avatar and text) to views
 * looked up by id, and clears them in reset. Each lookup requires the id to exist in the source
 * and the view to match the field's type.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.AvatarView;

public class CommentDetailAdapter$ViewHolder$$ViewInjector<T extends CommentDetailAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_uname, "field 'uname'");
        target.uname = (TextView) finder.castView(view, R.id.tv_uname, "field 'uname'");
        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.tv_time, "field 'time'");
        view = (View) finder.findRequiredView(source, R.id.iv_face, "field 'face'");
        target.face = (AvatarView) finder.castView(view, R.id.iv_face, "field 'face'");
        view = (View) finder.findRequiredView(source, R.id.tv_intor, "field 'intor'");
        target.intor = (TextView) finder.castView(view, R.id.tv_intor, "field 'intor'");
    }

    /**
     * Nulls exactly the four fields assigned in inject.
     */
    @Override
    public void reset(T target) {
        target.uname = null;
        target.time = null;
        target.face = null;
        target.intor = null;
    }
}
