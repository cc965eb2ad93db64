/*
 * Binds the splash screen's pager, start image and countdown text fields to their views by id. The
 * finder looks up each required view and casts it to the field's type. reset clears the same three
 * fields.
 */
package com.belsara.dudusns.ui.activity;

import com.belsara.dudusns.R;

public class SplashActivity$$ViewInjector<T extends com.belsara.dudusns.ui.activity.SplashActivity>
    implements butterknife.ButterKnife.Injector<T> {
  public void inject(final butterknife.ButterKnife.Finder finder, final T target,
      Object source) {
    target.mPager = (android.support.v4.view.ViewPager) finder.castView((android.view.View) finder
        .findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager,
        "field 'mPager'");
    target.mStartImg = (android.widget.ImageView) finder.castView(
        (android.view.View) finder.findRequiredView(source, R.id.iv_start_img,
            "field 'mStartImg'"), R.id.iv_start_img, "field 'mStartImg'");
    target.mTvTime = (android.widget.TextView) finder.castView(
        (android.view.View) finder.findRequiredView(source, R.id.tv_time,
            "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
  }

  /**
   * Nulls each field that inject set, so the activity stops referring to those views.
   */
  public void reset(T target) {
    target.mPager = null;
    target.mStartImg = null;
    target.mTvTime = null;
  }
}
