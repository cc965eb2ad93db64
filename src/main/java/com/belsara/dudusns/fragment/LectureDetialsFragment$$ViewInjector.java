/*
 * Binds the lecture detail fragment's view fields to the views in its layout, and clears them
 * again, through ButterKnife's Injector contract. inject looks up each view id in the given
 * source, casts the view to the field's declared type and stores it on the target. reset sets the
 * same seventeen fields back to null. The ids, types and field names here must match the
 * @InjectView annotations on the fragment, so a field added there needs a matching lookup line and
 * reset line here.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.ui.empty.EmptyLayout;

public class LectureDetialsFragment$$ViewInjector<T extends LectureDetialsFragment> implements ButterKnife.Injector<T> {
  /**
   * The quoted field name in each call is used in the error message. findRequiredView fails when
   * the id is absent from the source, and castView fails when the found view is not of the cast
   * type. So a layout missing any of these ids, or using another view class for one, stops
   * injection at that field and leaves the later fields unset.
   */
  @Override
public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View)finder.findRequiredView(source, R.id.iv_logo, "field \'mIvLogo\'");
    target.mIvLogo = (ImageView)finder.castView(view, R.id.iv_logo, "field \'mIvLogo\'");
    view = (View)finder.findRequiredView(source, R.id.tv_school_name, "field \'mTvSchoolName\'");
    target.mTvSchoolName = (TextView)finder.castView(view, R.id.tv_school_name, "field \'mTvSchoolName\'");
    view = (View)finder.findRequiredView(source, R.id.ll_school, "field \'mLlSchool\'");
    target.mLlSchool = (LinearLayout)finder.castView(view, R.id.ll_school, "field \'mLlSchool\'");
    view = (View)finder.findRequiredView(source, R.id.error_layout, "field \'mErrorLayout\'");
    target.mErrorLayout = (EmptyLayout)finder.castView(view, R.id.error_layout, "field \'mErrorLayout\'");
    view = (View)finder.findRequiredView(source, R.id.tv_title, "field \'mTvTitle\'");
    target.mTvTitle = (TextView)finder.castView(view, R.id.tv_title, "field \'mTvTitle\'");
    view = (View)finder.findRequiredView(source, R.id.tv_lecture_detial, "field \'mTvLectureDetial\'");
    target.mTvLectureDetial = (TextView)finder.castView(view, R.id.tv_lecture_detial, "field \'mTvLectureDetial\'");
    view = (View)finder.findRequiredView(source, R.id.tv_start_time, "field \'mTvStartTime\'");
    target.mTvStartTime = (TextView)finder.castView(view, R.id.tv_start_time, "field \'mTvStartTime\'");
    view = (View)finder.findRequiredView(source, R.id.tv_lecture_type, "field \'mTvLectureType\'");
    target.mTvLectureType = (TextView)finder.castView(view, R.id.tv_lecture_type, "field \'mTvLectureType\'");
    view = (View)finder.findRequiredView(source, R.id.iv_face, "field \'mIvFace\'");
    target.mIvFace = (ImageView)finder.castView(view, R.id.iv_face, "field \'mIvFace\'");
    // The id tv_uname feeds the field mTvName, so renaming either side means editing this pair of
    // lines.
    view = (View)finder.findRequiredView(source, R.id.tv_uname, "field \'mTvName\'");
    target.mTvName = (TextView)finder.castView(view, R.id.tv_uname, "field \'mTvName\'");
    view = (View)finder.findRequiredView(source, R.id.iv_sex, "field \'mIvSex\'");
    target.mIvSex = (ImageView)finder.castView(view, R.id.iv_sex, "field \'mIvSex\'");
    view = (View)finder.findRequiredView(source, R.id.tv_tag, "field \'mTvTag\'");
    target.mTvTag = (TextView)finder.castView(view, R.id.tv_tag, "field \'mTvTag\'");
    view = (View)finder.findRequiredView(source, R.id.tv_teacher_intro, "field \'mTvTeacherIntro\'");
    target.mTvTeacherIntro = (TextView)finder.castView(view, R.id.tv_teacher_intro, "field \'mTvTeacherIntro\'");
    view = (View)finder.findRequiredView(source, R.id.gv, "field \'mGv\'");
    target.mGv = (GridView)finder.castView(view, R.id.gv, "field \'mGv\'");
    view = (View)finder.findRequiredView(source, R.id.tv_has_apply, "field \'mTvHasApply\'");
    target.mTvHasApply = (TextView)finder.castView(view, R.id.tv_has_apply, "field \'mTvHasApply\'");
    // Both tv_apply and tv_chat are cast to Button, which matches the Button type of those fields
    // on the fragment.
    view = (View)finder.findRequiredView(source, R.id.tv_apply, "field \'mTvApply\'");
    target.mTvApply = (Button)finder.castView(view, R.id.tv_apply, "field \'mTvApply\'");
    view = (View)finder.findRequiredView(source, R.id.tv_chat, "field \'mTvChat\'");
    target.mTvChat = (Button)finder.castView(view, R.id.tv_chat, "field \'mTvChat\'");
  }

  /**
   * Drops every reference that inject set, so the fragment no longer holds these views. Only the
   * target's fields are touched, not the views themselves.
   */
  @Override
public void reset(T target) {
    target.mIvLogo = null;
    target.mTvSchoolName = null;
    target.mLlSchool = null;
    target.mErrorLayout = null;
    target.mTvTitle = null;
    target.mTvLectureDetial = null;
    target.mTvStartTime = null;
    target.mTvLectureType = null;
    target.mIvFace = null;
    target.mTvName = null;
    target.mIvSex = null;
    target.mTvTag = null;
    target.mTvTeacherIntro = null;
    target.mGv = null;
    target.mTvHasApply = null;
    target.mTvApply = null;
    target.mTvChat = null;
  }
}
