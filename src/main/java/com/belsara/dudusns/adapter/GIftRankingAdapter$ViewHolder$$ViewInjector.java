/*
 * Wires the rank, head image and name fields of GIftRankingAdapter.ViewHolder to their required
 * views, casting each to the declared type. reset nulls the same three fields.
 */
package com.belsara.dudusns.adapter;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class GIftRankingAdapter$ViewHolder$$ViewInjector<T extends GIftRankingAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvRank = finder.castView(finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'"), R.id.tv_rank, "field 'tvRank'");
    target.ivHead = finder.castView(finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'"), R.id.iv_head, "field 'ivHead'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvName'"), R.id.tv_title, "field 'tvName'");
  }

  @Override public void reset(T target) {
    target.tvRank = null;
    target.ivHead = null;
    target.tvName = null;
  }
}
