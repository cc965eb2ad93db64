/*
 * Binds the eight views of a lecture row to the holder's fields: title, teacher avatar, cover,
 * teacher name, tag, time range, status and ticket. reset clears them again. Each view is looked
 * up by id in the source as a required view and cast to the field's declared type. A layout that
 * lacks one of these ids therefore fails at binding time, not later when the adapter uses the
 * field.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class LectureListAdapter$ViewHolder$$ViewInjector<T extends LectureListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {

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
  }

  /**
   * Nulls every field that inject set, so the holder keeps no references to the row's views.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.face = null;
    target.cover = null;
    target.name = null;
    target.tag = null;
    target.sratTime = null;
    target.status = null;
    target.ticket = null;
  }
}
