/*
 * Binds the seven views of AddFriendFragment to its fields by id, and clears them again. inject
 * finds each id in the source, casts it to the field's type and assigns it. reset nulls the same
 * seven fields so the fragment no longer holds them.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class AddFriendFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.AddFriendFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ev_note, "field 'mEvNote'");
    target.mEvNote = finder.castView(view, R.id.ev_note, "field 'mEvNote'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    // The id tv_title is bound to the field mTvName, so the layout's title view is the one that
    // shows the user name.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_title, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'mTvSchool'");
    target.mTvSchool = finder.castView(view, R.id.tv_school, "field 'mTvSchool'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'mIvSex'");
    target.mIvSex = finder.castView(view, R.id.iv_sex, "field 'mIvSex'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
    target.mEtRemark = finder.castView(view, R.id.et_remark, "field 'mEtRemark'");
  }

  @Override public void reset(T target) {
    target.mEvNote = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvStatus = null;
    target.mTvSchool = null;
    target.mIvSex = null;
    target.mEtRemark = null;
  }
}
