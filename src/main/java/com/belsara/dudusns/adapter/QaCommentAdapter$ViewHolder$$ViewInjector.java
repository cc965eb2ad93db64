/*
 * Binds the four child views of a QaCommentAdapter row holder by id. inject finds each required
 * view in source, casts it to the field's type and assigns it, and reset nulls the same four
 * fields.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;

public class QaCommentAdapter$ViewHolder$$ViewInjector<T extends QaCommentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // The tv_title id fills tvName. castView returns the field's type, so the tv_question view in
    // the layout must be a SpeciaTextView.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_title, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_question, "field 'tvQuestion'");
    target.tvQuestion = finder.castView(view, R.id.tv_question, "field 'tvQuestion'");
  }

  @Override public void reset(T target) {
    target.ivHead = null;
    target.tvTime = null;
    target.tvName = null;
    target.tvQuestion = null;
  }
}
