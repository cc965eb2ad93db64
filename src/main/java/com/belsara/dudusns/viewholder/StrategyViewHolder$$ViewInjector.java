/*
 * Fills StrategyViewHolder's name text, delete checkbox and two images by id, casting each view to
 * its field's type. reset nulls all four. Each lookup is required, so a layout missing any id
 * throws with the field named.
 */
package com.belsara.dudusns.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class StrategyViewHolder$$ViewInjector<T extends com.belsara.dudusns.viewholder.StrategyViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.cb_delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.cb_delete, "field 'delete'");
    // The id is spelled strategy_item_smaill_img, and the layout resource must use that exact
    // spelling.
    view = finder.findRequiredView(source, R.id.strategy_item_smaill_img, "field 'smallImg'");
    target.smallImg = finder.castView(view, R.id.strategy_item_smaill_img, "field 'smallImg'");
    view = finder.findRequiredView(source, R.id.strategy_item_img, "field 'strategyImg'");
    target.strategyImg = finder.castView(view, R.id.strategy_item_img, "field 'strategyImg'");
  }

  @Override
  public void reset(T target) {
    // reset reverses every assignment made in inject.
    target.name = null;
    target.delete = null;
    target.smallImg = null;
    target.strategyImg = null;
  }
}
