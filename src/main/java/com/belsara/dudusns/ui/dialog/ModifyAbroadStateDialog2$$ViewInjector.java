/*
 * Binds the views of the abroad-state dialog's layout to its fields through ButterKnife and wires
 * its two buttons to the dialog's onClick. inject looks up each id in the given source as a
 * required view and casts it to the field's type. complete and iv_close also get a debounced click
 * listener that forwards to target.onClick. reset nulls every bound field so the views can be
 * released.
 */
package com.belsara.dudusns.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.SimpleRaidoGroup;

/**
 * Typed on the dialog class so it can assign that class's package-private view fields directly.
 */
public class ModifyAbroadStateDialog2$$ViewInjector<T extends ModifyAbroadStateDialog2> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description if an id is absent from the layout,
   * so the layout must contain every id listed here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvTitleCountry = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_country, "field 'tvTitleCountry'"), R.id.tv_title_country, "field 'tvTitleCountry'");
    target.ivUsa = finder.castView((View) finder.findRequiredView(source, R.id.iv_usa, "field 'ivUsa'"), R.id.iv_usa, "field 'ivUsa'");
    target.ivUa = finder.castView((View) finder.findRequiredView(source, R.id.iv_ua, "field 'ivUa'"), R.id.iv_ua, "field 'ivUa'");
    target.ivCa = finder.castView((View) finder.findRequiredView(source, R.id.iv_ca, "field 'ivCa'"), R.id.iv_ca, "field 'ivCa'");
    target.ivAu = finder.castView((View) finder.findRequiredView(source, R.id.iv_au, "field 'ivAu'"), R.id.iv_au, "field 'ivAu'");
    target.rgCountry = finder.castView((View) finder.findRequiredView(source, R.id.rg_country, "field 'rgCountry'"), R.id.rg_country, "field 'rgCountry'");
    target.tvTitleEducation = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_education, "field 'tvTitleEducation'"), R.id.tv_title_education, "field 'tvTitleEducation'");
    target.ivMiddle = finder.castView((View) finder.findRequiredView(source, R.id.iv_middle, "field 'ivMiddle'"), R.id.iv_middle, "field 'ivMiddle'");
    target.ivUndergraduate = finder.castView((View) finder.findRequiredView(source, R.id.iv_undergraduate, "field 'ivUndergraduate'"), R.id.iv_undergraduate, "field 'ivUndergraduate'");
    target.ivMaster = finder.castView((View) finder.findRequiredView(source, R.id.iv_master, "field 'ivMaster'"), R.id.iv_master, "field 'ivMaster'");
    target.ivCollege = finder.castView((View) finder.findRequiredView(source, R.id.iv_college, "field 'ivCollege'"), R.id.iv_college, "field 'ivCollege'");
    target.rgEducation = finder.castView((View) finder.findRequiredView(source, R.id.rg_education, "field 'rgEducation'"), R.id.rg_education, "field 'rgEducation'");
    View view;
    // The found view is held in a local so the same instance can be both stored in the field and
    // given the click listener.
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'onClick'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap on complete triggers one
    // save-and-dismiss.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v) {
        target.onClick(v);
      }
    });
    target.etSchool = finder.castView((View) finder.findRequiredView(source, R.id.et_school, "field 'etSchool'"), R.id.et_school, "field 'etSchool'");
  }

  /**
   * Clears exactly the fields that inject set, including the two click targets.
   */
  @Override public void reset(T target) {
    target.tvTitleCountry = null;
    target.ivUsa = null;
    target.ivUa = null;
    target.ivCa = null;
    target.ivAu = null;
    target.rgCountry = null;
    target.tvTitleEducation = null;
    target.ivMiddle = null;
    target.ivUndergraduate = null;
    target.ivMaster = null;
    target.ivCollege = null;
    target.rgEducation = null;
    target.complete = null;
    target.ivClose = null;
    target.etSchool = null;
  }
}
