/*
 * Fills and clears the nine view fields of a SeniorListAdapter.ViewHolder from one inflated row.
 * inject looks each field up by resource id in source, and reset nulls the same fields, so both
 * must list the same members.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class SeniorListAdapter$ViewHolder$$ViewInjector<T extends SeniorListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws with the quoted field description when a row lacks the id. castView
     * then checks the found view against the field's declared type, for example ImageView for
     * tvTag and addFriend.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.ivFace = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_face, "field 'ivFace'"), R.id.iv_face, "field 'ivFace'");
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
        target.tvCountry = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_country, "field 'tvCountry'"), R.id.tv_country, "field 'tvCountry'");
        target.tvAbroadState = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_abroad_state, "field 'tvAbroadState'"), R.id.tv_abroad_state, "field 'tvAbroadState'");
        target.tvTag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'"), R.id.tv_tag, "field 'tvTag'");
        target.addFriend = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.add_friend_iv, "field 'addFriend'"), R.id.add_friend_iv, "field 'addFriend'");
        target.tvSchool = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool'"), R.id.tv_school, "field 'tvSchool'");
        target.tvInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'"), R.id.tv_info, "field 'tvInfo'");
        // llSchoolInfo is declared as a plain View, so it is assigned directly, without the type
        // check done by castView.
        target.llSchoolInfo = (View) finder.findRequiredView(source, R.id.ll_school_info, "field 'llSchoolInfo'");
    }

    /**
     * Releases all of the holder's references to the row views.
     */
    @Override public void reset(T target) {
        target.ivFace = null;
        target.tvName = null;
        target.tvCountry = null;
        target.tvAbroadState = null;
        target.tvTag = null;
        target.addFriend = null;
        target.tvSchool = null;
        target.tvInfo = null;
        target.llSchoolInfo = null;
    }
}
