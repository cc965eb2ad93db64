/*
 * Binds the activity's views and click handlers from a ButterKnife finder. inject looks up each
 * required view by id, casts it to the target field's type and stores it. It also wraps every
 * clickable view in a DebouncingOnClickListener that forwards to the target's single onClick
 * method. reset later nulls the stored fields so the target no longer holds the views, while the
 * listeners set in inject stay on the views.
 */
package com.belsara.dudusns.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.PullToRefreshLayout;

public class StrategyDetialActivity$$ViewInjector<T extends StrategyDetialActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error naming the field or method from the description string
   * when the id is absent from source, so every id used here must exist in the inflated layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    // castView converts the found view to the field's declared type and reports the field name if
    // the view is of another type.
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_catalog, "field 'mTvCatalog' and method 'onClick'");
    target.mTvCatalog = finder.castView(view, R.id.tv_catalog, "field 'mTvCatalog'");
    // The debouncing listener ignores a click that follows another too quickly, so a fast double
    // tap on the catalog label opens the drawer once; the listeners below behave the same way.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'mTvComment' and method 'onClick'");
    target.mTvComment = finder.castView(view, R.id.tv_comment, "field 'mTvComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.dayi, "field 'chatView' and method 'onClick'");
    // chatView is stored as a plain View, so no cast is needed; the same holds for tjView.
    target.chatView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.dayi_img, "field 'chatImg'");
    target.chatImg = finder.castView(view, R.id.dayi_img, "field 'chatImg'");
    view = finder.findRequiredView(source, R.id.dayi_text, "field 'chatTv'");
    target.chatTv = finder.castView(view, R.id.dayi_text, "field 'chatTv'");
    view = finder.findRequiredView(source, R.id.tuijain, "field 'tjView' and method 'onClick'");
    target.tjView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tuijian_img, "field 'tjImg'");
    target.tjImg = finder.castView(view, R.id.tuijian_img, "field 'tjImg'");
    view = finder.findRequiredView(source, R.id.tuijian_text, "field 'tjTv'");
    target.tjTv = finder.castView(view, R.id.tuijian_text, "field 'tjTv'");
    // iv_chat and iv_quanzi get only a click listener and no field, because the activity declares
    // no injected field for them.
    view = finder.findRequiredView(source, R.id.iv_chat, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_quanzi, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Clears exactly the twelve fields set in inject; the two listener-only views had nothing
   * stored.
   */
  @Override public void reset(T target) {
    target.mWebView = null;
    target.mRecyclerview = null;
    target.mDrawerLayout = null;
    target.mRefreshLayout = null;
    target.mTvCatalog = null;
    target.mTvComment = null;
    target.chatView = null;
    target.chatImg = null;
    target.chatTv = null;
    target.tjView = null;
    target.tjImg = null;
    target.tjTv = null;
  }
}
