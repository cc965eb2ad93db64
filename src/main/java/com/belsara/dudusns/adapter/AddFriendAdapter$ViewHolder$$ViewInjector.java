/*
 * Fills the eight view fields of AddFriendAdapter.ViewHolder from one inflated
 * item_list_add_friend row, and clears them in reset. The holder's constructor triggers this
 * through ButterKnife.inject. findRequiredView fails with the quoted field name if an ID is
 * missing from the row, and castView converts each view to the field's declared type.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.CircleImageView;

public class AddFriendAdapter$ViewHolder$$ViewInjector<T extends AddFriendAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_uname, "field 'uname'");
    target.uname = finder.castView(view, R.id.tv_uname, "field 'uname'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.iv_sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'status'");
    target.status = finder.castView(view, R.id.tv_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'school'");
    target.school = finder.castView(view, R.id.tv_school, "field 'school'");
    view = finder.findRequiredView(source, R.id.iv_face, "field 'face'");
    target.face = finder.castView(view, R.id.iv_face, "field 'face'");
    view = finder.findRequiredView(source, R.id.tv_intor, "field 'intor'");
    target.intor = finder.castView(view, R.id.tv_intor, "field 'intor'");
    view = finder.findRequiredView(source, R.id.tv_add_friend, "field 'addFriend'");
    target.addFriend = finder.castView(view, R.id.tv_add_friend, "field 'addFriend'");
    // info is declared as a plain View, so the found view is assigned directly without castView.
    view = finder.findRequiredView(source, R.id.ll_info, "field 'info'");
    target.info = view;
  }

  /**
   * Nulls all eight fields so a holder no longer references its row's views.
   */
  @Override public void reset(T target) {
    target.uname = null;
    target.sex = null;
    target.status = null;
    target.school = null;
    target.face = null;
    target.intor = null;
    target.addFriend = null;
    target.info = null;
  }
}
