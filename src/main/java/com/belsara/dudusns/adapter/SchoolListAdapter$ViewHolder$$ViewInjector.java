/*
 * Binds the nine views of a SchoolListAdapter row to its ViewHolder fields and clears them again.
 * inject looks each view up by resource id and casts it to the field's declared type, such as
 * CircleImageView for the badge and RelativeLayout for rl_all; reset nulls all nine. The
 * ViewHolder constructor calls ButterKnife.inject, which runs inject before getItemView reads any
 * field.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.CircleImageView;

public class SchoolListAdapter$ViewHolder$$ViewInjector<T extends SchoolListAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Every lookup is required: a layout missing the id makes inject fail with a message
        // naming the field, and castView fails if the view's type does not match.
        target.schoolImg = finder.castView(finder.findRequiredView(source, R.id.iv_school_img, "field 'schoolImg'"), R.id.iv_school_img, "field 'schoolImg'");
        target.wantToCount = finder.castView(finder.findRequiredView(source, R.id.tv_school_wantto, "field 'wantToCount'"), R.id.tv_school_wantto, "field 'wantToCount'");
        target.studyingCount = finder.castView(finder.findRequiredView(source, R.id.tv_school_studying, "field 'studyingCount'"), R.id.tv_school_studying, "field 'studyingCount'");
        target.graduateCount = finder.castView(finder.findRequiredView(source, R.id.tv_school_graduate, "field 'graduateCount'"), R.id.tv_school_graduate, "field 'graduateCount'");
        target.schoolBadge = finder.castView(finder.findRequiredView(source, R.id.iv_school_badge, "field 'schoolBadge'"), R.id.iv_school_badge, "field 'schoolBadge'");
        target.chineseName = finder.castView(finder.findRequiredView(source, R.id.tv_chinese_name, "field 'chineseName'"), R.id.tv_chinese_name, "field 'chineseName'");
        target.englishName = finder.castView(finder.findRequiredView(source, R.id.tv_english_name, "field 'englishName'"), R.id.tv_english_name, "field 'englishName'");
        target.rl_all = finder.castView(finder.findRequiredView(source, R.id.rl_all, "field 'rl_all'"), R.id.rl_all, "field 'rl_all'");
        target.rank = finder.castView(finder.findRequiredView(source, R.id.tv_rank, "field 'rank'"), R.id.tv_rank, "field 'rank'");
    }

    @Override
    public void reset(T target) {
        // Clears every view reference that inject set, in the same order.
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
