/*
 * Binds RechargeFragment's views and routes their clicks. inject looks up each required view id in
 * source and stores the view in the target's field, casting it to the field type where needed. For
 * the seven clickable views it also attaches a DebouncingOnClickListener that forwards to
 * target.onClick. reset sets the same eight fields back to null, so the fragment no longer holds
 * the views. inject must run before the fragment reads any of these fields.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;

public class RechargeFragment$$ViewInjector<T extends RechargeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.tv_dubi_count, "field 'mTvDubiCount'");
    // castView converts the found view to the declared type of mTvDubiCount; a view of another
    // type fails here.
    target.mTvDubiCount = finder.castView(view, R.id.tv_dubi_count, "field 'mTvDubiCount'");
    view = finder.findRequiredView(source, R.id.num_10, "field 'mTvNum10' and method 'onClick'");
    target.mTvNum10 = finder.castView(view, R.id.num_10, "field 'mTvNum10'");
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a rapid
    // double tap calls target.onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.num_50, "field 'mTvNum50' and method 'onClick'");
    target.mTvNum50 = finder.castView(view, R.id.num_50, "field 'mTvNum50'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.num_100, "field 'mTvNum100' and method 'onClick'");
    target.mTvNum100 = finder.castView(view, R.id.num_100, "field 'mTvNum100'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The custom amount view is bound like the fixed amounts, but RechargeFragment.onClick opens a
    // dialog for it.
    view = finder.findRequiredView(source, R.id.num_other, "field 'mTvNumOther' and method 'onClick'");
    target.mTvNumOther = finder.castView(view, R.id.num_other, "field 'mTvNumOther'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.zhifubao, "field 'mAliPay' and method 'onClick'");
    // mAliPay is declared as a plain View, so the found view is stored without a cast.
    target.mAliPay = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.weixin, "field 'mWeixinPay' and method 'onClick'");
    // mWeixinPay is also a plain View and needs no cast.
    target.mWeixinPay = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The submit button is bound last; its click leads to RechargeFragment.submitRecharge.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears all eight fields that inject set.
   */
  @Override public void reset(T target) {
    target.mTvDubiCount = null;
    target.mTvNum10 = null;
    target.mTvNum50 = null;
    target.mTvNum100 = null;
    target.mTvNumOther = null;
    target.mAliPay = null;
    target.mWeixinPay = null;
    target.mBtnOk = null;
  }
}
