/*
 * Fills LectrueViewHolder's nine fields by looking up each id in source and casting the view to
 * the field's declared type. reset nulls the same nine fields. Every lookup is required, so a
 * missing id throws with the field named in the description string.
 */
package com.belsara.dudusns.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class LectrueViewHolder$$ViewInjector<T extends com.belsara.dudusns.viewholder.LectrueViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_face, "field 'face'");
    target.face = finder.castView(view, R.id.iv_face, "field 'face'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.iv_cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.tv_uname, "field 'name'");
    target.name = finder.castView(view, R.id.tv_uname, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tv_tag, "field 'tag'");
    // The field name sratTime stands as is, while the id it reads is tv_start_time.
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'sratTime'");
    target.sratTime = finder.castView(view, R.id.tv_start_time, "field 'sratTime'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'status'");
    target.status = finder.castView(view, R.id.tv_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.tv_ticket, "field 'ticket'");
    target.ticket = finder.castView(view, R.id.tv_ticket, "field 'ticket'");
    // castView casts to the field's declared type, here a TextView despite the iv_ prefix on the
    // id.
    view = finder.findRequiredView(source, R.id.iv_type, "field 'type'");
    target.type = finder.castView(view, R.id.iv_type, "field 'type'");
  }

  @Override
  public void reset(T target) {
    // reset undoes inject one field at a time.
    target.title = null;
    target.face = null;
    target.cover = null;
    target.name = null;
    target.tag = null;
    target.sratTime = null;
    target.status = null;
    target.ticket = null;
    target.type = null;
  }
}
