/*
 * Binds the image pager fragment's ViewPager, counter text and container layout by view id.
 * findRequiredView throws if any of them is missing from the layout.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class ImageViewPagerFragment$$ViewInjector<T extends ImageViewPagerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_img, "field 'mImgViewPager'");
    target.mImgViewPager = finder.castView(view, R.id.pager_img, "field 'mImgViewPager'");
    view = finder.findRequiredView(source, R.id.tv_img_count, "field 'mTvImgCount'");
    target.mTvImgCount = finder.castView(view, R.id.tv_img_count, "field 'mTvImgCount'");
    view = finder.findRequiredView(source, R.id.rl_viewpager_container, "field 'rlViewpagerContainer'");
    target.rlViewpagerContainer = finder.castView(view, R.id.rl_viewpager_container, "field 'rlViewpagerContainer'");
  }

  /**
   * Clears all three view references, which setImages and onPageSelected then treat as no view
   * being present.
   */
  @Override public void reset(T target) {
    target.mImgViewPager = null;
    target.mTvImgCount = null;
    target.rlViewpagerContainer = null;
  }
}
