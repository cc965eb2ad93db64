/*
 * Binds ModifyPasswordFragment's views by id: inject looks up the three password fields and the
 * commit button in the source, stores them in the target's fields, and routes button clicks to the
 * target's onClick. reset clears the same four fields, so the fragment holds no view references
 * after its views are released.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;

public class ModifyPasswordFragment$$ViewInjector<T extends ModifyPasswordFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout; the quoted text names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.et_old_password, "field 'mEtOldPassword'");
        target.mEtOldPassword = finder.castView(view, R.id.et_old_password, "field 'mEtOldPassword'");
        view = finder.findRequiredView(source, R.id.et_new_password, "field 'mEtNewPassword'");
        target.mEtNewPassword = finder.castView(view, R.id.et_new_password, "field 'mEtNewPassword'");
        view = finder.findRequiredView(source, R.id.et_second_password, "field 'mEtSecondPassword'");
        target.mEtSecondPassword = finder.castView(view, R.id.et_second_password, "field 'mEtSecondPassword'");
        view = finder.findRequiredView(source, R.id.bt_commit, "field 'mBtCommit' and method 'onClick'");
        // The button is kept as a plain View, so no cast is needed.
        target.mBtCommit = view;
        // The debouncing listener drops a rapid repeat tap, so one press sends at most one change
        // request.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
    }

    @Override public void reset(T target) {
        target.mEtOldPassword = null;
        target.mEtNewPassword = null;
        target.mEtSecondPassword = null;
        target.mBtCommit = null;
    }
}
