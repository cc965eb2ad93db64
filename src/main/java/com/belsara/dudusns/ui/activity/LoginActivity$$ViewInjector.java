/*
 * Binds the login screen's views and click handling for ButterKnife. inject looks up each view by
 * id in the source through the Finder, stores five of them in the activity's fields, and attaches
 * a listener to seven of them that forwards to the activity's single onClick. reset clears the
 * five stored fields, while the listeners stay on the views. inject needs the layout already
 * inflated, since findRequiredView fails on any id it cannot find.
 */
package com.belsara.dudusns.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsara.dudusns.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, with the quoted description in its message, if the id is
        // absent; castView then checks that the view really is an EditText, so a changed widget
        // type fails here rather than at first use.
        target.mEtUserName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_username, "field 'mEtUserName'"), R.id.et_username, "field 'mEtUserName'");
        target.mEtPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'"), R.id.et_password, "field 'mEtPassword'");
        // The clear icons are stored as plain View with no cast, so any widget type fits; the same
        // view also gets the click listener.
        view = finder.findRequiredView(source, R.id.iv_clear_username, "field 'mIvClearUserName' and method 'onClick'");
        target.mIvClearUserName = view;
        // Every listener forwards to target.onClick, which tells the views apart by id;
        // DebouncingOnClickListener drops a click that arrives before the previous one's handling
        // has been posted back, and that state is shared by all its instances.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_clear_password, "field 'mIvClearPassword' and method 'onClick'");
        target.mIvClearPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_register, "field 'mBtnReg' and method 'onClick'");
        // The register button is looked up once and used both for the field, after a cast to
        // Button, and for the listener.
        target.mBtnReg = (Button) finder.castView((View) view, R.id.bt_register, "field 'mBtnReg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining four views are wired only for clicks and are not kept in fields.
        view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_forget_passwor, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_tourist, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
    /**
     * Only the five fields set by inject are nulled; the click listeners remain attached to the
     * views.
     */
    @Override public void reset(T target) {
        target.mEtUserName = null;
        target.mEtPassword = null;
        target.mIvClearUserName = null;
        target.mIvClearPassword = null;
        target.mBtnReg = null;
    }
}
