/*
 * Binds MsgNotifySettiongFragment's notification toggle: inject looks up tb_voice in the source
 * and stores it in mTbVoice, and reset sets it back to null.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.togglebutton.ToggleButton;

public class MsgNotifySettiongFragment$$ViewInjector<T extends MsgNotifySettiongFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tb_voice, "field 'mTbVoice'");
        target.mTbVoice = finder.castView(view, R.id.tb_voice, "field 'mTbVoice'");
    }

    @Override public void reset(T target) {
        target.mTbVoice = null;
    }
}
