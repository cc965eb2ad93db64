/*
 * A settings page with one switch for message notifications. initData sets the switch from the
 * flag saved in UserPrefs, and bindToggle makes every switch change save the flag and call
 * NIMClient.toggleNotification with the new value. A tap anywhere on the row flips the switch the
 * same way as a tap on the switch itself.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.widget.togglebutton.ToggleButton;
import com.netease.nimlib.sdk.NIMClient;

public class MsgNotifySettiongFragment extends BaseFragment {

    @InjectView(R.id.tb_voice)
    ToggleButton mTbVoice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings_notifcation;
    }

    @Override
    public void initView(View view) {
        // The whole row is clickable and is handled in onClick, which flips mTbVoice.
        view.findViewById(R.id.rl_voice).setOnClickListener(this);

        // mTbVoice must already be injected here, or this call fails on null.
        bindToggle(mTbVoice, "voice");
    }

    @Override
    public void initData() {
        applyToggleState(UserPrefs.getInstance().isNotifyToggleOn(), mTbVoice);
    }

    private void bindToggle(ToggleButton toggle, final String name) {
        toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The name selects which preference a switch writes; only "voice" is handled, so a
                // switch bound with any other name changes nothing.
                if (name.equals("voice")) {

                    // The flag is saved first and then passed to NIMClient, so initData shows the
                    // same state on the next visit.
                    UserPrefs.getInstance().setNotifyToggle(on);
                    NIMClient.toggleNotification(on);
                }
            }
        });
    }

    /**
     * Chooses setToggleOn or setToggleOff from the saved boolean, so the switch matches UserPrefs
     * when the page opens.
     */
    private void applyToggleState(boolean state, ToggleButton toggle) {
        if (state) {
            toggle.setToggleOn();
        } else {
            toggle.setToggleOff();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_voice:
                mTbVoice.toggle();
                break;

            default:
                break;
        }
    }
}
