/*
 * Fills the title, tag and value views of a material row holder from a source view, failing under
 * the quoted field name when any id is missing. reset nulls the same three fields, so the holder
 * releases the views it was given.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class MateialListAdapter$ViewHolder$$ViewInjector<T extends MateialListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'requestTag'");
    target.requestTag = finder.castView(view, R.id.tv_tag, "field 'requestTag'");
    view = finder.findRequiredView(source, R.id.tv_value, "field 'requestvalue'");
    target.requestvalue = finder.castView(view, R.id.tv_value, "field 'requestvalue'");
  }

  @Override public void reset(T target) {
    target.title = null;
    target.requestTag = null;
    target.requestvalue = null;
  }
}
