/*
 * Binds a label group row's title text view and its FlowLayout to the holder fields tltie and fl,
 * and reset nulls both. findRequiredView fails at binding if either id is absent from the source.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.FlowLayout;

public class LabelListAdapter$ViewHolder$$ViewInjector<T extends LabelListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tltie'");
    target.tltie = finder.castView(view, R.id.tv_title, "field 'tltie'");
    view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
    target.fl = finder.castView(view, R.id.fl, "field 'fl'");
  }

  @Override public void reset(T target) {
    target.tltie = null;
    target.fl = null;
  }
}
