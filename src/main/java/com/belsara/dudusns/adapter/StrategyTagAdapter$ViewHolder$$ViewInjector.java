/*
 * Binds the two views of a StrategyTagAdapter row holder: inject finds each required view by id in
 * the source and casts it into ivDot or tvTag, and reset nulls both fields.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class StrategyTagAdapter$ViewHolder$$ViewInjector<T extends StrategyTagAdapter.ViewHolder> implements ButterKnife.Injector<T> {
     @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the row layout has no iv_dot or tv_tag, findRequiredView throws, and the message names
    // the field.
    view = finder.findRequiredView(source, R.id.iv_dot, "field 'ivDot'");
    target.ivDot = (ImageView) finder.castView(view, R.id.iv_dot, "field 'ivDot'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = (TextView) finder.castView(view, R.id.tv_tag, "field 'tvTag'");
  }

   @Override public void reset(T target) {
    target.ivDot = null;
    target.tvTag = null;
  }
}
