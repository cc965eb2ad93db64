// Stand-in for the Alipay SDK: no payment can be made here, so pay answers "cancelled" (unpaid); only a test's own answerPaidForTest(true) makes it answer paid and notify the order's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";
    private static final String PAID = "resultStatus={9000};memo={};result={success=\"true\"}";

    /** 只有测试自己调用 answerPaidForTest(true) 才会得到已支付的结果 */
    private static volatile boolean answerPaid;

    /**
     * The activity is ignored; Alipay's PayTask uses it to show its payment screen.
     */
    public PayTask(Activity activity) {
    }

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * 支付（阻塞调用）：返回 resultStatus/memo/result 格式的结果串。
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (!answerPaid) {
            return UNPAID;
        }
        // The stub posts the notification itself, from the device and before pay returns; Alipay
        // sends the notify_url call from its own servers.
        notifyMerchant(orderInfo);
        return PAID;
    }

    /**
     * 支付成功后像支付平台一样通知商户：向订单里的 notify_url 发送 out_trade_no、total_fee 和
     * trade_status=TRADE_SUCCESS。
     */
    private static void notifyMerchant(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo == null ? "" : orderInfo);
        while (m.find()) {
            order.put(m.group(1), m.group(2));
        }
        if (order.get("notify_url") == null) {
            return;
        }
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            http.setDoOutput(true);
            String form = "out_trade_no=" + URLEncoder.encode(String.valueOf(order.get("out_trade_no")), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(String.valueOf(order.get("total_fee")), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            http.getInputStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
