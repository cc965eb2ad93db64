/*
 * Binds the ten view fields of a comment-list row holder to views looked up by id in the row
 * layout, and clears them again. inject finds each id in the source through the finder and casts
 * it to the field's type, so every id must be present in the inflated layout. reset nulls the same
 * ten fields.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.AvatarView;

public class CommentAdapterN$ViewHolder$$ViewInjector<T extends CommentAdapterN.ViewHolder>
        implements ButterKnife.Injector<T> {
    /**
     * Each pair of calls first requires the view with that id, failing with the quoted field name
     * when it is absent. It then casts the view to the field's declared type, so a view of a
     * different class also fails here.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_uname, "field 'uname'");
        target.uname = (TextView) finder.castView(view, R.id.tv_uname, "field 'uname'");
        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.tv_time, "field 'time'");
        view = (View) finder.findRequiredView(source, R.id.iv_sex, "field 'sex'");
        target.sex = (ImageView) finder.castView(view, R.id.iv_sex, "field 'sex'");
        view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'status'");
        target.status = (TextView) finder.castView(view, R.id.tv_status, "field 'status'");
        view = (View) finder.findRequiredView(source, R.id.tv_school, "field 'school'");
        target.school = (TextView) finder.castView(view, R.id.tv_school, "field 'school'");
        view = (View) finder.findRequiredView(source, R.id.iv_face, "field 'face'");
        target.face = (AvatarView) finder.castView(view, R.id.iv_face, "field 'face'");
        view = (View) finder.findRequiredView(source, R.id.tv_intor, "field 'intor'");
        target.intor = (TextView) finder.castView(view, R.id.tv_intor, "field 'intor'");
        // commentLv must be a LinearLayout because the adapter adds one child row per reply to it.
        view = (View) finder.findRequiredView(source, R.id.comment_lv, "field 'commentLv'");
        target.commentLv = (LinearLayout) finder.castView(view, R.id.comment_lv, "field 'commentLv'");
        view = (View) finder.findRequiredView(source, R.id.tv_zan, "field 'zanTV'");
        target.zanTV = (TextView) finder.castView(view, R.id.tv_zan, "field 'zanTV'");
        view = (View) finder.findRequiredView(source, R.id.iv_zan, "field 'zanIV'");
        target.zanIV = (ImageView) finder.castView(view, R.id.iv_zan, "field 'zanIV'");
    }

    /**
     * Sets the ten fields assigned in inject back to null, so the holder no longer references the
     * row's views.
     */
    @Override
    public void reset(T target) {
        target.uname = null;
        target.time = null;
        target.sex = null;
        target.status = null;
        target.school = null;
        target.face = null;
        target.intor = null;
        target.commentLv = null;
        target.zanTV = null;
        target.zanIV = null;
    }
}
