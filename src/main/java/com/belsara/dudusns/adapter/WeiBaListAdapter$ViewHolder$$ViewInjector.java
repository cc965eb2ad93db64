/*
 * Binds the five views of a weiba list row to the holder's fields by id, using findRequiredView so
 * a missing view fails at bind time; reset sets the same fields back to null.
 */
package com.belsara.dudusns.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class WeiBaListAdapter$ViewHolder$$ViewInjector<T extends WeiBaListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string names the target field and is passed to findRequiredView and castView
    // with the view id.
    view = finder.findRequiredView(source, R.id.weibalist_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.weibalist_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.weibalist_name, "field 'name'");
    target.name = finder.castView(view, R.id.weibalist_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.weibalist_type, "field 'type'");
    target.type = finder.castView(view, R.id.weibalist_type, "field 'type'");
    view = finder.findRequiredView(source, R.id.weibalist_tiezi, "field 'tiezi'");
    target.tiezi = finder.castView(view, R.id.weibalist_tiezi, "field 'tiezi'");
    view = finder.findRequiredView(source, R.id.weibalist_member, "field 'member'");
    target.member = finder.castView(view, R.id.weibalist_member, "field 'member'");
  }

  /**
   * Clears exactly the five fields set by inject, so the holder keeps no views after reset.
   */
  @Override public void reset(T target) {
    target.avatar = null;
    target.name = null;
    target.type = null;
    target.tiezi = null;
    target.member = null;
  }
}
