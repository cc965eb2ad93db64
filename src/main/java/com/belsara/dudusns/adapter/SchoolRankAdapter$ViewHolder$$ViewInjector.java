/*
 * Binds the two TextViews of a SchoolRankAdapter row, name from tv_title and num from tv_num, to
 * its ViewHolder, and nulls both in reset. Both ids must exist in the row layout.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class SchoolRankAdapter$ViewHolder$$ViewInjector<T extends SchoolRankAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.name = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'name'"), R.id.tv_title, "field 'name'");
        target.num = finder.castView(finder.findRequiredView(source, R.id.tv_num, "field 'num'"), R.id.tv_num, "field 'num'");
    }

    @Override
    public void reset(T target) {
        target.name = null;
        target.num = null;
    }
}
