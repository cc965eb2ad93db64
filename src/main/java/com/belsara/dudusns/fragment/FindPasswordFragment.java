/*
 * Recovers a password by phone. The user picks a country, requests a verification code, then
 * submits it, and a successful check opens the reset-password page and finishes this activity.
 * Requesting a code first validates the number against a per-country pattern, then starts a
 * countdown on the code button, driven by FragmentHandler posting a new message once per second.
 * countingDown blocks repeat requests until the countdown ends or the request fails. The country
 * id chosen in the picker is used by both requests.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.CountryCodeAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.dialog.CommonDialogs;

import java.lang.ref.WeakReference;

public class FindPasswordFragment extends BaseFragment {

    @InjectView(R.id.et_phone)
    public EditText mEt_phone;
    @InjectView(R.id.et_check_code)
    public EditText mEt_check_code;
    @InjectView(R.id.bt_check_code)
    public TextView mBt_check_code;
    @InjectView(R.id.bt_commit)
    public Button mBt_commit;

    @InjectView(R.id.tv_country)
    public TextView mTvCountry;

    /**
     * One-based country id. The default 1 matches the first countrys_num entry shown at start, and
     * each picker choice sets it to position + 1.
     */
    protected int countryId = 1;
    private String phone;

    /**
     * Set before the code request so taps during a request or a running countdown are ignored. It
     * is cleared when the countdown reaches zero, when the request fails, and on destroy.
     */
    private boolean countingDown;

    private Handler handler = new FragmentHandler(this);

    /**
     * Holds the fragment weakly so pending delayed messages do not keep a destroyed fragment
     * alive; once the fragment is collected, messages are dropped.
     */
    private static class FragmentHandler extends Handler {
        WeakReference<FindPasswordFragment> fragmentRef;

        public FragmentHandler(FindPasswordFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final FindPasswordFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // msg.what carries the current count. Starting from 60, the button reads 59(s),
                // 58(s) and so on, one step per second, until the message with what 1 sets the
                // fixed final label and ends the countdown.
                final int second = msg.what - 1;
                if (second == 0) {
                    fragment.mBt_check_code.setText("重发");
                    fragment.countingDown = false;
                } else {
                    fragment.mBt_check_code.setText(second + "(s)");
                    sendEmptyMessageDelayed(second, 1000);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_password;
    }

    @Override
    public void onDestroy() {
        countingDown = false;
        // Removing every pending message stops the countdown from touching views after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_country: // 选择国家
                showCountryPicker();
                break;
            case R.id.bt_check_code: // 获取验证码
                sendCheckCode();
                break;
            case R.id.bt_commit: // 提交验证
                submitCheckCode();
                break;
            default:
                break;
        }
	}

	@Override
	public void initView(View root) {
        // The codes must be loaded before the label is set. Index 0 is the default and matches
        // countryId 1.
        countryCodes = getResources().getStringArray(R.array.countrys_num);

        mBt_check_code.setOnClickListener(this);
        mBt_commit.setOnClickListener(this);
        mTvCountry.setOnClickListener(this);

        mTvCountry.setText(countryCodes[0]);
	}

    private String[] countryCodes;

    private void showCountryPicker() {
        final ActionDialog dialog = CommonDialogs.createOutsideCancelableDialog(getActivity());
        dialog.setAdapter(new CountryCodeAdapter(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are zero-based while country ids start at 1, so the third entry gives
                // countryId 3.
                countryId = position + 1;
                mTvCountry.setText(countryCodes[position]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void submitCheckCode() {
        // Network availability, phone and code are checked in that order. The first failed check
        // passes its prompt to AppContext and stops without a request.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.b(R.string.error_view_network_error_click_to_refresh);
            return;
        }
        phone = mEt_phone.getText().toString();
        if(TextUtils.isEmpty(phone)) {
            AppContext.d("请输入手机号码");
            return;
        }
        String code = mEt_check_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            AppContext.d("请输入验证码");
            return;
        }
        DuduApi.findPasswordByMobile(countryId, phone, code, new ApiCallback() {
            @Override
            public void onSuccess(Object responseString) {
                handleSuccess((String)responseString);
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failure message that StringUtils rejects as unusable is replaced by a fixed
                // fallback text.
                if(!StringUtils.isUsableMessage(errorMessage)) {
                    errorMessage = "验证失败";
                }
                AppContext.d(errorMessage);
            }

            void handleSuccess(String responseString) {
                ResultBean resultBean = JsonUtils.fromJsonSafe(responseString, ResultBean.class);
                // If the fragment was detached while waiting, the result is not used.
                if (getActivity() == null) {
                    return;
                }

                Bundle args = new Bundle();
                args.putInt("country_id", countryId);
                // The code from the server response, not the typed one, goes to the reset page
                // together with the country id.
                args.putString("code", resultBean.code);
                Navigator.startSimpleBackActivityWithArgs(getActivity(),
                        PageType.RESET_PASSWORD, args);
                getActivity().finish();
            }
        });
    }

    private void sendCheckCode() {
        // Returns at once while a request or countdown is running.
        if (countingDown) {
            return;
        }
        if (countryId == 0) {
            AppContext.d("请选择国家");
            return;
        }
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.b(R.string.error_view_network_error_click_to_refresh);
            return;
        }
        phone = mEt_phone.getText().toString();
        if(TextUtils.isEmpty(phone)) {
            AppContext.d("请输入手机号码");
            return;
        }
        // Per-country formats: 1 needs 11 digits starting with 1, 2 and 3 need 10 digits, 4 needs
        // 10 digits starting with 7, and 5 needs 9 digits starting with 4. Other ids skip the
        // check. For example, 13812345678 passes for 1 but fails for 2.
        switch (countryId) {
            case 1:
                if (!phone.matches("1\\d{10}")) {
                    AppContext.d("请输入正确的手机号码");
                    return;
                }
                break;
            case 2:
                if (!phone.matches("\\d{10}")) {
                    AppContext.d("请输入正确的手机号码");
                    return;
                }
                break;
            case 3:
                if (!phone.matches("\\d{10}")) {
                    AppContext.d("请输入正确的手机号码");
                    return;
                }
                break;
            case 4:
                if (!phone.matches("7\\d{9}")) {
                    AppContext.d("请输入正确的手机号码");
                    return;
                }
                break;
            case 5:
                if (!phone.matches("4\\d{8}")) {
                    AppContext.d("请输入正确的手机号码");
                    return;
                }
                break;
            default:
                break;
        }

        // Set before the request starts so a second tap while it is in flight returns early.
        countingDown = true;
        DuduApi.sendPasswordCode(countryId, phone, new ApiCallback() {
            @Override
            public void onSuccess(Object responseString) {
                handleSuccess((String)responseString);
            }

            @Override
            public void onFailure(String errorMessage) {
                if(!StringUtils.isUsableMessage(errorMessage)) {
                    errorMessage = "获取验证码失败";
                }
                // A failed request clears the flag so the user can ask again at once.
                countingDown = false;
                AppContext.d(errorMessage);
            }

            void handleSuccess(String responseString) {
                // The first message, with what 60, starts the countdown that FragmentHandler then
                // continues.
                handler.sendEmptyMessage(60);
                countingDown = true;
            }
        });
    }
}
