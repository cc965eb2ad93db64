/*
 * Binds the three views that SplashLActivity marks with @InjectView. inject looks up each id in
 * the source, which fails if the view is absent, then casts it into the matching field.
 */
package com.belsara.dudusns.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class SplashLActivity$$ViewInjector<T extends SplashLActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.iv_start_img, "field 'mStartImg'");
    target.mStartImg = finder.castView(view, R.id.iv_start_img, "field 'mStartImg'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
  }

  /**
   * Clears the same three fields so the activity no longer holds the views after unbinding.
   */
  @Override public void reset(T target) {
    target.mPager = null;
    target.mStartImg = null;
    target.mTvTime = null;
  }
}
