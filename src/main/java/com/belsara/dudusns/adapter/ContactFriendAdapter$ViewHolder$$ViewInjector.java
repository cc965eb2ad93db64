/*
 * Wires the uname, face and bt fields of ContactFriendAdapter.ViewHolder to the row views with the
 * matching ids, requiring each view and casting it to the field's type. reset nulls the same three
 * fields.
 */
package com.belsara.dudusns.adapter;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class ContactFriendAdapter$ViewHolder$$ViewInjector<T extends ContactFriendAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.uname = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'uname'"), R.id.tv_title, "field 'uname'");
    target.face = finder.castView(finder.findRequiredView(source, R.id.iv_avatar, "field 'face'"), R.id.iv_avatar, "field 'face'");
    target.bt = finder.castView(finder.findRequiredView(source, R.id.bt, "field 'bt'"), R.id.bt, "field 'bt'");
  }

  @Override public void reset(T target) {
    target.uname = null;
    target.face = null;
    target.bt = null;
  }
}
