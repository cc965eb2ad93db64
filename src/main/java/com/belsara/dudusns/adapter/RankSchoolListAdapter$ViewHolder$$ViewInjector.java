/*
 * Binds the four TextViews of a RankSchoolListAdapter row holder. inject finds each required id in
 * source, casts it and assigns the matching field, and reset sets all four back to null. The
 * holder constructor runs inject, so the fields are set before any bind reads them.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class RankSchoolListAdapter$ViewHolder$$ViewInjector<T extends RankSchoolListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_enname, "field 'enname'");
    target.enname = finder.castView(view, R.id.tv_enname, "field 'enname'");
    view = finder.findRequiredView(source, R.id.tv_cnname, "field 'cnname'");
    target.cnname = finder.castView(view, R.id.tv_cnname, "field 'cnname'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'num'");
    target.num = finder.castView(view, R.id.tv_num, "field 'num'");
    view = finder.findRequiredView(source, R.id.tv_country, "field 'country'");
    target.country = finder.castView(view, R.id.tv_country, "field 'country'");
  }

  @Override public void reset(T target) {
    target.enname = null;
    target.cnname = null;
    target.num = null;
    target.country = null;
  }
}
