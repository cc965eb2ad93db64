/*
 * Wires the fields of CommentMeAdapter.ViewHolder to the views of one row. inject looks up each id
 * in the source through the Finder, requires the view to be present, and casts it to the field's
 * type; any error names the field. reset sets the same seven fields back to null so the holder
 * drops its view references. These ids match the @InjectView annotations on the holder, and the
 * holder's constructor reaches this class through ButterKnife.inject.
 */
package com.belsara.dudusns.adapter;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class CommentMeAdapter$ViewHolder$$ViewInjector<T extends CommentMeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup passes its id twice, once to find the view and once to cast it, so the field
    // label in an error message names both steps.
    target.uname = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'uname'"), R.id.tv_title, "field 'uname'");
    target.time = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'time'"), R.id.tv_time, "field 'time'");
    target.commentContent = finder.castView(finder.findRequiredView(source, R.id.tv_comment_content, "field 'commentContent'"), R.id.tv_comment_content, "field 'commentContent'");
    target.dynamicImage = finder.castView(finder.findRequiredView(source, R.id.image, "field 'dynamicImage'"), R.id.image, "field 'dynamicImage'");
    target.dynamicContent = finder.castView(finder.findRequiredView(source, R.id.tv_dynamic_content, "field 'dynamicContent'"), R.id.tv_dynamic_content, "field 'dynamicContent'");
    target.face = finder.castView(finder.findRequiredView(source, R.id.iv_face, "field 'face'"), R.id.iv_face, "field 'face'");
    target.mLLDyContent = finder.castView(finder.findRequiredView(source, R.id.ll_dynamic_content, "field 'mLLDyContent'"), R.id.ll_dynamic_content, "field 'mLLDyContent'");
  }

  /**
   * Clears exactly the fields that inject set. A reset holder must be injected again before any
   * bind touches its views.
   */
  @Override public void reset(T target) {
    target.uname = null;
    target.time = null;
    target.commentContent = null;
    target.dynamicImage = null;
    target.dynamicContent = null;
    target.face = null;
    target.mLLDyContent = null;
  }
}
