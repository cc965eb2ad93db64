/*
 * Connects MyAbroadInfoFragment to its inflated layout. inject looks up each of the fragment's
 * twelve annotated views by id in source and stores it in the matching field. It also gives seven
 * views a click listener that forwards to the fragment's single onClick, where the view id picks
 * the action. reset clears the same twelve fields; the listeners stay on the views.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;

public class MyAbroadInfoFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.MyAbroadInfoFragment> implements ButterKnife.Injector<T>{

  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before the next
    // lookup reassigns it.
    View view;
    // findRequiredView fails with an error that quotes the description when the id is absent from
    // source, so a layout missing any of these ids stops injection instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyLaout'");
    // castView converts to the field's declared type; fields declared as plain View, such as
    // mLl_education, are assigned without it.
    target.mEmptyLaout = finder.castView(view, R.id.error_layout, "field 'mEmptyLaout'");
    view = finder.findRequiredView(source, R.id.ll_education, "field 'mLl_education' and method 'onClick'");
    target.mLl_education = view;
    // The debouncing base class drops a click that arrives before the previous one has been
    // handled, so a fast double tap doesn't run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_education, "field 'mTv_education'");
    target.mTv_education = finder.castView(view, R.id.tv_education, "field 'mTv_education'");
    view = finder.findRequiredView(source, R.id.ll_abroad_time, "field 'mLl_abroad_time' and method 'onClick'");
    target.mLl_abroad_time = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_abroad_time, "field 'mTv_abroad_time'");
    target.mTv_abroad_time = finder.castView(view, R.id.tv_abroad_time, "field 'mTv_abroad_time'");
    view = finder.findRequiredView(source, R.id.tv_opstion_school, "field 'mOpstionSchool'");
    target.mOpstionSchool = finder.castView(view, R.id.tv_opstion_school, "field 'mOpstionSchool'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'mSchool' and method 'onClick'");
    // tv_school is both a typed field and a click source, so it gets the cast and a listener.
    target.mSchool = finder.castView(view, R.id.tv_school, "field 'mSchool'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_school, "field 'mLv_school'");
    target.mLv_school = finder.castView(view, R.id.lv_school, "field 'mLv_school'");
    view = finder.findRequiredView(source, R.id.rf_auth, "field 'mFlAuth' and method 'onClick'");
    target.mFlAuth = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_scholl, "field 'mFlScholl' and method 'onClick'");
    target.mFlScholl = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_add_school, "field 'mTv_add_school'");
    target.mTv_add_school = finder.castView(view, R.id.tv_add_school, "field 'mTv_add_school'");
    view = finder.findRequiredView(source, R.id.fl_delete_info, "field 'flDeleteInfo' and method 'onClick'");
    target.flDeleteInfo = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    // fl_add has no field; it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.fl_add, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * Nulls each field set in inject; the listeners remain on the views and still point at the
   * target.
   */
  @Override public void reset(T target) {
    target.mEmptyLaout = null;
    target.mLl_education = null;
    target.mTv_education = null;
    target.mLl_abroad_time = null;
    target.mTv_abroad_time = null;
    target.mOpstionSchool = null;
    target.mSchool = null;
    target.mLv_school = null;
    target.mFlAuth = null;
    target.mFlScholl = null;
    target.mTv_add_school = null;
    target.flDeleteInfo = null;
  }
}
