/*
 * Binds the single name TextView of a RanksAdapter row holder from the tv_title id in inject, and
 * sets it back to null in reset.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class RanksAdapter$ViewHolder$$ViewInjector<T extends RanksAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'name'");
    target.name = finder.castView(view, R.id.tv_title, "field 'name'");
  }

  @Override public void reset(T target) {
    target.name = null;
  }
}
