/*
 * Binds the avatar, name and identity views of one member row to the ViewHolder's fields by id,
 * and clears those fields on reset. findRequiredView fails if the row layout lacks any of these
 * ids.
 */
package com.belsara.dudusns.live.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

/** Generated class from Butter Knife. Do not modify! */
public class ChatRoomMemberListAdapter$ViewHolder$$ViewInjector<T extends ChatRoomMemberListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = (HeadImageView) finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_title, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_identity, "field 'tvIdentity'");
    target.tvIdentity = (TextView) finder.castView(view, R.id.tv_identity, "field 'tvIdentity'");
  }

  /**
   * Nulls the fields so the holder no longer refers to the row's views.
   */
  @Override public void reset(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvIdentity = null;
  }
}
