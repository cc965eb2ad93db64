/*
 * Collects a real name, a phone number, a reason and up to three photo paths, and sends them as an
 * AuthInfo through DuduApi.submitAuthentication. The fragment listens for clicks on the photo
 * label and the submit button, and for picked images, which replace the stored path list. Before
 * the request is sent, submit checks the network and the two required fields; a wait dialog covers
 * the request. On success the server's message is shown, the activity result is set to OK and the
 * activity finishes.
 */
package com.belsara.dudusns.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.AuthInfo;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.media.SelectImageActivity;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 学生认证：填写真实姓名、手机号码、认证说明，可附证件照片，提交到 User/doAuthenticate。
 * 提交成功后显示服务端的提示并关闭页面（认证状态变为审核中）。
 */
public class AuthStudentFragment extends BaseFragment implements SelectImageActivity.ImageSelectListener {

    /** 最多附几张证件照片 */
    private static final int MAX_PICS = 3;

    private EditText mEtRealname;
    private EditText mEtPhone;
    private EditText mEtReason;
    private TextView mTvPics;

    /** 已选照片的本地路径，提交时作为 AuthInfo.attachs 上传 */
    private final ArrayList<String> attachs = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_student;
    }

    @Override
    public void initView(View view) {
        mEtRealname = (EditText) view.findViewById(R.id.et_realname);
        mEtPhone = (EditText) view.findViewById(R.id.et_phone);
        mEtReason = (EditText) view.findViewById(R.id.et_reason);
        mTvPics = (TextView) view.findViewById(R.id.tv_pics);
        Button send = (Button) view.findViewById(R.id.bt_send);

        mEtRealname.setHint("真实姓名");
        mEtPhone.setHint("手机号码");
        mEtReason.setHint("认证说明（如学校、专业、年级）");
        send.setText("提交认证");
        // Makes the label match any paths already in attachs, which outlives the view.
        updatePicsText();

        mTvPics.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pics:// 选择证件照片
                // The current paths are passed in so the picker starts with them already chosen;
                // the result comes back through onImagesSelected.
                SelectImageActivity.start(getActivity(), MAX_PICS, true, attachs, this);
                break;
            case R.id.bt_send:// 提交
                submit();
                break;
        }
    }

    @Override
    public void onImagesSelected(String[] images) {
        // A new selection replaces the old one rather than adding to it; a null array leaves the
        // list empty.
        attachs.clear();
        if (images != null) {
            attachs.addAll(Arrays.asList(images));
        }
        // mTvPics stays null until initView runs, so the label is refreshed only after that.
        if (mTvPics != null) {
            updatePicsText();
        }
    }

    private void updatePicsText() {
        mTvPics.setText(attachs.isEmpty() ? "添加证件照片（学生证等）"
                : "已选择 " + attachs.size() + " 张照片，点击修改");
    }

    private void submit() {
        // Checked first, so no field messages appear while offline.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
            return;
        }
        // Only name and phone are required; the reason may be empty and the photos are optional.
        String realname = mEtRealname.getText().toString().trim();
        if (TextUtils.isEmpty(realname)) {
            AppContext.showToast("请输入真实姓名");
            return;
        }
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AppContext.showToast("请输入手机号码");
            return;
        }
        AuthInfo info = new AuthInfo();
        info.realname = realname;
        info.phone = phone;
        info.reason = mEtReason.getText().toString().trim();
        // A copy is sent, so changing the selection afterwards does not change the request being
        // submitted.
        info.attachs = new ArrayList<String>(attachs);

        showWaitDialog();
        DuduApi.submitAuthentication(info, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideWaitDialog();
                // An unparsable response or empty info falls back to a fixed message; on success
                // the page closes either way.
                ResultBean resultBean = JsonUtils.fromJsonSafe(result, ResultBean.class);
                if (resultBean != null && !StringUtils.isEmpty(resultBean.getInfo())) {
                    AppContext.showToast(resultBean.getInfo());
                } else {
                    AppContext.showToast("提交成功，请等待审核");
                }
                // The callback can arrive after the fragment is detached, when getActivity() may
                // return null, so setting the result and finishing are skipped then.
                if (isAdded()) {
                    getActivity().setResult(android.app.Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                hideWaitDialog();
                // The wait dialog is hidden on both paths before any toast is shown.
                AppContext.showToast(StringUtils.isEmpty(errorMsg) ? "提交认证失败" : errorMsg);
            }
        });
    }
}
