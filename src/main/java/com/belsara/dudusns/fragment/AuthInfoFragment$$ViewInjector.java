/*
 * Binds the views of an AuthInfoFragment to its fields and click handlers, and later clears those
 * fields. inject looks up each view by id in source through the finder, casts it to the field's
 * type and stores it on the target. Four of the views also get a debouncing click listener that
 * forwards to target.onClick. reset nulls the same fields, so both methods must cover the same
 * field list when a view is added or removed.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;

public class AuthInfoFragment$$ViewInjector<T extends AuthInfoFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the given description when an id is absent, so every id here must
   * exist in the inflated layout. The description strings name the field and method for that
   * error. The one local view is reused for each lookup, so its listener must be set before view
   * is reassigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_company, "field 'mBtCompany' and method 'onClick'");
    target.mBtCompany = finder.castView(view, R.id.bt_company, "field 'mBtCompany'");
    // DebouncingOnClickListener passes the click to doClick, which routes it to the one shared
    // onClick; that method tells the views apart by their id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_student, "field 'mBtStudent' and method 'onClick'");
    target.mBtStudent = finder.castView(view, R.id.bt_student, "field 'mBtStudent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_no_auth, "field 'mRlNoAuth'");
    target.mRlNoAuth = finder.castView(view, R.id.rl_no_auth, "field 'mRlNoAuth'");
    view = finder.findRequiredView(source, R.id.tv_toolbar, "field 'mTvToolbar'");
    target.mTvToolbar = finder.castView(view, R.id.tv_toolbar, "field 'mTvToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
    target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
    // The tv_title id is bound to the field mTvName, so the id and the field name differ here.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_title, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'mTvSchool'");
    target.mTvSchool = finder.castView(view, R.id.tv_school, "field 'mTvSchool'");
    view = finder.findRequiredView(source, R.id.rl_success, "field 'mRlSuccess'");
    target.mRlSuccess = finder.castView(view, R.id.rl_success, "field 'mRlSuccess'");
    view = finder.findRequiredView(source, R.id.rl_authing, "field 'mRlAuthing'");
    target.mRlAuthing = finder.castView(view, R.id.rl_authing, "field 'mRlAuthing'");
    view = finder.findRequiredView(source, R.id.bt_reselect_auth, "field 'mBtReselectAuth' and method 'onClick'");
    target.mBtReselectAuth = finder.castView(view, R.id.bt_reselect_auth, "field 'mBtReselectAuth'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fail, "field 'mRlFail'");
    target.mRlFail = finder.castView(view, R.id.rl_fail, "field 'mRlFail'");
    // error_layout is both a field and a click source, so a tap on it reaches target.onClick,
    // which reloads the data.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout' and method 'onClick'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Drops the references inject set, covering all fourteen fields, so the target no longer holds
   * the views. The listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mBtCompany = null;
    target.mBtStudent = null;
    target.mRlNoAuth = null;
    target.mTvToolbar = null;
    target.mToolbar = null;
    target.mIvBg = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mTvSchool = null;
    target.mRlSuccess = null;
    target.mRlAuthing = null;
    target.mBtReselectAuth = null;
    target.mRlFail = null;
    target.mErrorLayout = null;
  }
}
