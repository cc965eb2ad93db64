/*
 * Binds the views of the user main page layout into the fields of a UserMainPageFragment and later
 * releases them. inject looks up each required view by resource id in the given source through the
 * ButterKnife finder. Where the field's declared type is narrower than View, it casts the view to
 * that type. reset sets the same fields back to null, so the fragment's view fields hold views
 * only between these two calls.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class UserMainPageFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.UserMainPageFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids makes the finder throw
   * instead of leaving a field null. The quoted string names the field in that error. Fields typed
   * as View take the raw view, and the others go through castView.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mRlAuthInfo = (View) finder.findRequiredView(source, R.id.rl_auth_info, "field 'mRlAuthInfo'");
    target.mTvAuthInfo = finder.castView((View) finder.findRequiredView(source, R.id.tv_auth_info, "field 'mTvAuthInfo'"), R.id.tv_auth_info, "field 'mTvAuthInfo'");
    target.mRlIntro = (View) finder.findRequiredView(source, R.id.rl_intro, "field 'mRlIntro'");
    target.mTvIntro = finder.castView((View) finder.findRequiredView(source, R.id.tv_intro, "field 'mTvIntro'"), R.id.tv_intro, "field 'mTvIntro'");
    target.mTvAuthDes = finder.castView((View) finder.findRequiredView(source, R.id.tv_auth_des, "field 'mTvAuthDes'"), R.id.tv_auth_des, "field 'mTvAuthDes'");
    target.mRlComeFrom = (View) finder.findRequiredView(source, R.id.rl_come_from, "field 'mRlComeFrom'");
    // The field name and the id differ here: mTvComeFrom is bound to tv_from, and mScrollView
    // further down is bound to sv.
    target.mTvComeFrom = finder.castView((View) finder.findRequiredView(source, R.id.tv_from, "field 'mTvComeFrom'"), R.id.tv_from, "field 'mTvComeFrom'");
    target.mRlLabel = finder.castView((View) finder.findRequiredView(source, R.id.rl_label, "field 'mRlLabel'"), R.id.rl_label, "field 'mRlLabel'");
    target.mFlLaber = finder.castView((View) finder.findRequiredView(source, R.id.fl_laber, "field 'mFlLaber'"), R.id.fl_laber, "field 'mFlLaber'");
    target.mRlSchool = finder.castView((View) finder.findRequiredView(source, R.id.rl_school, "field 'mRlSchool'"), R.id.rl_school, "field 'mRlSchool'");
    target.mTvSchoolType = finder.castView((View) finder.findRequiredView(source, R.id.tv_school_type, "field 'mTvSchoolType'"), R.id.tv_school_type, "field 'mTvSchoolType'");
    target.mLlSchool = finder.castView((View) finder.findRequiredView(source, R.id.ll_school, "field 'mLlSchool'"), R.id.ll_school, "field 'mLlSchool'");
    target.mLlWeiba = finder.castView((View) finder.findRequiredView(source, R.id.ll_weiba, "field 'mLlWeiba'"), R.id.ll_weiba, "field 'mLlWeiba'");
    target.mTvWeibaCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_weiba_count, "field 'mTvWeibaCount'"), R.id.tv_weiba_count, "field 'mTvWeibaCount'");
    target.mLlFollowWeiba = finder.castView((View) finder.findRequiredView(source, R.id.ll_follow_weiba, "field 'mLlFollowWeiba'"), R.id.ll_follow_weiba, "field 'mLlFollowWeiba'");
    target.mScrollView = finder.castView((View) finder.findRequiredView(source, R.id.sv, "field 'mScrollView'"), R.id.sv, "field 'mScrollView'");
    target.mIvAutoed = finder.castView((View) finder.findRequiredView(source, R.id.iv_autoed, "field 'mIvAutoed'"), R.id.iv_autoed, "field 'mIvAutoed'");
    target.mRlEmpty = (View) finder.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'");
  }

  /**
   * Clears the same eighteen fields that inject sets, so the fragment holds no view references
   * after reset.
   */
  public void reset(T target) {
    target.mRlAuthInfo = null;
    target.mTvAuthInfo = null;
    target.mRlIntro = null;
    target.mTvIntro = null;
    target.mTvAuthDes = null;
    target.mRlComeFrom = null;
    target.mTvComeFrom = null;
    target.mRlLabel = null;
    target.mFlLaber = null;
    target.mRlSchool = null;
    target.mTvSchoolType = null;
    target.mLlSchool = null;
    target.mLlWeiba = null;
    target.mTvWeibaCount = null;
    target.mLlFollowWeiba = null;
    target.mScrollView = null;
    target.mIvAutoed = null;
    target.mRlEmpty = null;
  }
}
