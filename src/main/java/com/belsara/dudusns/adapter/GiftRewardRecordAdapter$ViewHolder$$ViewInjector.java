/*
 * Binds the three text views of a gift reward record row to the holder's fields, and clears them
 * again. inject looks up each id in the source as a required view and casts it to the field's
 * type. reset sets the same three fields to null.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class GiftRewardRecordAdapter$ViewHolder$$ViewInjector<T extends GiftRewardRecordAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_event, "field 'tvEvent'");
    target.tvEvent = finder.castView(view, R.id.tv_event, "field 'tvEvent'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tv_cost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  /**
   * Undoes inject by dropping every view reference that inject set, so the holder no longer refers
   * to the row's views.
   */
  @Override public void reset(T target) {
    target.tvEvent = null;
    target.tvCost = null;
    target.tvTime = null;
  }
}
