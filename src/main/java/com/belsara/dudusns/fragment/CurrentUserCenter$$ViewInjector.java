/*
 * Binds the views of CurrentUserCenter's layout to its fields and routes the head image's click to
 * its onClick. inject looks up each required id in the source, casts the view to the field's type
 * and assigns it. reset later nulls every field that inject set, so the fragment stops holding
 * those views once its view is torn down.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.CircleImageView;
import com.belsara.dudusns.widget.NoScrollGridView;

public class CurrentUserCenter$$ViewInjector<T extends CurrentUserCenter> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing, so each
    // of these nine ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'");
    target.mIvCover = finder.castView(view, R.id.iv_cover, "field 'mIvCover'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'onClick'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a fast
    // double tap on the head calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_title, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_dudu_num, "field 'mTvDuduNum'");
    target.mTvDuduNum = finder.castView(view, R.id.tv_dudu_num, "field 'mTvDuduNum'");
    view = finder.findRequiredView(source, R.id.gv_operate, "field 'mGvOperate'");
    target.mGvOperate = finder.castView(view, R.id.gv_operate, "field 'mGvOperate'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'mIvSex'");
    target.mIvSex = finder.castView(view, R.id.iv_sex, "field 'mIvSex'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'mTvSchool'");
    target.mTvSchool = finder.castView(view, R.id.tv_school, "field 'mTvSchool'");
    view = finder.findRequiredView(source, R.id.v, "field 'vIv'");
    target.vIv = finder.castView(view, R.id.v, "field 'vIv'");
  }

  /**
   * Only the fields are cleared here; the click listener set on the head view stays on that view.
   */
  @Override public void reset(T target) {
    target.mIvCover = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvDuduNum = null;
    target.mGvOperate = null;
    target.mIvSex = null;
    target.mTvStatus = null;
    target.mTvSchool = null;
    target.vIv = null;
  }
}
