/*
 * Fills the three TextView fields of UserCostRecordListAdapter.ViewHolder from the ids
 * tv_record_type, tb_time and tv_count in the source view, failing with the field name in the
 * message if one is missing. reset nulls the same three fields so the holder stops referencing the
 * row views.
 */
package com.belsara.dudusns.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class UserCostRecordListAdapter$ViewHolder$$ViewInjector<T extends UserCostRecordListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.recoedType = finder.castView((View) finder.findRequiredView(source, R.id.tv_record_type, "field 'recoedType'"), R.id.tv_record_type, "field 'recoedType'");
    target.time = finder.castView((View) finder.findRequiredView(source, R.id.tb_time, "field 'time'"), R.id.tb_time, "field 'time'");
    target.count = finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field 'count'"), R.id.tv_count, "field 'count'");
  }

  @Override public void reset(T target) {
    target.recoedType = null;
    target.time = null;
    target.count = null;
  }
}
