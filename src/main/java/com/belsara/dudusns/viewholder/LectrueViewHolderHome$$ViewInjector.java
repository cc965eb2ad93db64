/*
 * Fills LectrueViewHolderHome's ten fields by id: the nine lecture views plus the badge ImageView
 * v. Each view is cast to its field's declared type, and reset nulls all ten. Every lookup is
 * required, so a missing id throws with the field named.
 */
package com.belsara.dudusns.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class LectrueViewHolderHome$$ViewInjector<T extends com.belsara.dudusns.viewholder.LectrueViewHolderHome> implements ButterKnife.Injector<T> {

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
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'sratTime'");
    target.sratTime = finder.castView(view, R.id.tv_start_time, "field 'sratTime'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'status'");
    target.status = finder.castView(view, R.id.tv_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.tv_ticket, "field 'ticket'");
    target.ticket = finder.castView(view, R.id.tv_ticket, "field 'ticket'");
    view = finder.findRequiredView(source, R.id.iv_type, "field 'type'");
    target.type = finder.castView(view, R.id.iv_type, "field 'type'");
    // The extra badge field; its id, v, matches the field name.
    view = finder.findRequiredView(source, R.id.v, "field 'v'");
    target.v = finder.castView(view, R.id.v, "field 'v'");
  }

  @Override
  public void reset(T target) {
    // reset clears every field that inject assigned.
    target.title = null;
    target.face = null;
    target.cover = null;
    target.name = null;
    target.tag = null;
    target.sratTime = null;
    target.status = null;
    target.ticket = null;
    target.type = null;
    target.v = null;
  }
}
