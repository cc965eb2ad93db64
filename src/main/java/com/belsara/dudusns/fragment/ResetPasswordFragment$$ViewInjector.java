/*
 * Binds ResetPasswordFragment's two password fields and its submit button by id, casting each to
 * its field type, and reset sets all three fields back to null. No click listener is attached
 * here; ResetPasswordFragment.initView wires the button itself.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class ResetPasswordFragment$$ViewInjector<T extends ResetPasswordFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent from source.
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEt_password'");
    target.mEt_password = finder.castView(view, R.id.et_password, "field 'mEt_password'");
    view = finder.findRequiredView(source, R.id.et_re_password, "field 'mEt_re_password'");
    target.mEt_re_password = finder.castView(view, R.id.et_re_password, "field 'mEt_re_password'");
    view = finder.findRequiredView(source, R.id.bt_commit, "field 'mBt_commit'");
    target.mBt_commit = finder.castView(view, R.id.bt_commit, "field 'mBt_commit'");
  }

  @Override public void reset(T target) {
    target.mEt_password = null;
    target.mEt_re_password = null;
    target.mBt_commit = null;
  }
}
