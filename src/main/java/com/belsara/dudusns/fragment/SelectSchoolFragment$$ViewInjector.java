/*
 * Binds the thirteen annotated view fields of SelectSchoolFragment to views in its layout, and
 * releases them. inject finds each id in source with finder.findRequiredView, then casts the view
 * to its field type with castView. Each lookup carries the field's name for the error ButterKnife
 * raises when a view is missing or has another type. reset sets every field back to null.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edmodo.rangebar.RangeBar;
import com.belsara.dudusns.R;

public class SelectSchoolFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.SelectSchoolFragment> implements ButterKnife.Injector<T> {
    /**
     * Fields are bound in declaration order. A layout lacking any of these ids fails the whole
     * bind at that field, so every id must exist in fragment_select_school.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mRgCountry = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_country, "field 'mRgCountry'"), R.id.rg_country, "field 'mRgCountry'");
    target.mGbUS = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.gb_us, "field 'mGbUS'"), R.id.gb_us, "field 'mGbUS'");
    target.mGbUK = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.gb_uk, "field 'mGbUK'"), R.id.gb_uk, "field 'mGbUK'");
    target.mGbCA = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.gb_ca, "field 'mGbCA'"), R.id.gb_ca, "field 'mGbCA'");
    target.mGbAU = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.gb_au, "field 'mGbAU'"), R.id.gb_au, "field 'mGbAU'");
    target.mRgEducation = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_education, "field 'mRgEducation'"), R.id.rg_education, "field 'mRgEducation'");
    target.mGbHightSchool = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.gb_hight_school, "field 'mGbHightSchool'"), R.id.gb_hight_school, "field 'mGbHightSchool'");
    target.mGbUniversity = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.gb_university, "field 'mGbUniversity'"), R.id.gb_university, "field 'mGbUniversity'");
    target.mTvCountry = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_country, "field 'mTvCountry'"), R.id.tv_country, "field 'mTvCountry'");
    target.mTvCurrentRank = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_current_rank, "field 'mTvCurrentRank'"), R.id.tv_current_rank, "field 'mTvCurrentRank'");
    target.mRangebar = (RangeBar) finder.castView((View) finder.findRequiredView(source, R.id.rangebar, "field 'mRangebar'"), R.id.rangebar, "field 'mRangebar'");
    target.bt_commit = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_commit, "field 'bt_commit'"), R.id.bt_commit, "field 'bt_commit'");
    target.mTvRank = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rank, "field 'mTvRank'"), R.id.tv_rank, "field 'mTvRank'");
  }

  /**
   * Clears every bound field so the fragment holds no view references once its views are released.
   */
  @Override public void reset(T target) {
    target.mRgCountry = null;
    target.mGbUS = null;
    target.mGbUK = null;
    target.mGbCA = null;
    target.mGbAU = null;
    target.mRgEducation = null;
    target.mGbHightSchool = null;
    target.mGbUniversity = null;
    target.mTvCountry = null;
    target.mTvCurrentRank = null;
    target.mRangebar = null;
    target.bt_commit = null;
    target.mTvRank = null;
  }
}
