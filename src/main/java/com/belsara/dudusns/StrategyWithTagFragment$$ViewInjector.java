/*
 * Binds the four views of StrategyWithTagFragment's layout into its fields and sends clicks on the
 * search row to the fragment's onClick. ButterKnife.inject in the fragment's onCreateView runs
 * inject, and ButterKnife.reset in onDestroyView runs reset.
 */
package com.belsara.dudusns;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.ui.empty.EmptyLayout;

public class StrategyWithTagFragment$$ViewInjector<T extends StrategyWithTagFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.rv_tag, "field 'mRvTag'");
    target.mRvTag = finder.castView(view, R.id.rv_tag, "field 'mRvTag'");
    view = finder.findRequiredView(source, R.id.fl_container_strategy, "field 'flContainerStrategy'");
    target.flContainerStrategy = finder.castView(view, R.id.fl_container_strategy, "field 'flContainerStrategy'");
    // ll_search is both stored in a field and given a click listener, so one lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClick'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one burst of taps opens the
    // search page once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears every field that inject set, so the fragment holds no views after its view is
   * destroyed.
   */
  @Override public void reset(T target) {
    target.emptyLayout = null;
    target.mRvTag = null;
    target.flContainerStrategy = null;
    target.llSearch = null;
  }
}
