/*
 * Wires the title field of EducationMajorAdapter.ViewHolder to the required tv_title view, and
 * reset nulls it again.
 */
package com.belsara.dudusns.adapter;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class EducationMajorAdapter$ViewHolder$$ViewInjector<T extends EducationMajorAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'title'"), R.id.tv_title, "field 'title'");
  }

  @Override public void reset(T target) {
    target.title = null;
  }
}
