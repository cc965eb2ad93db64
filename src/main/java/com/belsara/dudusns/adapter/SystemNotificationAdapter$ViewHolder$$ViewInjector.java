/*
 * Binds the five views of a SystemNotificationAdapter row holder: inject finds each required view
 * by id in the source and casts it into its field, including a BadgeView for bv. reset nulls all
 * five so the holder no longer refers to the row's views.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.BadgeView;

public class SystemNotificationAdapter$ViewHolder$$ViewInjector<T extends SystemNotificationAdapter.ViewHolder> implements ButterKnife.Injector<T> {
     @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    // The view with id bv must be a BadgeView; otherwise castView fails, and the message names
    // field 'bv'.
    view = finder.findRequiredView(source, R.id.bv, "field 'bv'");
    target.bv = (BadgeView) finder.castView(view, R.id.bv, "field 'bv'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

   @Override public void reset(T target) {
    target.ivIcon = null;
    target.bv = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
  }
}
