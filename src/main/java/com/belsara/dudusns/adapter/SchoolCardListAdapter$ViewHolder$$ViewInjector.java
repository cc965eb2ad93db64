/*
 * Binds the seven views of a SchoolCardListAdapter row to its ViewHolder fields and clears them
 * again. ButterKnife.inject in the ViewHolder constructor runs inject, so every field is set
 * before getView reads it.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.ExpandableTextView;

public class SchoolCardListAdapter$ViewHolder$$ViewInjector<T extends SchoolCardListAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required: a row layout lacking the id makes inject fail with a message
        // naming the field, and castView also fails when the view's type differs from the field's.
        target.rl = finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rlTitle = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'title'"), R.id.tv_title, "field 'title'");
        target.title2 = finder.castView(finder.findRequiredView(source, R.id.tv_title2, "field 'title2'"), R.id.tv_title2, "field 'title2'");
        target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
        target.lvContent = finder.castView(finder.findRequiredView(source, R.id.lv_content, "field 'lvContent'"), R.id.lv_content, "field 'lvContent'");
        target.flMap = finder.castView(finder.findRequiredView(source, R.id.fl_map, "field 'flMap'"), R.id.fl_map, "field 'flMap'");
    }

    @Override
    public void reset(T target) {
        // Nulls every field that inject set, so the holder stops referencing the row's views.
        target.rl = null;
        target.rlTitle = null;
        target.title = null;
        target.title2 = null;
        target.tvContent = null;
        target.lvContent = null;
        target.flMap = null;
    }
}
