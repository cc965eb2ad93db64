/*
 * First step of the dialog flow for changing the user's study-abroad status. Each of the four
 * radio buttons is tagged 1 to 4. Whenever the checked choice changes and the network is up, the
 * tag is saved at once as abroad_status, with no callback. Next opens ModifyAbroadStateDialog2 and
 * closes this dialog, while close simply dismisses it.
 */
package com.belsara.dudusns.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.dudu_library.util.SystemUtils;

/**
 * 修改留学状态的弹出对话框
 * 第一个弹出框
 *
 */
public class ModifyAbroadStateDialog1 extends Dialog {
    @InjectView(R.id.rb_ready)
    RadioButton rbReady;
    @InjectView(R.id.rb_studying)
    RadioButton rbStudying;
    @InjectView(R.id.rb_graduated)
    RadioButton rbGraduated;
    @InjectView(R.id.rb_other)
    RadioButton rbOther;
    @InjectView(R.id.iv_close)
    ImageView ivClose;
    @InjectView(R.id.next)
    TextView next;
    @InjectView(R.id.rg)
    RadioGroup rg;
    private Context context;

    /**
     * initViews runs here, before the public constructor sets context, which is only read later in
     * onClick.
     */
    private ModifyAbroadStateDialog1(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public ModifyAbroadStateDialog1(Context context) {
        this(context, R.style.dialog_ticket);
        this.context = context;
    }

    private void initViews() {
        View view = getLayoutInflater().inflate(R.layout.dialog_modify_abroad_state1, null);
        setContentView(view);
        ButterKnife.inject(this, view);
        // These tags are the values sent as abroad_status: ready 1, studying 2, graduated 3, other
        // 4.
        rbReady.setTag(1);
        rbStudying.setTag(2);
        rbGraduated.setTag(3);
        rbOther.setTag(4);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Without a network the choice stays checked but nothing is sent, and it is not
                // retried later.
                if (!SystemUtils.isNetworkAvailable()) {
                    AppContext.showToastRes(R.string.error_view_network_error); // 无网络
                } else {
                    // This looks up the checked button by id within the dialog and sends its tag.
                    View checkRadioButton = findViewById(rg
                            .getCheckedRadioButtonId());
                    DuduApi.saveUserInfo("abroad_status", checkRadioButton.getTag(), null);
                }
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    /**
     * Next shows the second dialog with the stored context before dismissing this one.
     */
    @OnClick({R.id.iv_close, R.id.next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.next:
                new ModifyAbroadStateDialog2(context).show();
                dismiss();
                break;
        }
    }
}
