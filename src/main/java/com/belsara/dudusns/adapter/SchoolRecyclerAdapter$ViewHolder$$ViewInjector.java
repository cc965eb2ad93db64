/*
 * Binds the nine view fields of a SchoolRecyclerAdapter.ViewHolder to the views of one inflated
 * row, and clears them again. inject resolves every field from the source view by resource id, and
 * reset sets each of those same fields back to null. The two methods must therefore list the same
 * members whenever a field is added to or removed from the holder.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.CircleImageView;

public class SchoolRecyclerAdapter$ViewHolder$$ViewInjector<T extends SchoolRecyclerAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each lookup goes through findRequiredView, which throws an exception naming the field when
     * the row has no view with that id. castView then checks the view against the field's declared
     * type. The quoted description only feeds that error message.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.schoolImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_school_img, "field 'schoolImg'"), R.id.iv_school_img, "field 'schoolImg'");
        target.wantToCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_school_wantto, "field 'wantToCount'"), R.id.tv_school_wantto, "field 'wantToCount'");
        target.studyingCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_school_studying, "field 'studyingCount'"), R.id.tv_school_studying, "field 'studyingCount'");
        target.graduateCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_school_graduate, "field 'graduateCount'"), R.id.tv_school_graduate, "field 'graduateCount'");
        target.schoolBadge = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_school_badge, "field 'schoolBadge'"), R.id.iv_school_badge, "field 'schoolBadge'");
        target.chineseName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chinese_name, "field 'chineseName'"), R.id.tv_chinese_name, "field 'chineseName'");
        target.englishName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_english_name, "field 'englishName'"), R.id.tv_english_name, "field 'englishName'");
        target.rl_all = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_all, "field 'rl_all'"), R.id.rl_all, "field 'rl_all'");
        target.rank = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rank, "field 'rank'"), R.id.tv_rank, "field 'rank'");
    }

    /**
     * Drops every reference taken in inject, so the holder no longer keeps the row's views after
     * injection is undone.
     */
    @Override public void reset(T target) {
        target.schoolImg = null;
        target.wantToCount = null;
        target.studyingCount = null;
        target.graduateCount = null;
        target.schoolBadge = null;
        target.chineseName = null;
        target.englishName = null;
        target.rl_all = null;
        target.rank = null;
    }
}
