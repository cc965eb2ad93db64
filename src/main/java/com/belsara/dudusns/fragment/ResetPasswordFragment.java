/*
 * Sends a new password to the server. onCreate reads the SMS code and country id from the
 * arguments, and initView makes the fragment the submit button's click listener. onClick checks
 * the network and that both fields are non-empty before calling DuduApi.resetPassword. On success,
 * the server's info text goes to AppContext.d and the activity is closed. On failure, the server's
 * message or a default text goes to AppContext.d instead.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;

/**
 * 重置密码
 */
public class ResetPasswordFragment extends BaseFragment {

    //新密码
    private String password;
    //再次输入新密码
    private String rePassword;
    // 短信校验码
    private String code;
    // 手机国家区号
    private int countryId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            code = bundle.getString("code");
            // Without arguments, code stays null and countryId stays 0, and both are still sent
            // with the request.
            countryId = bundle.getInt("country_id");
        }
    }

    @InjectView(R.id.et_password)
    public EditText mEt_password;//新密码
    // 再次输入新密码
    @InjectView(R.id.et_re_password)
    public EditText mEt_re_password;
    // 提交修改
    @InjectView(R.id.bt_commit)
    public Button mBt_commit;

    @Override
    public void onClick(View v) {
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.b(R.string.error_view_network_error_click_to_refresh);
            return;
        }

        // Only emptiness is checked here; both entries are sent as typed.
        password = mEt_password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            AppContext.d("请输入新密码");
            return;
        }

        rePassword = mEt_re_password.getText().toString();
        if (TextUtils.isEmpty(rePassword)) {
            AppContext.d("请输入再次输入新密码");
            return;
        }

        // 重置密码
        DuduApi.resetPassword(countryId, password, rePassword, code, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            public void handleSuccess(String response) {
                // The activity is closed after the info text is passed on, whatever that text
                // says.
                ResultBean resultBean = JsonUtils.fromJsonSafe(response, ResultBean.class);
                AppContext.d(resultBean.getInfo());
                // getActivity returns null if the fragment was detached before the reply arrived.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(String message) {
                if (!StringUtils.isEmpty(message)) {
                    AppContext.d(message);
                } else {
                    AppContext.d("重置密码失败");
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        // This is the only place the button gets a listener, so onClick runs only for this button.
        mBt_commit.setOnClickListener(this);
    }
}
