/*
 * Binds the detail fragment's two view fields from the layout by id and clears them on reset; a
 * view missing from the layout makes findRequiredView fail during inject.
 */
package com.belsara.dudusns.fragment;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class SchoolDetailInfoFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.SchoolDetailInfoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTv_detail = finder.castView(finder.findRequiredView(source, R.id.tv_detail, "field 'mTv_detail'"), R.id.tv_detail, "field 'mTv_detail'");
    target.mErrorLayout = finder.castView(finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'"), R.id.error_layout, "field 'mErrorLayout'");
  }

  /**
   * Drops both view references so the fragment keeps none after its layout is gone; the next
   * inject assigns them again.
   */
  @Override public void reset(T target) {
    target.mTv_detail = null;
    target.mErrorLayout = null;
  }
}
