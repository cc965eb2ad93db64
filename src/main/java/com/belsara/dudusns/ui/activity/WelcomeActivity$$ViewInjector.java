/*
 * Binds WelcomeActivity's avatar image, add icon and next button from the given source, and sends
 * avatar and next-button clicks to the activity's onClick through debouncing listeners, which
 * filter rapid repeated taps. inject must run before the activity reads these fields; reset clears
 * them again.
 */
package com.belsara.dudusns.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;

public class WelcomeActivity$$ViewInjector<T extends com.belsara.dudusns.ui.activity.WelcomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mIvAdd is stored as a plain View with no cast and gets no click listener, so tapping it does
    // nothing.
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd'");
    target.mIvAdd = view;
    view = finder.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onClick'");
    target.mBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mIvAvatar = null;
    target.mIvAdd = null;
    target.mBtNext = null;
  }
}
