/*
 * Binds the nine views of the school hub fragment by id and clears them on reset. Five are cast to
 * their declared field types through castView, while the four country entries are kept as plain
 * View. Any id missing from the layout makes inject fail.
 */
package com.belsara.dudusns.fragment;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class SchoolFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.SchoolFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTVSelectSchool = finder.castView(finder.findRequiredView(source, R.id.tv_select_school, "field 'mTVSelectSchool'"), R.id.tv_select_school, "field 'mTVSelectSchool'");
    target.mTvHeightSchool = finder.castView(finder.findRequiredView(source, R.id.tv_height_school, "field 'mTvHeightSchool'"), R.id.tv_height_school, "field 'mTvHeightSchool'");
    target.mTvUniversitySchool = finder.castView(finder.findRequiredView(source, R.id.tv_university_school, "field 'mTvUniversitySchool'"), R.id.tv_university_school, "field 'mTvUniversitySchool'");
    target.mTvSchoolSearch = finder.castView(finder.findRequiredView(source, R.id.tv_school_search, "field 'mTvSchoolSearch'"), R.id.tv_school_search, "field 'mTvSchoolSearch'");
    target.mLvRanks = finder.castView(finder.findRequiredView(source, R.id.lv_ranks, "field 'mLvRanks'"), R.id.lv_ranks, "field 'mLvRanks'");
    // These four are only used as click targets in the fragment, so the plain View type is enough
    // and no cast runs.
    target.mTvUSSchool = (android.view.View) finder.findRequiredView(source, R.id.tv_us_school, "field 'mTvUSSchool'");
    target.mTVUKSchool = (android.view.View) finder.findRequiredView(source, R.id.tv_uk_school, "field 'mTVUKSchool'");
    target.mTvCaSchool = (android.view.View) finder.findRequiredView(source, R.id.tv_ca_school, "field 'mTvCaSchool'");
    target.mTVAuSchool = (android.view.View) finder.findRequiredView(source, R.id.tv_au_school, "field 'mTVAuSchool'");
  }

  /**
   * Nulls every binding so no view outlives the layout; the fields are reassigned on the next
   * inject.
   */
  @Override public void reset(T target) {
    target.mTVSelectSchool = null;
    target.mTvHeightSchool = null;
    target.mTvUniversitySchool = null;
    target.mTvSchoolSearch = null;
    target.mLvRanks = null;
    target.mTvUSSchool = null;
    target.mTVUKSchool = null;
    target.mTvCaSchool = null;
    target.mTVAuSchool = null;
  }
}
