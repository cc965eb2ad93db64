/*
 * Binds the bt_send view to mBtSend as a plain View with no cast, and reset sets it back to null.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class AuthCompaynFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.AuthCompaynFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_send, "field 'mBtSend'");
    target.mBtSend = view;
  }

  @Override public void reset(T target) {
    target.mBtSend = null;
  }
}
