/*
 * A FrameLayout that keeps a checked flag and reports it as the platform's checked drawable state,
 * so state-list drawables can react to it. setChecked and toggle change the flag and then call
 * refreshDrawableState, which rebuilds the state through onCreateDrawableState.
 */
package com.example.libmedia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {

    private boolean checked = false;

    public CheckableFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    @Override
    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        checked = !checked;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        // Asking for one extra slot leaves room for mergeDrawableStates to append state_checked.
        int[] states = super.onCreateDrawableState(extraSpace + 1);

        if(isChecked()) mergeDrawableStates(states, new int[]{android.R.attr.state_checked});

        return states;
    }
}
