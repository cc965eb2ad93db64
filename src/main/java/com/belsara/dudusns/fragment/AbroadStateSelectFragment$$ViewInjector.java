/*
 * Binds the ten views that AbroadStateSelectFragment uses to its fields, and clears them again.
 * inject looks up each id in the source, casts the view to the field's declared type and stores it
 * on the target. reset sets every one of those fields back to null so the fragment stops holding
 * the views. inject must run before the fragment touches any of these fields, and they are null
 * again after reset.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class AbroadStateSelectFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.AbroadStateSelectFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error quoting the given field description if the id is missing
   * from source, so a layout without one of these ids stops injection at that view. castView uses
   * the same description if the view is not of the field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'ivState'");
    target.ivState = finder.castView(view, R.id.iv_state, "field 'ivState'");
    view = finder.findRequiredView(source, R.id.tv_state_ready, "field 'tvStateReady'");
    target.tvStateReady = finder.castView(view, R.id.tv_state_ready, "field 'tvStateReady'");
    view = finder.findRequiredView(source, R.id.fl_ready, "field 'flReady'");
    target.flReady = finder.castView(view, R.id.fl_ready, "field 'flReady'");
    view = finder.findRequiredView(source, R.id.tv_state_studying, "field 'tvStateStudying'");
    target.tvStateStudying = finder.castView(view, R.id.tv_state_studying, "field 'tvStateStudying'");
    view = finder.findRequiredView(source, R.id.fl_studying, "field 'flStudying'");
    target.flStudying = finder.castView(view, R.id.fl_studying, "field 'flStudying'");
    view = finder.findRequiredView(source, R.id.tv_state_grarduated, "field 'tvStateGrarduated'");
    target.tvStateGrarduated = finder.castView(view, R.id.tv_state_grarduated, "field 'tvStateGrarduated'");
    view = finder.findRequiredView(source, R.id.fl_graduated, "field 'flGraduated'");
    target.flGraduated = finder.castView(view, R.id.fl_graduated, "field 'flGraduated'");
    view = finder.findRequiredView(source, R.id.tv_state_teacher_parents, "field 'tvStateTeacherParents'");
    target.tvStateTeacherParents = finder.castView(view, R.id.tv_state_teacher_parents, "field 'tvStateTeacherParents'");
    view = finder.findRequiredView(source, R.id.fl_teacher_parents, "field 'flTeacherParents'");
    target.flTeacherParents = finder.castView(view, R.id.fl_teacher_parents, "field 'flTeacherParents'");
  }

  /**
   * Nulls exactly the ten fields that inject assigns, in the same order.
   */
  @Override public void reset(T target) {
    target.mEmptyLayout = null;
    target.ivState = null;
    target.tvStateReady = null;
    target.flReady = null;
    target.tvStateStudying = null;
    target.flStudying = null;
    target.tvStateGrarduated = null;
    target.flGraduated = null;
    target.tvStateTeacherParents = null;
    target.flTeacherParents = null;
  }
}
