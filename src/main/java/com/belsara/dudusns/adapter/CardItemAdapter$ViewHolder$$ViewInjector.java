/*
 * Assigns the title, content and background-bar views of one item_school_card row to
 * CardItemAdapter.ViewHolder's fields, and nulls them in reset. Each view must exist in the row,
 * or findRequiredView fails naming the field.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class CardItemAdapter$ViewHolder$$ViewInjector<T extends CardItemAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'bg'");
    target.bg = finder.castView(view, R.id.iv_bg, "field 'bg'");
  }

  @Override public void reset(T target) {
    target.title = null;
    target.content = null;
    target.bg = null;
  }
}
