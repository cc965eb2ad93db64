/*
 * Binds ModifyAbroadStateDialog1's radio group, its four status radio buttons, the next text and
 * the close icon, casting each to its declared type. Only next and close get click listeners, and
 * both go to the dialog's single onClick through debouncing listeners that filter rapid repeated
 * taps. The radio buttons get no listener here, because the dialog handles their changes through
 * the group. reset nulls all seven references.
 */
package com.belsara.dudusns.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;

public class ModifyAbroadStateDialog1$$ViewInjector<T extends com.belsara.dudusns.ui.dialog.ModifyAbroadStateDialog1> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The group is bound first; the dialog attaches its checked-change listener to it after
    // injection.
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.rb_ready, "field 'rbReady'");
    target.rbReady = finder.castView(view, R.id.rb_ready, "field 'rbReady'");
    view = finder.findRequiredView(source, R.id.rb_studying, "field 'rbStudying'");
    target.rbStudying = finder.castView(view, R.id.rb_studying, "field 'rbStudying'");
    view = finder.findRequiredView(source, R.id.rb_graduated, "field 'rbGraduated'");
    target.rbGraduated = finder.castView(view, R.id.rb_graduated, "field 'rbGraduated'");
    view = finder.findRequiredView(source, R.id.rb_other, "field 'rbOther'");
    target.rbOther = finder.castView(view, R.id.rb_other, "field 'rbOther'");
    // next and close share one handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the references are cleared; the listeners on next and close stay attached.
   */
  @Override public void reset(T target) {
    target.rg = null;
    target.rbReady = null;
    target.rbStudying = null;
    target.rbGraduated = null;
    target.rbOther = null;
    target.next = null;
    target.ivClose = null;
  }
}
