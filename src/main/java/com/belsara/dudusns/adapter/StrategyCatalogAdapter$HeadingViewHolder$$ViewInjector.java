/*
 * Assigns and clears the single tvTitle field of a StrategyCatalogAdapter.HeadingViewHolder.
 * inject throws if the row has no tv_title view, and reset sets the field back to null.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class StrategyCatalogAdapter$HeadingViewHolder$$ViewInjector<T extends StrategyCatalogAdapter.HeadingViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    }

    @Override public void reset(T target) {
        target.tvTitle = null;
    }
}
