/*
 * Binds the swipe deck and empty layout of a QASeniorFragment to its fields by resource id through
 * the ButterKnife finder, which fails with the quoted field name if a view is missing, and sets
 * both fields back to null on reset.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.ui.empty.EmptyLayout;
import com.belsara.dudusns.widget.cardstack.SwipeDeck;

public class QASeniorFragment$$ViewInjector<T extends QASeniorFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_deck, "field 'mSwipeDeck'");
    target.mSwipeDeck = finder.castView(view, R.id.swipe_deck, "field 'mSwipeDeck'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override public void reset(T target) {
    target.mSwipeDeck = null;
    target.mEmptyLayout = null;
  }
}
