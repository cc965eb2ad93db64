/*
 * Binds the avatar, name, post-count and member views of a weiba row holder from a source view,
 * failing under the quoted field name on any missing id. reset nulls all four fields. The member
 * field takes the view whose id is tv_intro, so the member count set by the adapter shows in that
 * view.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class MyWeiBaListAdapter$ViewHolder$$ViewInjector<T extends MyWeiBaListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_weiba_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_weiba_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_tiezi, "field 'tiezi'");
    target.tiezi = finder.castView(view, R.id.tv_tiezi, "field 'tiezi'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'member'");
    target.member = finder.castView(view, R.id.tv_intro, "field 'member'");
  }

  @Override public void reset(T target) {
    target.avatar = null;
    target.name = null;
    target.tiezi = null;
    target.member = null;
  }
}
