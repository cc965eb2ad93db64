/*
 * Drives phone-number sign-up. The user picks a country type, requests a verification code that
 * starts a 60-step countdown, and then submits phone, code, password, nickname, sex and invite
 * code. A successful registration stores the returned uid and IM token in UserPrefs and starts two
 * logins at once: one to the NIM SDK, and one to the authorize endpoint with hashed credentials.
 * Each login callback sets its own completion flag in UserPrefs and checks the other flag; the one
 * that finds the other already set opens WelcomeActivity. The codeSent flag is shared by the code
 * request, its callbacks and the countdown handler, and blocks a new code request while one is
 * pending or counting down.
 */
package com.belsara.dudusns.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.CountryCodeAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.Data;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.dudu_library.ActivityStack;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.im.ImAccount;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.dialog.CommonDialogs;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.ref.WeakReference;

public class RegisterAccountActivity extends BaseActivity {


    @InjectView(R.id.et_phone)
    public EditText mEt_phone;
    @InjectView(R.id.tv_country)
    public TextView mTvCountry;
    @InjectView(R.id.et_check_code)
    public EditText mEt_check_code;
    @InjectView(R.id.bt_check_code)
    public TextView mBt_check_code;
    @InjectView(R.id.tv_user_agreement)
    public TextView mTvUserArgreement;
    @InjectView(R.id.et_passwod)
    public EditText mEt_passwod;
    @InjectView(R.id.bt_commit)
    public Button mBt_commit;
    @InjectView(R.id.et_name)
    public EditText mEt_name;
    @InjectView(R.id.radio_man)
    public RadioButton mRadio_man;
    @InjectView(R.id.radio_woman)
    public RadioButton mRadio_woman;
    @InjectView(R.id.rg_sex)
    public RadioGroup mRg_sex;
    @InjectView(R.id.et_invite_code)
    EditText mEtInviteCode;
    //业务数据
    private boolean codeSent = false;
    private String phoneNumber;
    /**
     * Kept as a field because loginWithPassword reads it from the register callback, after
     * submitRegistration has returned.
     */
    private String password;
    private String checkCode;
    private String[] countryCodes;
    /**
     * A 1-based index of the chosen row in countryCodes, so row 0 gives type 1. It is sent to the
     * server and selects the phone format check in requestCheckCode.
     */
    private int countryType = 1;// 国家类型对应的type
    /**
     * Created with this activity but holds it only weakly; onDestroy removes any messages still
     * pending for it.
     */
    private Handler countdownHandler = new CountdownHandler(this);
    //  im login
    private AbortableFuture<LoginInfo> loginFuture;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_acount;
    }

    @Override
    public void initView() {
        mBt_check_code.setOnClickListener(this);
        mBt_commit.setOnClickListener(this);
        mTvCountry.setOnClickListener(this);
        mTvUserArgreement.setOnClickListener(this);
        // The whole agreement line is one two-colour TextView, so a tap anywhere on it opens the
        // agreement page.
        mTvUserArgreement.setText(Html.fromHtml("<font color='#666666'>注册即表示同意</font><font " +
                "color='#0084ff'>《示例应用用户协议》</font>"));
        countryCodes = getResources().getStringArray(R.array.countrys_num);
        // Shows the first entry because countryType starts at 1, which corresponds to row 0.
        mTvCountry.setText(countryCodes[0]);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                submitRegistration();
                break;
            case R.id.tv_country:
                showCountryPicker();
                break;
            case R.id.bt_check_code:
                requestCheckCode();
                break;
            case R.id.tv_user_agreement:
                // The agreement opens as a SIMPLE_WEBVIEW page, with its URL and title passed in
                // the bundle under KEY_URL and KEY_TITLE.
                Bundle bundle = new Bundle();
                bundle.putString("KEY_URL", ApiClient.agreementUrl);
                bundle.putString("KEY_TITLE", getString(R.string.user_deal));
                Navigator.startSimpleBackActivityWithArgs(this, PageType.SIMPLE_WEBVIEW, bundle);
                break;
        }
    }

    //国家列表弹窗
    private void showCountryPicker() {
        final ActionDialog dialog = CommonDialogs.createOutsideCancelableDialog(this);
        dialog.setAdapter(new CountryCodeAdapter(), new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map to 1-based types: tapping the third row sets countryType 3 and shows
                // countryCodes[2]. For this to hold, the adapter's rows must follow the order of
                // countrys_num.
                countryType = position + 1;
                mTvCountry.setText(countryCodes[position]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Receives the outcome of the NIM login that loginIm starts. Every outcome clears loginFuture,
     * and both failure paths hide the wait dialog and show the same login-failed toast.
     */
    RequestCallback<LoginInfo> loginCallback = new RequestCallback<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo param) {
            onLoginSuccess(param);
        }

        @Override
        public void onFailed(int code) {
            LogUtils.log("onFailed:" + code);
            hideWaitDialog();
            loginFuture = null;
            AppContext.showToastRes(R.string.login_failed);
        }

        @Override
        public void onException(Throwable exception) {
            LogUtils.log(exception.getMessage());
            hideWaitDialog();
            loginFuture = null;
            AppContext.showToastRes(R.string.login_failed);
        }

        public void onLoginSuccess(LoginInfo param) {
            loginFuture = null;
            // update login data cache
            ImAccount.setAccount(param.getAccount());

            // 初始化消息提醒
            NIMClient.toggleNotification(UserPrefs.getInstance().isNotifyToggleOn());

            // 初始化免打扰
            if (UserPrefs.getInstance().getStatusBarNotificationConfig() == null) {
                // A config already stored in UserPrefs is kept, and ImAccount's default is stored
                // only when none exists. Whichever config is stored is then pushed to the SDK on
                // the next line.
                UserPrefs.getInstance().setStatusBarNotificationConfig(ImAccount.getStatusBarNotificationConfig());
            }

            NIMClient.updateStatusBarNotificationConfig(UserPrefs.getInstance().getStatusBarNotificationConfig());

            // 构建缓存(通讯录,消息记录)
            DataCacheManager.buildDataCacheAsync();

            UserPrefs userPrefs = UserPrefs.getInstance();
            // The flag is set before isAuthorizeComplete is checked. If this callback runs first,
            // handleAuthResult later finds the flag set and performs the navigation itself.
            userPrefs.setImLoginComplete(true);
            if (userPrefs.isAuthorizeComplete()) {   //不但授权成功了，而且im登录成功
                hideWaitDialog();
                Intent intent = new Intent(RegisterAccountActivity.this, WelcomeActivity.class);
                RegisterAccountActivity.this.startActivity(intent);
                // Closes LoginActivity as well as this screen, so both sign-in screens leave the
                // stack once WelcomeActivity starts.
                ActivityStack.getInstance().finishActivity(LoginActivity.class);
                RegisterAccountActivity.this.finish();
            }
        }
    };

    /**
     * 注册请求
     */
    private void submitRegistration() {
        // The network check comes before any field is read. The checks that follow stop at the
        // first empty or invalid field, so the user sees one message at a time.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToastRes(R.string.error_view_network_error_click_to_refresh);
            return;
        }

        // 简单校验
        phoneNumber = mEt_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            AppContext.showToast("请输入手机号码");
            return;
        }

        checkCode = mEt_check_code.getText().toString().trim();
        if (TextUtils.isEmpty(checkCode)) {
            AppContext.showToast("请输入验证码");
            return;
        }

        password = mEt_passwod.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            AppContext.showToast("请输入密码");
            return;
        }

        String nickname = mEt_name.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            AppContext.showToast("请输入昵称");
            return;
        }
        if (!isValidNickname(nickname)) {
            AppContext.showToast("昵称应该在2-10个字符");
            return;
        }
        String invite_code = mEtInviteCode.getText().toString().trim();
        // Any checked id other than radio_man sends "2", including the case where neither button
        // is checked.
        String sex = mRg_sex.getCheckedRadioButtonId() == R.id.radio_man ? "1" : "2";
        //提交
        mBt_commit.setOnClickListener(null);
        showWaitDialog();
        DuduApi.register(countryType, phoneNumber, checkCode, password, nickname, sex, invite_code,
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        handleRegisterResult(data);
                    }

                    @Override
                    public void onFailure(String message) {
                        mBt_commit.setOnClickListener(RegisterAccountActivity.this);
                        // The isFinishing check skips the dialog and toast while the activity is
                        // closing, but the listener is restored either way.
                        if (!isFinishing()) {
                            hideWaitDialog();
                            AppContext.showToast(message);
                        }
                    }

                    public void handleRegisterResult(String data) {
                        mBt_commit.setOnClickListener(RegisterAccountActivity.this);
                        hideWaitDialog();
                        LogUtils.log("注册结果返回");
                        ResultBean jsonResultBean = JsonUtils.fromJsonSafe(data, ResultBean.class);
                        Data dataJ = jsonResultBean.getData();
                        String uid = dataJ.getUid();
                        String im_token = dataJ.getIm_token();
                        UserPrefs userPrefs = UserPrefs.getInstance();
                        // The uid and IM token must be stored before loginIm runs, because loginIm
                        // reads them back from UserPrefs instead of taking them as arguments.
                        userPrefs.setToken(im_token);
                        userPrefs.setUserId(uid);
                        // 登录到im服务器
                        loginIm();
                        // Starts right after loginIm without waiting for it. Both logins run at
                        // once and meet only through the completion flags in UserPrefs.
                        loginWithPassword(uid);
                    }
                }
        );
    }

    /**
     * 用户注册的时候登录IM 服务器
     */
    private void loginIm() {

        // The account is the registered uid, and the token is the im_token that
        // handleRegisterResult saved.
        UserPrefs userPrefs = UserPrefs.getInstance();
        // 登录
        String account = userPrefs.getUserId();
        String token = userPrefs.getToken();
        LoginInfo info = new LoginInfo(account, token);
        loginFuture = NIMClient.getService(AuthService.class).login(info);
        // The future is kept in loginFuture so that each callback outcome can clear it.
        loginFuture.setCallback(loginCallback);
    }

    /**
     * 用户登录 ，获取授权
     *
     * @param uid
     */
    private void loginWithPassword(String uid) {
        // 组装用户名和密码 进行加密
        String id = SystemUtils.hash(SystemUtils.hash(String.valueOf(uid)) + "YOUR_PASSWORD_SALT");
        // Both values use the same scheme: hash the raw value, append the fixed salt string, then
        // hash the result again. The id is derived from the uid, not from the phone number.
        String loginPwd = SystemUtils.hash(SystemUtils.hash(String.valueOf(password)) + "YOUR_PASSWORD_SALT");
        DuduApi.authorize(id, loginPwd, authCallback);
    }

    /**
     * Handles the authorize response. On failure it only hides the dialog and shows the message;
     * authorizeComplete stays unset, so no navigation starts from here.
     */
    private final ApiCallback<String> authCallback = new ApiCallback<String>() {

        @Override
        public void onSuccess(String data) {
            handleAuthResult(data);
        }

        @Override
        public void onFailure(String message) {
            hideWaitDialog();
            AppContext.showMessage(message);
        }

        public void handleAuthResult(String data) {
            hideWaitDialog();
            ResultBean jresultBean = JsonUtils.fromJsonSafe(data, ResultBean.class);
            LogUtils.logWithTag("BaseActivity", "认证结果:" + jresultBean.getStatus());
            Data dataJson = jresultBean.getData();
            UserPrefs userPrefs = UserPrefs.getInstance();
            // Replaces the uid stored at registration with the one in the authorize response, and
            // saves the OAuth token and secret beside it.
            userPrefs.setUserId(dataJson.getUid());
            userPrefs.setOauthToken(dataJson.getOauth_token());
            userPrefs.setOauthTokenSecret(dataJson.getOauth_token_secret());
            // Checks the IM flag before setting its own, the reverse of onLoginSuccess, so
            // whichever of the two callbacks runs second finds the other's flag already set and
            // navigates.
            synchronized (AppContext.getInstance()) {
                if (userPrefs.isImLoginComplete()) {
                    hideWaitDialog();
                    Intent intent = new Intent(RegisterAccountActivity.this, WelcomeActivity.class);
                    RegisterAccountActivity.this.startActivity(intent);
                    ActivityStack.getInstance().finishActivity(LoginActivity.class);
                    RegisterAccountActivity.this.finish();
                }
                userPrefs.setAuthorizeComplete(true);
            }
        }
    };

    /**
     * 验证昵称是否合法
     *
     * @param name
     * @return
     */
    private boolean isValidNickname(String name) {
        // Both byte and character limits apply, and getBytes uses the default charset (UTF-8 on
        // Android). For example, "ab" fails with 2 bytes, below the minimum of 4, while two CJK
        // characters pass with 6 bytes and 2 chars. Twenty ASCII letters pass, but eleven CJK
        // characters fail with 33 bytes.
        if (name.getBytes().length > 30 || name.getBytes().length < 4
                || name.length() < 2 || name.length() > 20)
            return false;
        return true;
    }

    /**
     * 点击获取验证码后的网络请求
     */
    private void requestCheckCode() {
        // codeSent stays true from the moment a request is sent until it fails, is rejected or its
        // countdown ends, so taps in between are silently ignored.
        if (codeSent) {
            return;
        }
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToastRes(R.string.error_view_network_error_click_to_refresh);
            return;
        }

        // A countryType of 0 is reset to 1 and the tap is dropped, so the user has to tap again to
        // send.
        if (countryType == 0) {
            countryType = 1;
            return;
        }
        phoneNumber = mEt_phone.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            AppContext.showToast("请输入手机号码");
            return;
        }

        // Each pattern must match the whole string. Type 1 needs 11 digits starting with 1; types
        // 2 and 3 need any 10 digits; type 4 needs ten digits starting with 7; type 5 needs nine
        // digits starting with 4. Any other type skips the format check.
        switch (countryType) {
            case 1:
                if (!phoneNumber.matches("1\\d{10}")) {
                    AppContext.showToast("请输入正确的手机号码");
                    return;
                }
                break;
            case 2:
                if (!phoneNumber.matches("\\d{10}")) {
                    AppContext.showToast("请输入正确的手机号码");
                    return;
                }
                break;
            case 3:
                if (!phoneNumber.matches("\\d{10}")) {
                    AppContext.showToast("请输入正确的手机号码");
                    return;
                }
                break;
            case 4:
                if (!phoneNumber.matches("7\\d{9}")) {
                    AppContext.showToast("请输入正确的手机号码");
                    return;
                }
                break;
            case 5:
                if (!phoneNumber.matches("4\\d{8}")) {
                    AppContext.showToast("请输入正确的手机号码");
                    return;
                }
                break;
        }
        // post 到服务器
        codeSent = true;
        DuduApi.sendRegisterCode(countryType, phoneNumber, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                handleCodeResult(data);
            }

            @Override
            public void onFailure(String message) {
                // Lowering the flag on a failed request lets the user retry immediately, with no
                // countdown.
                codeSent = false;
                AppContext.showToast("获取验证码失败");
            }

            public void handleCodeResult(String data) {
                ResultBean jresultBean = JsonUtils.fromJsonSafe(data, ResultBean.class);
                // Only status 1 starts the countdown; any other status shows the server's info
                // text to the user.
                if (jresultBean.getStatus() == 1) {
                    // codeSent was set before the request and is cleared when the server rejects
                    // it, so a rejected request can be retried at once.
                    countdownHandler.sendEmptyMessage(60);
                } else {
                    codeSent = false;
                    AppContext.showToast(jresultBean.getInfo());
                }
            }
        });
    }

    /**
     * 倒计时的handler
     */
    private static class CountdownHandler extends Handler {

        /**
         * Held weakly so a queued countdown message does not keep a closed activity alive;
         * handleMessage does nothing once the reference is cleared.
         */
        WeakReference<RegisterAccountActivity> activityRef;

        public CountdownHandler(RegisterAccountActivity activity) {
            activityRef = new WeakReference<RegisterAccountActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterAccountActivity activity = activityRef.get();
            if (activity != null) {
                // The remaining seconds travel in msg.what. The first message carries 60, so the
                // button shows 59(s), then 58(s) each second down to 1(s). The message carrying 1
                // yields 0, sets "重发" and clears codeSent, about 59 seconds after the code was
                // accepted.
                int count = msg.what;
                count--;

                if (count == 0) {
                    activity.mBt_check_code.setText("重发");
                    activity.codeSent = false;
                } else {
                    activity.mBt_check_code.setText("" + count + "(s)");
                    sendEmptyMessageDelayed(count, 1000);
                }
            }
        }
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.ationbar_register;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        codeSent = false;
        // Drops queued countdown messages so no further ticks run after the screen is gone.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
