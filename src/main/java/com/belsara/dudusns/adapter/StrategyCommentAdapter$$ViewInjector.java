/*
 * Wires the adapter's onClick to the iv_face and tv_reply views found in source. Each view gets a
 * DebouncingOnClickListener, which filters rapid repeat clicks before calling onClick.
 * findRequiredView throws if either id is missing, and reset has nothing to clear because no
 * fields are assigned.
 */
package com.belsara.dudusns.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;

public class StrategyCommentAdapter$$ViewInjector<T extends StrategyCommentAdapter> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_face, "method 'onClick'");
        ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
        view = (View) finder.findRequiredView(source, R.id.tv_reply, "method 'onClick'");
        ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override public void reset(T target) {
    }
}
