/*
 * Connects each view of the user-info fragment's layout to its field and click handler on the
 * target fragment. inject() looks up every id in the given source, casts it to the field's
 * declared type where needed, stores it on the target and, for clickable ids, installs a listener
 * that forwards to target.onClick. reset() clears the stored fields again, so the fragment keeps
 * no views after its layout is released. The two methods are meant to be called in that order for
 * each view lifecycle.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.CircleImageView;

/**
 * Typed on the fragment subclass so the package-private fields and onClick can be assigned and
 * called directly from this same package.
 */
public class UserInfoFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.UserInfoFragment> implements ButterKnife.Injector<T> {
  /**
   * The view local is reused for every id, so each findRequiredView result is used before the next
   * lookup replaces it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // With ButterKnife's Finder, a missing id fails at this point, and the description string
    // names the field and method in the error, so it must match what the target declares.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
    // castView converts the found view to CircleImageView, the declared type of mIvAvatar, and
    // reports the same field description if the view is of another class.
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_title, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'mTvSchool'");
    target.mTvSchool = finder.castView(view, R.id.tv_school, "field 'mTvSchool'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'mIvSex'");
    target.mIvSex = finder.castView(view, R.id.iv_sex, "field 'mIvSex'");
    view = finder.findRequiredView(source, R.id.rl_user_center, "field 'mRlUserCenter' and method 'onClick'");
    target.mRlUserCenter = finder.castView(view, R.id.rl_user_center, "field 'mRlUserCenter'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_abroad_state, "field 'mRlAbroadState' and method 'onClick'");
    target.mRlAbroadState = finder.castView(view, R.id.rl_abroad_state, "field 'mRlAbroadState'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_my_collect, "field 'mRlMyCollect' and method 'onClick'");
    target.mRlMyCollect = finder.castView(view, R.id.rl_my_collect, "field 'mRlMyCollect'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_notification, "field 'mTvNotification'");
    target.mTvNotification = finder.castView(view, R.id.tv_notification, "field 'mTvNotification'");
    view = finder.findRequiredView(source, R.id.rl_system_seting, "field 'mRl_system_seting' and method 'onClick'");
    target.mRl_system_seting = finder.castView(view, R.id.rl_system_seting, "field 'mRl_system_seting'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_system_notification, "field 'mRlSystemNotification' and method 'onClick'");
    // The field is declared as a plain View, so the found view is assigned without castView.
    target.mRlSystemNotification = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_auth, "field 'mRlAuth' and method 'onClick'");
    target.mRlAuth = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_my_wallet, "field 'mLlMyWallet' and method 'onClick'");
    target.mLlMyWallet = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // This id only fills a field and gets no listener, so taps on it are not routed to onClick.
    view = finder.findRequiredView(source, R.id.head_unlogin, "field 'mHeadUnlogin'");
    target.mHeadUnlogin = view;
    // bt_login and rl_invite_friend get listeners but no field, so nothing for them is set here or
    // cleared in reset.
    view = finder.findRequiredView(source, R.id.bt_login, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_invite_friend, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only fields are nulled; the listeners already set on the views stay until those views are
   * discarded.
   */
  @Override public void reset(T target) {
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvStatus = null;
    target.mTvSchool = null;
    target.mIvSex = null;
    target.mRlUserCenter = null;
    target.mRlAbroadState = null;
    target.mRlMyCollect = null;
    target.mTvNotification = null;
    target.mRl_system_seting = null;
    target.mRlSystemNotification = null;
    target.mRlAuth = null;
    target.mLlMyWallet = null;
    target.mHeadUnlogin = null;
  }
}
