/*
 * ButterKnife injector for FindPasswordFragment. inject finds the phone field, code field, code
 * button, commit button and country label by id in the source, casts each into the matching public
 * field and fails if any view is missing. reset sets all five fields back to null.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

/**
 * Finds views for
 * {@link FindPasswordFragment}
 */
public class FindPasswordFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.FindPasswordFragment> implements
        ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mEt_phone = finder.castView((View) finder.findRequiredView(source, R.id.et_phone, "field 'mEt_phone'"),
                R.id.et_phone, "field 'mEt_phone'");
        target.mEt_check_code = finder.castView(
                (View) finder.findRequiredView(source, R.id.et_check_code, "field 'mEt_check_code'"), R.id.et_check_code,
                "field 'mEt_check_code'");
        // The check-code control is cast to the TextView type its field declares, though its id
        // names a button.
        target.mBt_check_code = finder.castView(
                (View) finder.findRequiredView(source, R.id.bt_check_code, "field 'mBt_check_code'"), R.id.bt_check_code,
                "field 'mBt_check_code'");
        target.mBt_commit = finder.castView((View) finder.findRequiredView(source, R.id.bt_commit, "field 'mBt_commit'"),
                R.id.bt_commit, "field 'mBt_commit'");
        target.mTvCountry = finder.castView((View) finder.findRequiredView(source, R.id.tv_country, "field 'mTvCountry'"), R.id.tv_country, "field 'mTvCountry'");
    }

    @Override
    public void reset(T target) {
        // Clearing the fields drops the fragment's references to these views.
        target.mEt_phone = null;
        target.mEt_check_code = null;
        target.mBt_check_code = null;
        target.mBt_commit = null;
        target.mTvCountry = null;
    }
}
