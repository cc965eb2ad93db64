/*
 * Lets the user pick one of four abroad statuses and shows which one is bound and its verification
 * state. initView tags the four option frames with 1 to 4, sends their clicks to one listener and
 * draws the state from the user read out of the arguments. A click does one of three things: it
 * opens the info page for the current status, opens company authentication for option 4, or saves
 * the new status through editUserAcademy. After a save it updates the in-memory user, broadcasts
 * the change and redraws.
 */
package com.belsara.dudusns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.empty.EmptyLayout;

/**
 * 留学生状态选项页
 */
public class AbroadStateSelectFragment extends BaseFragment {

    @InjectView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @InjectView(R.id.iv_state)
    ImageView ivState;
    @InjectView(R.id.tv_state_ready)
    TextView tvStateReady;
    @InjectView(R.id.fl_ready)
    FrameLayout flReady;
    @InjectView(R.id.tv_state_studying)
    TextView tvStateStudying;
    @InjectView(R.id.fl_studying)
    FrameLayout flStudying;
    @InjectView(R.id.tv_state_grarduated)
    TextView tvStateGrarduated;
    @InjectView(R.id.fl_graduated)
    FrameLayout flGraduated;
    @InjectView(R.id.tv_state_teacher_parents)
    TextView tvStateTeacherParents;
    @InjectView(R.id.fl_teacher_parents)
    FrameLayout flTeacherParents;

    /**
     * Read from the "user_bean" entry in readArguments. When it is null, updateStateViews draws
     * nothing and clicks do nothing.
     */
    private User user;

    /**
     * Written by the click listener before the save request and read again by its callback when
     * the request completes. onActivityResult resets it to 0.
     */
    private int selectedState;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_abraod_state_select_fragment;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        user=(User) savedInstanceState.getSerializable("user_bean");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mEmptyLayout.setErrorType(4);

        // These tags are the status values that the listener and updateStateViews compare against,
        // so they must match the numbers 1 to 4 used by user.getAbroad_status().
        flReady.setTag(1);
        flStudying.setTag(2);
        flGraduated.setTag(3);
        flTeacherParents.setTag(4);

        flReady.setOnClickListener(clickListener);
        flStudying.setOnClickListener(clickListener);
        flGraduated.setOnClickListener(clickListener);
        flTeacherParents.setOnClickListener(clickListener);

        updateStateViews();

    }

    /**
     * Redraws the options from user.getAbroad_status(). With status 2, flStudying is unselected,
     * the other three are selected and only tvStateStudying is shown. With status 0 or less, no
     * frame is selected and all four labels are gone.
     */
    private void updateStateViews() {
        if (user != null) {
            int state = user.getAbroad_status();
            flReady.setSelected(state > 0 && state != (Integer) flReady.getTag());
            flStudying.setSelected(state > 0 && state != (Integer) flStudying.getTag());
            flGraduated.setSelected(state > 0 && state != (Integer) flGraduated.getTag());
            flTeacherParents.setSelected(state > 0 && state != (Integer) flTeacherParents.getTag());

            tvStateReady.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            tvStateStudying.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
            tvStateGrarduated.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
            tvStateTeacherParents.setVisibility(state == 4 ? View.VISIBLE : View.GONE);

            // Only the visible label gets text: verified 1 gives identity_locked, -1 gives
            // identity_bcak, and any other value gives identity_binded. A status outside 1 to 4
            // sets no text.
            switch (state) {
                case 1:
                    tvStateReady.setText(user.verified==1?R.string.identity_locked:(user.verified==-1?R.string.identity_bcak: R.string.identity_binded));
                    break;
                case 2:
                    tvStateStudying.setText(user.verified==1?R.string.identity_locked:(user.verified==-1?R.string.identity_bcak: R.string.identity_binded));
                    break;
                case 3:
                    tvStateGrarduated.setText(user.verified==1?R.string.identity_locked:(user.verified==-1?R.string.identity_bcak: R.string.identity_binded));
                    break;
                case 4:
                    tvStateTeacherParents.setText(user.verified==1?R.string.identity_locked:(user.verified==-1?R.string.identity_bcak: R.string.identity_binded));
                    break;
            }

        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!SystemUtils.isNetworkAvailable()) {
                AppContext.showToast(R.string.error_view_network_error);
            }
            // A user whose verified value is 1 cannot change anything here. The tag cast assumes
            // only the four tagged frames use this listener.
            if (user != null&&user.verified!=1) {
                selectedState = (Integer) v.getTag();
                // Once a status exists, only a click on that same option acts: it opens the info
                // page with HAVE_ABROAD_INFO true. Clicks on the other options are ignored.
                if (user.getAbroad_status() > 0) {
                    if (selectedState == user.getAbroad_status()){
                        Bundle bundle = new Bundle();
                        bundle.putInt("user_abroad_status", user.getAbroad_status());
                        bundle.putBoolean("HAVE_ABROAD_INFO", true);
                        Navigator.startSimpleBackActivityForResult(AbroadStateSelectFragment.this,0,PageType.MY_ABROAD_INFO,bundle);
                    }
                } else if (selectedState == 4) {//老师家长转去认证公司
                    // Option 4 with no saved status goes straight to company authentication
                    // without a save request.
                    Navigator.startSimpleBackActivity(getActivity(), PageType.AUTH_COMPANY);
                } else {
                    showWaitDialog();
                    DuduApi.editUserAcademy("abroad_status", selectedState, new ApiCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            onStatusSaved((String) o);
                        }

                        // The response text is cast but not otherwise used. Navigation comes
                        // first, then the user update, the broadcast and the redraw, so broadcast
                        // receivers and this screen both see the new status.
                        public void onStatusSaved(String ret) {
                            if (selectedState == 4) {//老师家长转去认证公司
                                Navigator.startSimpleBackActivity(getActivity(), PageType.AUTH_COMPANY);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("user_abroad_status", selectedState);
                                bundle.putBoolean("HAVE_ABROAD_INFO", false);
                                Navigator.startSimpleBackActivityForResult(AbroadStateSelectFragment.this,0,PageType.MY_ABROAD_INFO,bundle);
                            }
                            // Keeping the in-memory user in step is what lets updateStateViews and
                            // the next click treat the status as saved.
                            user.abroad_status=selectedState;

                            Intent intent = new Intent("dudu.intent.action.MODIYF_ABROAD_STATE");
                            intent.putExtra("user_abroad_status", selectedState);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                            updateStateViews();
                        }

                        @Override
                        public void onFailure(String msg) {
                            // An empty or null message falls back to the generic network error
                            // text.
                            AppContext.showToastText(TextUtils.isEmpty(msg) ? getString(R.string.error_view_network_error) : msg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                        }
                    });
                }
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("onActivityResult");
        // Result code 1 clears the status on user and in selectedState, then redraws, so every
        // option takes the no-status click path again. No request is sent. Any other result code
        // leaves the state unchanged.
        if (resultCode==1){
            user.abroad_status=0;
            selectedState=0;
            updateStateViews();
        }
    }

}
