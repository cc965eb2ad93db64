/*
 * Binds the four view fields of the major row holder from a source view and clears them again.
 * inject looks up each id with findRequiredView, which fails under the quoted field name when the
 * id is absent, then casts the view to the field's declared type. reset nulls the same four fields
 * so the holder drops its view references.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class MajorAdapter$ViewHolder$$ViewInjector<T extends MajorAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_major_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_major_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_degree_type, "field 'type'");
    target.type = finder.castView(view, R.id.tv_degree_type, "field 'type'");
    view = finder.findRequiredView(source, R.id.tv_major_field, "field 'field'");
    target.field = finder.castView(view, R.id.tv_major_field, "field 'field'");
    view = finder.findRequiredView(source, R.id.iv_arrows, "field 'arrows'");
    target.arrows = finder.castView(view, R.id.iv_arrows, "field 'arrows'");
  }

  @Override public void reset(T target) {
    target.name = null;
    target.type = null;
    target.field = null;
    target.arrows = null;
  }
}
