/*
 * Binds InputNumDialog's number field and send button, casting each to its declared type.
 * Send-button clicks go to the dialog's onClick through a debouncing listener that filters rapid
 * repeated taps.
 */
package com.belsara.dudusns.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;

public class InputNumDialog$$ViewInjector<T extends com.belsara.dudusns.ui.dialog.InputNumDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_num, "field 'etNum'");
    target.etNum = finder.castView(view, R.id.ed_num, "field 'etNum'");
    view = finder.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onClick'");
    target.btSend = finder.castView(view, R.id.bt_send, "field 'btSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * This clears both view references; the click listener stays attached to the button.
   */
  @Override public void reset(T target) {
    target.etNum = null;
    target.btSend = null;
  }
}
