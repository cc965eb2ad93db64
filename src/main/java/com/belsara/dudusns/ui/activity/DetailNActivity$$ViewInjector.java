/*
 * Binds the five buttons of the detail bottom bar to the target activity's onClick. Each lookup
 * uses findRequiredView, so a layout missing any of these ids fails at injection time. Each click
 * goes through a DebouncingOnClickListener, which drops rapid repeat clicks before they reach
 * onClick. reset has nothing to undo because no view fields are assigned to the target.
 */
package com.belsara.dudusns.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DetailNActivity$$ViewInjector<T extends com.belsara.dudusns.ui.activity.DetailNActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the bound method and is used in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.ll_detail_comment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // All five buttons share one handler, which tells them apart by the clicked view's id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_detail_up, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_detail_collect, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_detail_share, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_detail_shang, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Empty because inject only sets listeners and stores no references on the target.
   */
  @Override public void reset(T target) {
  }
}
