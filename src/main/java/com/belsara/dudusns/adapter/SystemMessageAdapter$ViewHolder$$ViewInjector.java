/*
 * Binds the three TextViews of a SystemMessageAdapter row holder: inject finds each required view
 * by id in the source and casts it into name, content or time, and reset nulls all three.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class SystemMessageAdapter$ViewHolder$$ViewInjector<T extends SystemMessageAdapter.ViewHolder> implements ButterKnife.Injector<T> {
     @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The name field is bound to R.id.tv_title, not to an id named after the field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.tv_title, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.tv_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.tv_time, "field 'time'");
  }

   @Override public void reset(T target) {
    target.name = null;
    target.content = null;
    target.time = null;
  }
}
