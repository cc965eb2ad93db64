/*
 * Binds each field of a CommentAdapter.ViewHolder to a view in a comment row, and clears those
 * fields again. inject looks up every id through the ButterKnife Finder in the given source and
 * casts the found view to the field's type. reset sets the same eleven fields back to null. The
 * ids and types here must match both the row layout and the @InjectView annotations in ViewHolder,
 * or binding fails.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.AvatarView;

public class CommentAdapter$ViewHolder$$ViewInjector<T extends CommentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error that names the field, taken from the description string,
   * when the id is absent from source. castView reports a view of the wrong type in the same way.
   * The single view variable is reused for each lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_uname, "field 'uname'");
    target.uname = (TextView) finder.castView(view, R.id.tv_uname, "field 'uname'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.tv_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'sex'");
    target.sex = (ImageView) finder.castView(view, R.id.iv_sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'status'");
    target.status = (TextView) finder.castView(view, R.id.tv_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'school'");
    target.school = (TextView) finder.castView(view, R.id.tv_school, "field 'school'");
    view = finder.findRequiredView(source, R.id.iv_face, "field 'face'");
    target.face = (AvatarView) finder.castView(view, R.id.iv_face, "field 'face'");
    view = finder.findRequiredView(source, R.id.tv_intor, "field 'intor'");
    target.intor = (TextView) finder.castView(view, R.id.tv_intor, "field 'intor'");
    view = finder.findRequiredView(source, R.id.comment_lv, "field 'commentLv'");
    target.commentLv = (LinearLayout) finder.castView(view, R.id.comment_lv, "field 'commentLv'");
    view = finder.findRequiredView(source, R.id.tv_zan, "field 'zanTV'");
    target.zanTV = (TextView) finder.castView(view, R.id.tv_zan, "field 'zanTV'");
    view = finder.findRequiredView(source, R.id.iv_zan, "field 'zanIV'");
    target.zanIV = (ImageView) finder.castView(view, R.id.iv_zan, "field 'zanIV'");
    view = finder.findRequiredView(source, R.id.iv_ping, "field 'commentIV'");
    target.commentIV = (ImageView) finder.castView(view, R.id.iv_ping, "field 'commentIV'");
  }

  /**
   * Drops the holder's references to the row's views, so inject must run again before any of these
   * fields is used.
   */
  @Override public void reset(T target) {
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
    target.commentIV = null;
  }
}
