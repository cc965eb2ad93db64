/*
 * Looks up the nine views of UserSimpleInfoAdapterN.ViewHolder by id in the source view, including
 * vIv from the id v, and stores them on the holder. Eight of them are cast to their declared
 * widget types, while info stays a plain View. A missing id stops binding with an error naming the
 * field. reset nulls all nine references so the holder stops keeping the row's views alive.
 */
package com.belsara.dudusns.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class UserSimpleInfoAdapterN$ViewHolder$$ViewInjector<T extends UserSimpleInfoAdapterN.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.uname = finder.castView((View) finder.findRequiredView(source, R.id.tv_uname, "field 'uname'"), R.id.tv_uname, "field 'uname'");
    target.sex = finder.castView((View) finder.findRequiredView(source, R.id.iv_sex, "field 'sex'"), R.id.iv_sex, "field 'sex'");
    target.status = finder.castView((View) finder.findRequiredView(source, R.id.tv_status, "field 'status'"), R.id.tv_status, "field 'status'");
    target.school = finder.castView((View) finder.findRequiredView(source, R.id.tv_school, "field 'school'"), R.id.tv_school, "field 'school'");
    target.face = finder.castView((View) finder.findRequiredView(source, R.id.iv_face, "field 'face'"), R.id.iv_face, "field 'face'");
    target.intor = finder.castView((View) finder.findRequiredView(source, R.id.tv_intor, "field 'intor'"), R.id.tv_intor, "field 'intor'");
    target.senior = finder.castView((View) finder.findRequiredView(source, R.id.iv_senior, "field 'senior'"), R.id.iv_senior, "field 'senior'");
    target.vIv = finder.castView((View) finder.findRequiredView(source, R.id.v, "field 'vIv'"), R.id.v, "field 'vIv'");
    target.info = (View) finder.findRequiredView(source, R.id.ll_info, "field 'info'");
  }

  @Override public void reset(T target) {
    target.uname = null;
    target.sex = null;
    target.status = null;
    target.school = null;
    target.face = null;
    target.intor = null;
    target.senior = null;
    target.vIv = null;
    target.info = null;
  }
}
