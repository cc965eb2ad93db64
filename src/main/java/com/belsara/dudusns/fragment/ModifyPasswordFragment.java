/*
 * Changes the user's password through a three-field form whose views are bound by id on injection.
 * onClick checks the network, the three fields and whether the two new passwords match, in that
 * order, and stops at the first failure with a toast. Only then does it show a wait dialog and
 * call DuduApi.changePassword. saveCallback closes the dialog and shows either the server's info
 * text or a failure message, and the screen stays open either way.
 */
package com.belsara.dudusns.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;

public class ModifyPasswordFragment extends BaseFragment {


    /**
     * The bound fields are package-private so that the view injector in the same package can
     * assign and clear them.
     */
    @InjectView(R.id.et_old_password)
    EditText mEtOldPassword;
    @InjectView(R.id.et_new_password)
    EditText mEtNewPassword;
    @InjectView(R.id.et_second_password)
    EditText mEtSecondPassword;
    @InjectView(R.id.bt_commit)
    View mBtCommit;


    ApiCallback saveCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object data) {
            onPasswordChanged((String) data);
        }

        public void onPasswordChanged(String result) {
            // Success shows the server's own info text from the parsed ResultBean instead of a
            // fixed message.
            ResultBean resultBean = JsonUtils.fromJsonSafe(result, ResultBean.class);
            hideWaitDialog();
            AppContext.showToast(resultBean.getInfo());

        }

        @Override
        public void onFailure(String result) {
            hideWaitDialog();
            if (!StringUtils.isEmpty(result)) {
                AppContext.showToast(result);
            }else
            {
                AppContext.showToast("修改密码失败");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_password;
    }

    @Override
    @OnClick({R.id.bt_commit})
    public void onClick(View v) {
        // Each value is trimmed before checking, so a field holding only spaces counts as empty.
        String oldPassoerd = mEtOldPassword.getText().toString().trim();
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToastById(R.string.error_view_network_error);
            return;
        }
        if (TextUtils.isEmpty(oldPassoerd)) {
            AppContext.showToast("密码不能为空");
            return;
        }
        String newPassword = mEtNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            AppContext.showToast("请输入新密码");
            return;
        }
        String secondPassword = mEtSecondPassword.getText().toString().trim();
        if (TextUtils.isEmpty(secondPassword)) {
            AppContext.showToast("请再次输入新密码");
            return;
        }

        // The comparison is made after trimming: "abc1 " and "abc1" count as equal, and "abc1" is
        // what gets sent.
        if (!newPassword.equals(secondPassword)) {
            AppContext.showToast("输入的密码不一致,请重新输入");
            return;
        }

        showWaitDialog();
        DuduApi.changePassword(oldPassoerd, newPassword, saveCallback);
    }
}
