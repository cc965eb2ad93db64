/*
 * Binds the two child views of an EditExperienceTagAdapter.ViewHolder by resource id through
 * ButterKnife. inject looks up each required view in the source, casts it and stores it in the
 * holder's field, and reset clears both fields.
 */
package com.belsara.dudusns.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class EditExperienceTagAdapter$ViewHolder$$ViewInjector<T extends EditExperienceTagAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
    view = finder.findRequiredView(source, R.id.iv_operate, "field 'ivOperate'");
    target.ivOperate = finder.castView(view, R.id.iv_operate, "field 'ivOperate'");
  }

  @Override public void reset(T target) {
    target.tvTag = null;
    target.ivOperate = null;
  }
}
