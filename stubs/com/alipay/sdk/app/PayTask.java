// Stand-in for the Alipay SDK: no payment can be made here, so pay answers "cancelled" (unpaid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";
    private static final String PAID = "resultStatus={9000};memo={};result={success=\"true\"}";

    /** 只有测试自己调用 answerPaidForTest(true) 才会得到已支付的结果 */
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * 支付（阻塞调用）：返回 resultStatus/memo/result 格式的结果串。
     */
    public String pay(String orderInfo, boolean showLoading) {
        return answerPaid ? PAID : UNPAID;
    }
}
