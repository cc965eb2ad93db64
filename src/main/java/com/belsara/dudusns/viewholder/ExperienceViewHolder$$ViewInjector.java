/*
 * Looks up the nine views of ExperienceViewHolder by id in source, casts each one to its field's
 * type and assigns it. reset nulls the same nine fields. Every lookup is required, so a layout
 * missing any id fails with an exception naming the field from the description string. Because
 * castView casts to the declared type, a view of the wrong class fails here rather than later in
 * bindData.
 */
package com.belsara.dudusns.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class ExperienceViewHolder$$ViewInjector<T extends com.belsara.dudusns.viewholder.ExperienceViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id is spelled tv_titie, and it must match the layout resource rather than the field name
    // title.
    view = finder.findRequiredView(source, R.id.tv_titie, "field 'title'");
    target.title = finder.castView(view, R.id.tv_titie, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
    target.image = finder.castView(view, R.id.iv_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tiezi_content, "field 'content'");
    target.content = finder.castView(view, R.id.tiezi_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.iv_face, "field 'face'");
    target.face = finder.castView(view, R.id.iv_face, "field 'face'");
    view = finder.findRequiredView(source, R.id.tv_uname, "field 'name'");
    target.name = finder.castView(view, R.id.tv_uname, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tv_tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.iv_type, "field 'type'");
    target.type = finder.castView(view, R.id.iv_type, "field 'type'");
    // The vIV badge field is taken from the id named v.
    view = finder.findRequiredView(source, R.id.v, "field 'vIV'");
    target.vIV = finder.castView(view, R.id.v, "field 'vIV'");
  }

  @Override
  public void reset(T target) {
    // reset undoes inject field by field, leaving the holder with no view references.
    target.title = null;
    target.image = null;
    target.content = null;
    target.face = null;
    target.name = null;
    target.time = null;
    target.tag = null;
    target.type = null;
    target.vIV = null;
  }
}
