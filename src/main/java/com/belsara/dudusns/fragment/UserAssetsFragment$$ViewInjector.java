/*
 * Binds the views of a UserAssetsFragment layout to the fragment's fields and wires three of them
 * to its onClick, while reset clears the fields again. inject looks each id up in source through
 * the Finder, casts it to the field's type, and where a click binding exists, installs a
 * debouncing listener that forwards to target.onClick.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;

public class UserAssetsFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.UserAssetsFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source; the description string names
        // the field and method for that error.
        view = finder.findRequiredView(source, R.id.tv_get_more, "field 'mTvGetMore' and method 'onClick'");
        target.mTvGetMore = finder.castView(view, R.id.tv_get_more, "field 'mTvGetMore'");
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // dispatched, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
        target.mTvCount = finder.castView(view, R.id.tv_count, "field 'mTvCount'");
        view = finder.findRequiredView(source, R.id.tv_optsion, "field 'mTvOptsion'");
        target.mTvOptsion = finder.castView(view, R.id.tv_optsion, "field 'mTvOptsion'");
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvionc'");
        target.mIvionc = finder.castView(view, R.id.iv_icon, "field 'mIvionc'");

        view = finder.findRequiredView(source, R.id.bt_optsion, "field 'mBtOptsion' and method 'onClick'");
        target.mBtOptsion = finder.castView(view, R.id.bt_optsion, "field 'mBtOptsion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        // ll_optsion has a click binding but no field, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ll_optsion, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields are nulled; the listeners set in inject stay on the views.
        target.mTvGetMore = null;
        target.mTvCount = null;
        target.mTvOptsion = null;
        target.mIvionc = null;
        target.mBtOptsion = null;
        target.mEmptyLayout = null;
    }
}
