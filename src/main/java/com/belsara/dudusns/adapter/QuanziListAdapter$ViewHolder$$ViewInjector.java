/*
 * Binds the five child views of a QuanziListAdapter row holder. inject looks up each required id
 * in source, casts the view to the field's type and stores it, and reset clears all five fields to
 * null.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class QuanziListAdapter$ViewHolder$$ViewInjector<T extends QuanziListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_weiba_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_weiba_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_tiezi, "field 'tiezi'");
    target.tiezi = finder.castView(view, R.id.tv_tiezi, "field 'tiezi'");
    // The tv_intro id fills the member field, which the adapter uses for the member count text.
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'member'");
    target.member = finder.castView(view, R.id.tv_intro, "field 'member'");
    // attention is the follow button; the adapter sets its tag and click listener on each bind.
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'attention'");
    target.attention = finder.castView(view, R.id.tv_attention, "field 'attention'");
  }

  @Override public void reset(T target) {
    target.avatar = null;
    target.name = null;
    target.tiezi = null;
    target.member = null;
    target.attention = null;
  }
}
