/*
 * Runs the sign-in screen: input is checked, the server login is called, and on success the
 * returned user id and IM token are saved to UserPrefs before two follow-up requests start
 * together, an IM login and an authorize call. Each follow-up callback marks its own completion
 * flag in UserPrefs, and whichever finishes second hides the wait dialog and calls navigateToMain.
 * A failure in the server login only shows a message, while a failure in either follow-up clears
 * UserPrefs as well. The clear icons, text watchers and keyboard-hiding check only support typing
 * into the two fields.
 */
package com.belsara.dudusns.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.Data;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.dudu_library.ActivityStack;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.SimpleTextWatcher;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.im.ImAccount;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.PageType;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginActivity extends BaseActivity {

    protected static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * These five fields are filled by the view injector's inject and set back to null by its
     * reset.
     */
    @InjectView(R.id.et_username)
    EditText mEtUserName;
    @InjectView(R.id.et_password)
    EditText mEtPassword;
    @InjectView(R.id.iv_clear_username)
    View mIvClearUserName;
    @InjectView(R.id.iv_clear_password)
    View mIvClearPassword;
    @InjectView(R.id.bt_register)
    Button mBtnReg;
    /**
     * Set by login2 from the trimmed field text; password is read again later by authorize after
     * the server login returns.
     */
    private String userName;
    private String password;

    /**
     * Handle of the IM login in progress; each outcome of imLoginCallback sets it back to null.
     */
    private AbortableFuture<LoginInfo> loginFuture;

    @Override
    public void initView() {
        // The watchers show each clear icon only while its field holds text.
        mEtUserName.addTextChangedListener(userNameWatcher);
        mEtPassword.addTextChangedListener(passwordWatcher);

        //注册按钮添加下划线
        mBtnReg.getPaint().setFlags(mBtnReg.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mBtnReg.setText("立即注册");
        mBtnReg.setTextColor(Color.WHITE);
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.actionBar_title_login;
    }


    /**
     * checkInput refuses every attempt while this is true.
     */
    private boolean loggingIn = false;

    /**
     * 用户框输入内容监听
     **/
    private final TextWatcher userNameWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
            mIvClearUserName.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    };

    /**
     * 密码框输入内容监听
     **/
    private final TextWatcher passwordWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    };

    @Override
    @OnClick({R.id.iv_clear_username, R.id.iv_clear_password, R.id.btn_login, R.id.bt_forget_passwor, R.id.bt_register, R.id.bt_tourist, R.id.iv_close})
    public void onClick(View v) {
        // One handler serves all seven injected click targets, chosen by view id.
        switch (v.getId()) {
            case R.id.iv_clear_username:
                // The text is cleared and focus returned so the user can retype straight away.
                mEtUserName.getText().clear();
                mEtUserName.requestFocus();
                break;
            case R.id.iv_clear_password:
                mEtPassword.getText().clear();
                mEtPassword.requestFocus();
                break;
            case R.id.btn_login:
                login2();
                break;
            case R.id.bt_forget_passwor:
                Navigator.startSimpleBackActivity(this, PageType.FIND_PASSWORD);
                break;
            case R.id.bt_register:
                startActivity(new Intent(this, RegisterAccountActivity.class));
                break;
            case R.id.bt_tourist:
                // Guest entry opens the main screen without signing in and closes this one.
                Navigator.startMainActivity(this);
                finish();

                // The slide-down transition is applied only when another activity is still in the
                // stack to show beneath.
                if (ActivityStack.getInstance().getActivityCount() > 1) {
                    overridePendingTransition(R.anim.activity_close_enter_down, R.anim.activity_close_exit_down);
                }
                break;
            case R.id.iv_close:
                finish();

                if (ActivityStack.getInstance().getActivityCount() > 1) {
                    overridePendingTransition(R.anim.activity_close_enter_down, R.anim.activity_close_exit_down);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the transition follows the same stack-count rule as the
        // close button.
        super.onBackPressed();

        if (ActivityStack.getInstance().getActivityCount() > 1) {
            overridePendingTransition(R.anim.activity_close_enter_down, R.anim.activity_close_exit_down);
        }
    }

    /**
     * 登录
     **/
    private void login2() {
        // The wait dialog stays up until both follow-up steps succeed or one of them fails.
        if (checkInput()) {
            userName = mEtUserName.getText().toString().trim();
            password = mEtPassword.getText().toString().trim();

            showWaitDialog(R.string.progress_login);
            DuduApi.login(userName, password, loginCallback);
        }
    }

    /**
     * 登录IM
     */
    private void loginIm() {

        // Reads back the user id and IM token that handleLoginResponse stored, so it has to run
        // after they are saved.
        UserPrefs userPrefs = UserPrefs.getInstance();
        String account = userPrefs.getUserId();
        String token = userPrefs.getToken();

        // 登录
        LoginInfo info = new LoginInfo(account, token);
        loginFuture = NIMClient.getService(AuthService.class).login(info);
        loginFuture.setCallback(imLoginCallback);
    }

    /**
     * 授权
     */
    private void authorize(String uid) {
        // Each value is hashed as md5(md5(value) + fixed suffix); the password comes from the
        // field saved in login2.
        DuduApi.authorize(SystemUtils.md5(SystemUtils.md5(String.valueOf(uid)) + "YOUR_API_SALT"),
                SystemUtils.md5(SystemUtils.md5(String.valueOf(password)) + "YOUR_API_SALT"), authorizeCallback);
    }

    /**
     * 数据检验
     */
    private boolean checkInput() {
        // Checks run in order: network, then username, then password; the first failure shows its
        // toast (and focuses the empty field), and true is returned only when all three pass.
        if (!loggingIn) {
            if (!SystemUtils.isNetworkAvailable()) {
                AppContext.showShortToast(R.string.tip_no_internet);
            } else if (StringUtils.isEmpty(mEtUserName.getText().toString())) {
                AppContext.showShortToast(R.string.tip_please_input_username);
                mEtUserName.requestFocus();
            } else if (StringUtils.isEmpty(mEtPassword.getText().toString())) {
                AppContext.showShortToast(R.string.tip_please_input_password);
                mEtPassword.requestFocus();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 登录回调
     **/
    private final ApiCallback loginCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object response) {
            handleLoginResponse((String) response);
        }

        /**
         * 处理登录结果
         */
        public void handleLoginResponse(String response) {

            // A reply arriving after the activity has started finishing is ignored.
            if (isFinishing()) {
                return;
            }

            // The JSON reply is parsed into ResultBean and its data payload is taken.
            Data data = JsonUtils.fromJsonSafe(response, ResultBean.class).getData();

            String uid = data.getUid();
            //存储用户信息
            UserPrefs userPrefs = UserPrefs.getInstance();
            // Token and id are stored first because loginIm reads them from UserPrefs rather than
            // taking them as arguments.
            userPrefs.setToken(data.getIm_token());
            userPrefs.setUserId(uid);

            // Both requests start without waiting on each other; navigation happens in whichever
            // callback completes second.
            loginIm();
            authorize(uid);
        }

        @Override
        public void onFailure(String msg) {
            if (isFinishing()) {
                return;
            }

            // With an empty message a generic network error string is shown, otherwise the
            // server's message.
            hideWaitDialog();

            if (StringUtil.isEmpty(msg)) {
                AppContext.showToast(R.string.tip_login_error_for_network);
            } else {
                AppContext.showMessage(msg);
            }
        }
    };

    RequestCallback<LoginInfo> imLoginCallback = new RequestCallback<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo param) {
            handleLoginInfo(param);
        }

        public void handleLoginInfo(LoginInfo param) {
            // The request is done, so its handle is released.
            loginFuture = null;

            ImAccount.setAccount(param.getAccount());

            // The stored notification switch is applied, and a notification config is created and
            // saved only when none is stored yet.
            NIMClient.toggleNotification(UserPrefs.getInstance().isNotifyToggleOn());
            // 更新配置项
            if (UserPrefs.getInstance().getStatusBarNotificationConfig() == null) {
                UserPrefs.getInstance().setStatusBarNotificationConfig(ImAccount.createNotificationConfig());
            }
            NIMClient.updateStatusBarNotificationConfig(UserPrefs.getInstance().getStatusBarNotificationConfig());

            // 构建缓存
            DataCacheManager.buildDataCacheAsync();

            UserPrefs userPrefs = UserPrefs.getInstance();
            // IM is marked done; if authorize already finished, this callback navigates, otherwise
            // handleAuthorizeResponse will.
            userPrefs.setImLoginComplete(true);
            if (userPrefs.isAuthorizeComplete()) {
                hideWaitDialog();
                navigateToMain();
            }
        }

        @Override
        public void onFailed(int code) {
            // On failure everything in UserPrefs is cleared, including the id and token saved
            // after the server login.
            LogUtils.log("onFailed:" + code);
            hideWaitDialog();

            loginFuture = null;
            UserPrefs.getInstance().clear();
            AppContext.showShortToast(R.string.login_failed);
        }

        @Override
        public void onException(Throwable exception) {
            LogUtils.log(exception.getMessage());
            hideWaitDialog();

            loginFuture = null;
            // An exception is handled like onFailed: dialog hidden, prefs cleared, failure toast.
            UserPrefs.getInstance();
            UserPrefs.getInstance().clear();
            AppContext.showShortToast(R.string.login_failed);
        }
    };


    /**
     * 授权回调
     */
    private final ApiCallback<String> authorizeCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object response) {
            handleAuthorizeResponse((String) response);
        }

        /**
         * 处理授权返回结果
         */
        public void handleAuthorizeResponse(String response) {

            if (isFinishing()) {
                return;
            }

            Data data = JsonUtils.fromJsonSafe(response, ResultBean.class).getData();
            //存储用户信息
            UserPrefs userPrefs = UserPrefs.getInstance();
            // The user id is overwritten with the one returned by authorize, and the OAuth token,
            // secret and invite code are saved.
            userPrefs.setUserId(data.getUid());
            userPrefs.setOauthToken(data.getOauth_token());
            userPrefs.setOauthTokenSecret(data.getOauth_token_secret());
            userPrefs.setInviteCode(data.getInvite_code());

            // Check and set happen inside a block locked on the application instance: if IM login
            // is already complete this callback navigates, and the authorize flag is then set so a
            // later IM success navigates instead.
            synchronized (AppContext.getInstance()) {
                if (userPrefs.isImLoginComplete()) {
                    hideWaitDialog();

                    navigateToMain();
                }

                userPrefs.setAuthorizeComplete(true);
            }
        }

        @Override
        public void onFailure(String msg) {
            if (isFinishing()) {
                return;
            }

            // Clearing prefs drops the id and token saved after the server login.
            UserPrefs.getInstance().clear();
            hideWaitDialog();

            if (StringUtil.isEmpty(msg)) {
                AppContext.showMessage("网络连接错误,认证失败");
            } else {
                AppContext.showMessage(msg);
            }
        }
    };

    @Override
    protected boolean isShouldHideKeyboard(View v, MotionEvent ev) {

        // Password is checked first and username last; only a miss on the last one returns true.
        View[] views = new View[2];
        views[0] = mEtPassword;
        views[1] = mEtUserName;

        for (int i = 0; i < views.length; i++) {
            View view = views[i];

            if (view != null) {
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                view.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + view.getHeight();
                int right = left + view.getWidth();
                // Bounds are strict: for a field at left 20, top 200, 300 wide and 100 high, a
                // touch at (100, 250) lies inside and returns false, but one at y = 300 is
                // outside.
                if (ev.getX() > left && ev.getX() < right
                        && ev.getY() > top && ev.getY() < bottom) {
                    // 点击的是输入框区域，保留点击EditText的事件
                    return false;
                } else {
                    // A miss on the password field just moves on to the username field.
                    if (views.length - 1 == i) {
                        return true;
                    }
                }
            }
        }

        // Reached when the username field is null, so the keyboard stays.
        return false;
    }

    /**
     * 登录成功
     */
    private void navigateToMain() {
        // In-process receivers registered for this action are told that login succeeded.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_LOGIN_SUCCESS"));

        // MainActivity is started only when this is the sole activity in the stack; otherwise
        // finishing returns to the screen beneath.
        if (ActivityStack.getInstance().getActivityCount() <= 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
        this.finish();
    }
}
