/*
 * Dialog pinned to the bottom of the screen at full display width, where the user enters a
 * positive whole number. Send checks the text and passes the number to the registered listener.
 * The dialog stays open on bad input and otherwise hides the keyboard and dismisses. Views are
 * injected in the constructor, so the chained setters such as setHint can be called before show().
 * unitName is put into every error toast, so it should be set for those messages to read properly.
 */
package com.belsara.dudusns.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;

public class InputNumDialog extends Dialog implements View.OnClickListener {

    @InjectView(R.id.ed_num)
    EditText etNum;
    @InjectView(R.id.bt_send)
    Button btSend;
    private Integer inputNum;
    private OnNumInputListener listener;
    private String unitName;

    /**
     * The layout is inflated and the views are injected here, so etNum exists as soon as the
     * dialog is constructed.
     */
    private InputNumDialog(Context context, int theme) {
        super(context, theme);
        super.setContentView(getLayoutInflater().inflate(R.layout.dialog_input_num, null));
        ButterKnife.inject(this);
    }

    public InputNumDialog(Context context) {
        this(context, R.style.dialog_from_bottom);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This anchors the window to the bottom and sets its width to the display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        /** 设置弹出来的dialog的宽，是屏幕宽度 */
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth();
        getWindow().setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    @OnClick(R.id.bt_send)
    @Override
    public void onClick(View v) {
        // With no listener, no checks run; Send just hides the keyboard and dismisses.
        if (listener != null) {
            String sNum = etNum.getText().toString();
            if (StringUtils.isEmpty(sNum)) {
                AppContext.showToastShort("请输入" + unitName + "后再按确定");
                return;
            }
            // Non-numbers and values beyond int range, such as "abc" or "99999999999", fail here.
            // A rejected input returns before dismiss, so the user can correct it.
            try {
                inputNum = Integer.valueOf(sNum);
            } catch (NumberFormatException e) {
                AppContext.showToastShort("请输入正确的" + unitName);
                return;
            }
            // This rejects 0 and negatives, so "0" shows a toast while "12" reaches
            // onNumInput(12).
            if (inputNum <= 0) {
                AppContext.showToastShort("请输入正确的" + unitName);
                return;
            }
            listener.onNumInput(inputNum);
        }
        SystemUtils.hideKeyboard(etNum);
        dismiss();
    }

    /**
     * Each setter returns this, so calls can be chained after the constructor.
     */
    public InputNumDialog setOnNumInputListener(OnNumInputListener listener) {
        this.listener = listener;
        return this;
    }

    public InputNumDialog setHint(String hint) {
        etNum.setHint(hint);
        return this;
    }

    public InputNumDialog setUnitName(String unitName) {
        this.unitName = unitName;
        return this;
    }

    public interface OnNumInputListener {
        public void onNumInput(int num);
    }
}
