/*
 * Binds the settings fragment's views and its click handling. inject looks up each required view
 * by id from source and stores five of them in the target's fields. It also attaches a debouncing
 * listener to seven views, and each listener forwards the click to the target's single onClick.
 * reset nulls the same five fields again, so the target stops holding references into the view
 * tree. The listeners stay attached to the views themselves.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;

public class SystemSettingFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.SystemSettingFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method the view serves for that error message.
    view = finder.findRequiredView(source, R.id.rl_change_password, "field 'mChangePassword' and method 'onClick'");
    target.mChangePassword = finder.castView(view, R.id.rl_change_password, "field 'mChangePassword'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open the
    // same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_msg_notify_setting, "field 'mMsgNotifySetting' and method 'onClick'");
    target.mMsgNotifySetting = finder.castView(view, R.id.rl_msg_notify_setting, "field 'mMsgNotifySetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_login_out, "field 'mLogOut' and method 'onClick'");
    target.mLogOut = finder.castView(view, R.id.bt_login_out, "field 'mLogOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two text views only get fields and no listener, because the fragment only writes text
    // to them.
    view = finder.findRequiredView(source, R.id.tv_cache_count, "field 'mCacheCount'");
    target.mCacheCount = finder.castView(view, R.id.tv_cache_count, "field 'mCacheCount'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
    // The remaining views are looked up only to receive a listener, and the target keeps no field
    // for them.
    view = finder.findRequiredView(source, R.id.rl_clean_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_deal, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_version, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields inject assigned and leaves the click listeners on the views.
   */
  @Override public void reset(T target) {
    target.mChangePassword = null;
    target.mMsgNotifySetting = null;
    target.mLogOut = null;
    target.mCacheCount = null;
    target.mTvVersion = null;
  }
}
