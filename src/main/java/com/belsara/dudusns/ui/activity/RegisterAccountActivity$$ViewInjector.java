/*
 * Binds the twelve views of the register screen layout to the matching fields of a
 * RegisterAccountActivity, and clears them again. inject looks up each view by its resource id in
 * source and casts it to the field's declared type, so the layout must already be inflated when it
 * runs. reset nulls the same twelve fields so the activity no longer holds the views.
 */
package com.belsara.dudusns.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class RegisterAccountActivity$$ViewInjector<T extends RegisterAccountActivity> implements ButterKnife.Injector<T> {
  /**
   * The quoted description names the target field in the error ButterKnife raises when a required
   * view is missing from source or does not fit the field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEt_phone'");
    target.mEt_phone = finder.castView(view, R.id.et_phone, "field 'mEt_phone'");
    view = finder.findRequiredView(source, R.id.tv_country, "field 'mTvCountry'");
    target.mTvCountry = finder.castView(view, R.id.tv_country, "field 'mTvCountry'");
    view = finder.findRequiredView(source, R.id.et_check_code, "field 'mEt_check_code'");
    target.mEt_check_code = finder.castView(view, R.id.et_check_code, "field 'mEt_check_code'");
    // bt_check_code is cast to TextView, the declared type of mBt_check_code, not Button, so the
    // layout view only needs to be a TextView.
    view = finder.findRequiredView(source, R.id.bt_check_code, "field 'mBt_check_code'");
    target.mBt_check_code = finder.castView(view, R.id.bt_check_code, "field 'mBt_check_code'");
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'mTvUserArgreement'");
    target.mTvUserArgreement = finder.castView(view, R.id.tv_user_agreement, "field 'mTvUserArgreement'");
    view = finder.findRequiredView(source, R.id.et_passwod, "field 'mEt_passwod'");
    target.mEt_passwod = finder.castView(view, R.id.et_passwod, "field 'mEt_passwod'");
    view = finder.findRequiredView(source, R.id.bt_commit, "field 'mBt_commit'");
    target.mBt_commit = finder.castView(view, R.id.bt_commit, "field 'mBt_commit'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEt_name'");
    target.mEt_name = finder.castView(view, R.id.et_name, "field 'mEt_name'");
    view = finder.findRequiredView(source, R.id.radio_man, "field 'mRadio_man'");
    target.mRadio_man = finder.castView(view, R.id.radio_man, "field 'mRadio_man'");
    view = finder.findRequiredView(source, R.id.radio_woman, "field 'mRadio_woman'");
    target.mRadio_woman = finder.castView(view, R.id.radio_woman, "field 'mRadio_woman'");
    // mEtInviteCode has package access in the activity; direct assignment works here only because
    // this class is in the same package.
    view = finder.findRequiredView(source, R.id.et_invite_code, "field 'mEtInviteCode'");
    target.mEtInviteCode = finder.castView(view, R.id.et_invite_code, "field 'mEtInviteCode'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'mRg_sex'");
    target.mRg_sex = finder.castView(view, R.id.rg_sex, "field 'mRg_sex'");
  }

  /**
   * Clears every field that inject set and does not touch the views themselves; a later inject
   * call fills the fields again.
   */
  @Override public void reset(T target) {
    target.mEt_phone = null;
    target.mTvCountry = null;
    target.mEt_check_code = null;
    target.mBt_check_code = null;
    target.mTvUserArgreement = null;
    target.mEt_passwod = null;
    target.mBt_commit = null;
    target.mEt_name = null;
    target.mRadio_man = null;
    target.mRadio_woman = null;
    target.mEtInviteCode = null;
    target.mRg_sex = null;
  }
}
