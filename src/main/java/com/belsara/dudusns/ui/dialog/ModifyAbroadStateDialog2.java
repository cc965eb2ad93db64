/*
 * Dialog that edits the user's study-abroad country, education level and current school. The
 * constructor inflates the layout, injects the views and tags each option image with a numeric
 * value. It also registers listeners on the two radio groups. Picking an option saves its tag
 * right away under abroad_country or abroad_education when the network is up, and clears the
 * selection otherwise. The school text is saved only when complete is pressed, and every save
 * passes a null callback, so results are never observed here.
 */
package com.belsara.dudusns.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.widget.SimpleRaidoGroup;

/**
 * 修改留学状态：国家、学历和当前学校
 */
public class ModifyAbroadStateDialog2 extends Dialog {


    /**
     * Public entry point, which always uses the dialog_ticket style.
     */
    public ModifyAbroadStateDialog2(Context context) {
        this(context, R.style.dialog_ticket);

    }

    private ModifyAbroadStateDialog2(Context context, int theme) {
        super(context, theme);
        // Runs inside the constructor, so views and listeners are ready as soon as the dialog is
        // created.
        initViews();
    }


    private void initViews() {

        View root = getLayoutInflater().inflate(R.layout.dialog_modify_abroad_state2, null);
        setContentView(root);
        // Must run before the tag and listener calls below, because the injected fields are null
        // until then.
        ButterKnife.inject(this, root);

        // The tags are the values sent to saveUserInfo when an option is picked. ivAu and ivMiddle
        // share 5, but they sit in different groups and are saved under different keys.
        ivUsa.setTag(2);
        ivUa.setTag(4);
        ivCa.setTag(3);
        ivAu.setTag(5);
        ivMiddle.setTag(5);
        ivUndergraduate.setTag(1);
        ivMaster.setTag(7);
        ivCollege.setTag(11);


        rgCountry.setOnCheckedListener(new SimpleRaidoGroup.OnCheckedListener() {
            @Override
            public void onChecked(View view) {

                if (SystemUtils.isNetworkAvailable()) {
                    DuduApi.saveUserInfo("abroad_country", view.getTag(), null);
                } else {
                    AppContext.showToast(R.string.error_view_network_error);
                    // Without a network the selection is undone, so the group never shows a choice
                    // that was not sent.
                    rgCountry.clearSelection();
                }

            }
        });

        rgEducation.setOnCheckedListener(new SimpleRaidoGroup.OnCheckedListener() {
            @Override
            public void onChecked(View view) {
                if (SystemUtils.isNetworkAvailable()) {
                    DuduApi.saveUserInfo("abroad_education", view.getTag(), null);
                } else {
                    AppContext.showToast(R.string.error_view_network_error);
                    rgEducation.clearSelection();
                }

            }
        });

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @InjectView(R.id.tv_title_country)
    TextView tvTitleCountry;
    @InjectView(R.id.iv_usa)
    ImageView ivUsa;
    @InjectView(R.id.iv_ua)
    ImageView ivUa;
    @InjectView(R.id.iv_ca)
    ImageView ivCa;
    @InjectView(R.id.iv_au)
    ImageView ivAu;
    @InjectView(R.id.rg_country)
    SimpleRaidoGroup rgCountry;
    @InjectView(R.id.tv_title_education)
    TextView tvTitleEducation;
    @InjectView(R.id.iv_middle)
    ImageView ivMiddle;
    @InjectView(R.id.iv_undergraduate)
    ImageView ivUndergraduate;
    @InjectView(R.id.iv_master)
    ImageView ivMaster;
    @InjectView(R.id.iv_college)
    ImageView ivCollege;
    @InjectView(R.id.rg_education)
    SimpleRaidoGroup rgEducation;
    @InjectView(R.id.complete)
    TextView complete;
    @InjectView(R.id.iv_close)
    ImageView ivClose;
    @InjectView(R.id.et_school)
    EditText etSchool;


    /**
     * The save branch below runs both when the school field is empty and when the network is
     * available.
     */
    @OnClick({R.id.iv_close, R.id.complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.complete:
                String school = etSchool.getText().toString();
                // Only a non-empty school blocks on a missing network, and the dialog stays open.
                // An empty school offline still goes to saveUserInfo as "" and the dialog
                // dismisses.
                if (!TextUtils.isEmpty(school) && !SystemUtils.isNetworkAvailable()) {
                    AppContext.showToast(R.string.error_view_network_error);
                } else {
                    DuduApi.saveUserInfo("current_school", (Object) school, (ApiCallback) null);
                    dismiss();
                }

                break;
        }
    }
}
