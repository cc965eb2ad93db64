/*
 * Shows the user's verification state as one of four panels and lets them start or redo
 * verification. initData sets the error layout and asks DuduApi for the state. authInfoCallback
 * parses the reply into authInfo, and updateAuthViews then picks the panel from authInfo.verified.
 * Clicks open the company or student verification screens, and a student screen that returns
 * RESULT_OK for request code 1 reloads the state. The injected fields must be bound before
 * initData runs, since its first step uses mErrorLayout.
 */
package com.belsara.dudusns.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.AuthInfo;
import com.belsara.dudusns.bean.AuthResultBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.empty.EmptyLayout;

/**
 * 认证信息资料显示的步骤
 */
public class AuthInfoFragment extends BaseFragment{
    @InjectView(R.id.error_layout)
    EmptyLayout mErrorLayout;

    @InjectView(R.id.bt_company)
    Button mBtCompany;

    @InjectView(R.id.bt_student)
    Button mBtStudent;

    @InjectView(R.id.rl_no_auth)
    RelativeLayout mRlNoAuth;

    @InjectView(R.id.tv_toolbar)
    TextView mTvToolbar;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.iv_bg)
    ImageView mIvBg;
    @InjectView(R.id.tv_title)
    TextView mTvName;
    @InjectView(R.id.tv_phone)
    TextView mTvPhone;
    @InjectView(R.id.tv_school)
    TextView mTvSchool;
    @InjectView(R.id.rl_success)
    RelativeLayout mRlSuccess;

    @InjectView(R.id.rl_authing)
    RelativeLayout mRlAuthing;
    @InjectView(R.id.bt_reselect_auth)
    Button mBtReselectAuth;
    @InjectView(R.id.rl_fail)
    RelativeLayout mRlFail;


    /**
     * Set from each parsed reply. When the reply's data is null, updateAuthViews leaves every
     * panel unchanged.
     */
    private AuthInfo authInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_info;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initData() {
        // The error layout is set to type 2 before each request, including retries from a tap on
        // it. A parsed reply later sets 4 and a failure sets 5.
        mErrorLayout.setErrorType(2);
        DuduApi.getAuthenticate(authInfoCallback);
    }

    /**
     * Kept as a field and shared by every request, so first loads, retries and reloads all go
     * through the same parsing path.
     */
    ApiCallback authInfoCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object t) {
            // The payload is cast straight to String; a result of any other type would throw
            // ClassCastException here.
            onAuthInfoLoaded((String) t);
        }

        public void onAuthInfoLoaded(String res) {
            // A reply can arrive after the fragment has left its activity; in that case the reply
            // is dropped and no views are touched.
            if (isAdded()) {
                AuthResultBean authResultBean = JsonUtils.fromJsonSafe(res, AuthResultBean.class);
                // A null parse result is treated as a failure with null error text, so onFailure
                // shows the default toast.
                if (authResultBean == null) {
                    onFailure(null);
                    return;
                }
                mErrorLayout.setErrorType(4);
                authInfo = authResultBean.data;
                updateAuthViews();
            }
        }
        @Override
        public void onFailure(String errorNo) {
            // mErrorLayout can be null if the views were released before the reply came back; the
            // toast is shown either way.
            if (mErrorLayout != null) {
                mErrorLayout.setErrorType(5);
            }
            // A null or empty errorNo falls back to a fixed message; otherwise the string itself
            // is shown to the user.
            if (StringUtils.isEmpty(errorNo)) {
                AppContext.showToast("获取认证信息失败");
            }else{
                AppContext.showToast(errorNo);
            }
        }
    };

    /**
     * For verified values -1, 0 and 1 exactly one panel ends up visible. The value 5 opens the
     * student verification screen instead and leaves the panels alone. Any other value changes
     * nothing.
     */
    private void updateAuthViews(){
        if(authInfo != null) {
            LogUtils.log("mAuthInfo.verified:" + authInfo.verified);
            if (authInfo.verified == 5){

                Navigator.startSimpleBackActivity(getActivity(), PageType.AUTH_STUDENT);
            }else if (authInfo.verified == -1){//失败
                mRlNoAuth.setVisibility(View.GONE);
                mRlAuthing.setVisibility(View.GONE);
                mRlFail.setVisibility(View.VISIBLE);
                mRlSuccess.setVisibility(View.GONE);
            }
            else if (authInfo.verified == 0){//认证中
                mRlAuthing.setVisibility(View.VISIBLE);
                mRlNoAuth.setVisibility(View.GONE);
                mRlFail.setVisibility(View.GONE);
                mRlSuccess.setVisibility(View.GONE);
            }
            else if (authInfo.verified == 1){//成功
                mRlAuthing.setVisibility(View.GONE);
                mRlNoAuth.setVisibility(View.GONE);
                mRlFail.setVisibility(View.GONE);
                mRlSuccess.setVisibility(View.VISIBLE);
                ((BaseActivity)getActivity()).hideToolBar();
                mToolbar.setTitle("");
                mTvName.setText(authInfo.realname);
                mTvPhone.setText(authInfo.phone);
                mTvSchool.setText(authInfo.abroad_academy);
                // Loads the original avatar into the background image with the shared background
                // display options.
                ImageLoader.getInstance().displayImage(authInfo.avatar_original, mIvBg, ImageOptions.picBgOptions);
            }
        }
    }


    /**
     * One handler serves four ids and is reached through the injector's debouncing listeners.
     */
    @OnClick({R.id.error_layout,R.id.bt_company, R.id.bt_student, R.id.bt_reselect_auth})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Tapping the error layout repeats the whole load from the start.
            case R.id.error_layout:
                initData();
                break;
            case R.id.bt_company://企业认证
                // Company verification is started without asking for a result, so finishing it
                // does not trigger a reload here.
                Navigator.startSimpleBackActivity(getActivity(), PageType.AUTH_COMPANY);
                break;

            case R.id.bt_student://学生认证
                // Starting and reselecting student verification both use request code 1, which
                // onActivityResult checks before it reloads.
                Navigator.startSimpleBackActivityForResult(this, 1, PageType.AUTH_STUDENT, null);
            break;
            case R.id.bt_reselect_auth://重新认证
                Navigator.startSimpleBackActivityForResult(this, 1, PageType.AUTH_STUDENT, null);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A submitted form comes back with RESULT_OK: the state is read again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The reload sets the error layout again and, once the reply parses, replaces authInfo
            // and redraws the panels.
            initData();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back handling is left entirely to BaseFragment.
        return super.onBackPressed();
    }

}
