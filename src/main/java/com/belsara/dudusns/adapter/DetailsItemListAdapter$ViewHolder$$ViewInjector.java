/*
 * Wires the five fields of DetailsItemListAdapter.ViewHolder to the row views with the matching
 * ids, and reset nulls them again. Three text fields and the title are cast to their declared
 * types.
 */
package com.belsara.dudusns.adapter;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class DetailsItemListAdapter$ViewHolder$$ViewInjector<T extends DetailsItemListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'title'"), R.id.tv_title, "field 'title'");
    target.requestTag = finder.castView(finder.findRequiredView(source, R.id.tv_tag, "field 'requestTag'"), R.id.tv_tag, "field 'requestTag'");
    target.requestvalue = finder.castView(finder.findRequiredView(source, R.id.tv_value, "field 'requestvalue'"), R.id.tv_value, "field 'requestvalue'");
    target.requestvalue2 = finder.castView(finder.findRequiredView(source, R.id.tv_value2, "field 'requestvalue2'"), R.id.tv_value2, "field 'requestvalue2'");
    // llValue is declared as a plain View, so it is stored without a cast. It is still required to
    // exist.
    target.llValue = finder.findRequiredView(source, R.id.ll_value, "field 'llValue'");
  }

  /**
   * Clears the same five fields that inject set.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.requestTag = null;
    target.requestvalue = null;
    target.requestvalue2 = null;
    target.llValue = null;
  }
}
