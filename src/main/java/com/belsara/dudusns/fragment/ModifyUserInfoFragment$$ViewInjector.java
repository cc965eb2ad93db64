/*
 * Binds the views of the user-info editing fragment and wires up its clickable rows. inject looks
 * up each view by id in the source, casts it to the field's type and stores it on the target. The
 * six row layouts also get a debouncing click listener that forwards to the target's single
 * onClick, which switches on the view id. reset nulls the same ten fields, so the fragment's own
 * code checks some of these fields for null before using them after its view is gone.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.CircleImageView;

public class ModifyUserInfoFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.ModifyUserInfoFragment>
        implements ButterKnife.Injector<T> {

    /**
     * Butter Knife uses the third argument of findRequiredView and castView as the description in
     * the error it raises when the id is missing or the view has another type. A layout that drops
     * one of these ids therefore fails here, at binding time, rather than later with a null field.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mIvFace =
                (com.belsara.dudusns.widget.CircleImageView) finder.castView(finder.findRequiredView(source,
                        R.id.iv_face, "field 'mIvFace'"), R.id.iv_face, "field 'mIvFace'");
        // Each row view is looked up once into a local, so the same instance is both stored in the
        // field and given the click listener. The description names both the field and the method
        // because the view serves both bindings.
        View headView;
        headView = finder.findRequiredView(source, R.id.ll_head, "field 'mLlHead' and method 'onClick'");
        target.mLlHead = (LinearLayout) finder.castView(headView, R.id.ll_head, "field 'mLlHead'");
        // DebouncingOnClickListener drops repeated clicks that fire in quick succession before
        // calling doClick. A double tap on a row therefore opens one dialog or page, not two.
        headView.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        target.mTvName = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_name,
                "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        View nameView;
        nameView = finder.findRequiredView(source, R.id.ll_name, "field 'mLlName' and method 'onClick'");
        target.mLlName = (LinearLayout) finder.castView(nameView, R.id.ll_name, "field 'mLlName'");
        nameView.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        target.mTvSex = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_sex,
                "field 'mTvSex'"), R.id.tv_sex, "field 'mTvSex'");
        View sexView;
        sexView = finder.findRequiredView(source, R.id.ll_sex, "field 'mLlSex' and method 'onClick'");
        target.mLlSex = (LinearLayout) finder.castView(sexView, R.id.ll_sex, "field 'mLlSex'");
        sexView.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        target.mTvFrom = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_from,
                "field 'mTvFrom'"), R.id.tv_from, "field 'mTvFrom'");
        View fromView;
        fromView = finder.findRequiredView(source, R.id.ll_from, "field 'mLlFrom' and method 'onClick'");
        target.mLlFrom = (LinearLayout) finder.castView(fromView, R.id.ll_from, "field 'mLlFrom'");
        fromView.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        // The intro and label rows have no text field bound here; only their containers are stored
        // and made clickable.
        View introView;
        introView = finder.findRequiredView(source, R.id.ll_intro, "field 'mLlIntro' and method 'onClick'");
        target.mLlIntro = (LinearLayout) finder.castView(introView, R.id.ll_intro, "field 'mLlIntro'");
        introView.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        View lableView;
        lableView = finder.findRequiredView(source, R.id.ll_lable, "field 'mLlLable' and method 'onClick'");
        target.mLlLable = (LinearLayout) finder.castView(lableView, R.id.ll_lable, "field 'mLlLable'");
        lableView.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
    }

    /**
     * Clears the same ten fields that inject set, so the fragment stops holding view references.
     * The click listeners stay on the views themselves.
     */
    @Override
    public void reset(T target) {
        target.mIvFace = null;
        target.mLlHead = null;
        target.mTvName = null;
        target.mLlName = null;
        target.mTvSex = null;
        target.mLlSex = null;
        target.mTvFrom = null;
        target.mLlFrom = null;
        target.mLlIntro = null;
        target.mLlLable = null;
    }
}
