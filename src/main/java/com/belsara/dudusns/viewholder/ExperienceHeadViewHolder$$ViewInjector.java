/*
 * Fills ExperienceHeadViewHolder's two fields by looking up ids in source, and reset nulls them
 * again. The holder's constructor triggers inject through ButterKnife.inject.
 */
package com.belsara.dudusns.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class ExperienceHeadViewHolder$$ViewInjector<T extends com.belsara.dudusns.viewholder.ExperienceHeadViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // customizing is a plain View, so the found view is assigned without castView.
    // findRequiredView throws if the id is missing.
    view = finder.findRequiredView(source, R.id.tv_customizing, "field 'customizing'");
    target.customizing = view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
  }

  @Override
  public void reset(T target) {
    target.customizing = null;
    target.recyclerView = null;
  }
}
