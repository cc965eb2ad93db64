/*
 * Lets the user pick a top-up amount and a payment platform, then pays through Alipay or WeChat.
 * initData maps each amount view to the amount sent to the server. The custom view starts at -1
 * until the dialog stores a number. onClick keeps one amount view and one platform view selected.
 * submitRecharge reads those selections, asks the server for a payment order through
 * DuduApi.doCreditCharge, and passes the reply's data field to startAlipay or startWechatPay. A
 * successful Alipay payment closes the activity and sends a local PAY_SUCCESS broadcast.
 * PaySuccessReceiver, registered in onActivityCreated and removed in onDestroy, answers that
 * broadcast by closing an activity that is still open.
 */
package com.belsara.dudusns.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.PayResult;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.ui.dialog.InputNumDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 嘟币充值
 */
public class RechargeFragment extends BaseFragment {
    private final int defaultAmount = 10;
    /**
     * Rendered as HTML, with %d filled from dubiCount in updateBalanceText.
     */
    private String balanceTemplate = "账户余额：<font color='#ffbb00'>%d</font> 嘟币";
    /**
     * Keys are the four amount views and values the amount sent to the server. The custom view
     * holds -1 until a number is entered, and submitRecharge rejects that value because it is not
     * positive.
     */
    private HashMap<View, Integer> amountViews;
    /**
     * Balance passed in through the arguments; it is only displayed here.
     */
    private int dubiCount;

    @InjectView(R.id.tv_dubi_count)
    TextView mTvDubiCount;//嘟币余额
    @InjectView(R.id.num_10)
    TextView mTvNum10;
    @InjectView(R.id.num_50)
    TextView mTvNum50;
    @InjectView(R.id.num_100)
    TextView mTvNum100;
    @InjectView(R.id.num_other)
    TextView mTvNumOther;
    @InjectView(R.id.zhifubao)
    View mAliPay;//支付宝支付
    @InjectView(R.id.weixin)
    View mWeixinPay;//微信支付
    @InjectView(R.id.btn_ok)
    Button mBtnOk;//支付

    private IWXAPI wxApi;
    private PaySuccessReceiver payReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment and reused by startWechatPay.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // finishAfterPay sends this same action, so the receiver also hears this fragment's own
        // success broadcast.
        IntentFilter payFilter = new IntentFilter("android.intent.action.PAY_SUCCESS");
        payReceiver = new PaySuccessReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(payReceiver, payFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(payReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge;
    }

    @Override
    public void initData() {
        // The arguments must be present here; a missing DUBI_COUNT key reads as 0.
        dubiCount = getArguments().getInt("DUBI_COUNT");
        updateBalanceText();
        // The map keys are the injected view objects, so the view fields must already be bound
        // when this runs.
        amountViews = new HashMap<>();
        amountViews.put(mTvNum10, 1);
        amountViews.put(mTvNum50, 5);
        amountViews.put(mTvNum100, 10);
        amountViews.put(mTvNumOther, -1);//自定义金额
    }

    private void updateBalanceText() {
        // 嘟币余额
        int mainColor = getResources().getColor(R.color.main_color);
        // For example, a dubiCount of 30 shows the balance text with 30 in the highlighted font.
        mTvDubiCount.setText(Html.fromHtml(String.format(balanceTemplate, dubiCount)));
    }


    @Override
    @OnClick({R.id.num_10, R.id.num_50, R.id.num_100, R.id.num_other, R.id.zhifubao, R.id.weixin, R.id.btn_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.num_10://1
            case R.id.num_50://5
            case R.id.num_100://10
                selectAmount(v);
                break;
            case R.id.num_other://自定义 金额
                showCustomAmountDialog(v);
                break;
            case R.id.zhifubao://支付宝
            case R.id.weixin://微信支付
                // Selecting one platform deselects the other, so at most one platform is selected
                // at a time.
                mAliPay.setSelected(v.equals(mAliPay));
                mWeixinPay.setSelected(v.equals(mWeixinPay));
                break;

            case R.id.btn_ok://支付
                submitRecharge();
                break;
        }
    }

    private void submitRecharge() {
        // Without a network, no amount or platform checks run and no request is sent.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.b(R.string.error_view_network_error);
            return;
        }
        int amount = 0;
        // HashMap order is unspecified, but selectAmount leaves at most one key selected, so the
        // first selected key found is the only one.
        for (View v : amountViews.keySet()) {
            if (v.isSelected()) {
                amount = amountViews.get(v);
                break;
            }
        }
        // Catches both cases: no amount selected, where amount stays 0, and the custom view still
        // holding -1.
        if (amount <= 0) {
            AppContext.d("请选择充值金额");
            return;
        }
        String payType = null;
        if (mAliPay.isSelected()) {
            payType = "alipay";
        } else if (mWeixinPay.isSelected()) {
            payType = "weixin";
        }
        if (StringUtils.isEmpty(payType)) {
            AppContext.d("请选择支付平台");
            return;
        }

        // 向服务器发送请求获取支付初始信息
        showLoading();
        // Disabled while the order request is in flight; both callbacks enable it again.
        mBtnOk.setEnabled(false);
        // Copied to a final local so the anonymous callback can read it.
        final String payMethod = payType;
        DuduApi.doCreditCharge(amount, payType, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            public void handleSuccess(String response) {
                hideLoading();
                mBtnOk.setEnabled(true);
                LogUtils.log(response);
                // 判断支付类型
                try {
                    JSONObject data = new JSONObject(response);
                    // For Alipay, data is read as an order string. For any other method it is read
                    // as a JSON object holding the WeChat request fields.
                    if ("alipay".equals(payMethod)) {
                        startAlipay(data.optString("data"));
                    } else {
                        startWechatPay(data.optJSONObject("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppContext.b(R.string.error_view_network_error);
                }
            }

            @Override
            public void onFailure(String message) {
                mBtnOk.setEnabled(true);
                hideLoading();
                // An empty server message falls back to the generic network error resource.
                if (StringUtils.isEmpty(message)) {
                    AppContext.b(R.string.error_view_network_error);
                } else {
                    AppContext.d(message);
                }
            }
        });
    }

    private void startAlipay(String info) {
        // PayTask.pay blocks, so it runs in doInBackground, and its result is handled on the main
        // thread in onPostExecute.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return doPay(params);
            }

            @Override
            protected void onPostExecute(String result) {
                showPayResult(result);
            }

            protected String doPay(String... params) {
                PayTask alipay = new PayTask(getActivity());
                return alipay.pay(params[0], true);
            }

            protected void showPayResult(String result) {
                LogUtils.log("onPostExecute:" + result);
                // PayResult parses the raw result string; its status and memo decide what happens
                // next.
                PayResult resp = new PayResult(result);
                if (!StringUtils.isEmpty(result)) {
                    // "9000" is the only status treated as success. Any other status passes the
                    // memo to AppContext.d, or the busy text when the memo is empty.
                    if ("9000".equals(resp.getResultStatus())) {//支付成功
                        finishAfterPay();
                    } else {
                        String msg = resp.getMemo();
                        AppContext.d(StringUtils.isEmpty(msg) ? "系统繁忙，请稍后再试" : msg);
                    }
                } else {
                    AppContext.d("系统繁忙，请稍后再试");
                }
            }
        }.execute(info);
    }

    // 支付完成后自动关闭,充值页面
    private void finishAfterPay() {
        // The activity is finished first; the broadcast uses the application context, so it does
        // not depend on the activity.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AppContext.getInstance());
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PAY_SUCCESS");
        // A PaySuccessReceiver that still gets this skips an activity that is already finishing.
        lbm.sendBroadcast(intent);
    }

    private void startWechatPay(JSONObject data) {
        // A null data object means no WeChat request is sent and nothing is reported to the user.
        if (data != null) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            // Each field is copied from the server's data object by its lowercase key; optString
            // turns an absent key into an empty string.
            request.partnerId = data.optString("partnerid");
            request.prepayId = data.optString("prepayid");
            request.packageValue = data.optString("package");
            request.nonceStr = data.optString("noncestr");
            request.timeStamp = data.optString("timestamp");
            request.sign = data.optString("sign");
            wxApi.sendReq(request);
        }
    }

    // 自定义充值金额
    private void showCustomAmountDialog(final View costumView) {
        InputNumDialog dialog = new InputNumDialog(getActivity());
        // The listener runs only after the user enters a number.
        dialog.setHint("请输入充值金额").setUnitName("金额").setOnNumInputListener(new InputNumDialog.OnNumInputListener() {
            @Override
            public void onNumInput(int num) {
                // Replaces the custom view's -1 with the entered amount. For example, input 20
                // stores 20 and sets the label to "200嘟币(20元)".
                amountViews.put(costumView, num);
                StringBuilder builder = new StringBuilder();
                builder.append(num * 10) // 对应嘟币数量=num * 10
                        .append("嘟币(")
                        .append(num)
                        .append("元)");
                mTvNumOther.setText(builder.toString());
                // Selects the custom view so submitRecharge picks up the new amount.
                selectAmount(costumView);
            }
        });
        dialog.show();
    }

    // 选中充值金额
    private void selectAmount(View view) {
        // Leaves exactly the given view selected among the four amount views, so submitRecharge
        // finds one amount at most.
        for (View v : amountViews.keySet()) {
            if (view.equals(v)) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
    }

    class PaySuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.PAY_SUCCESS")) {
                FragmentActivity activity = getActivity();
                // Skips an activity that is already gone or already finishing, such as one closed
                // by finishAfterPay.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

}
