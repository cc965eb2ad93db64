/*
 * Sends the app's HTTP requests through one shared AsyncHttpClient and turns each response into a
 * call on an ApiCallback. init must run first to install the client, headers and timeouts; get and
 * post build a full URL from a path, and getRaw or postRaw attach the ApiParams and an
 * ApiResponseHandler. A successful HTTP body goes to handleResponse, which parses it in an
 * AsyncTask and picks onSuccess, onFailure or the unauthorized handler from the JSON status field.
 * Transport failures go straight to onFailure with a generic network error message.
 */
package com.belsara.dudusns.dudu_library.api;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belsara.dudusns.dudu_library.ActivityStack;
import com.belsara.dudusns.dudu_library.R;
import com.belsara.dudusns.dudu_library.base.BaseApplication;
import com.belsara.dudusns.dudu_library.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Null until init runs; every request method dereferences it, so init must come before any
     * request.
     */
    public static AsyncHttpClient client;

    /**
     * Appended as app_version by buildUrl; buildFixedVersionUrl writes its own literal instead of
     * reading this field.
     */
    public static int appVersion = 20161125;

    /**
     * Read from the dudusns.api.host system property when the class loads, falling back to the
     * sample host.
     */
    public static String host = System.getProperty("dudusns.api.host", "https://api.sample.example");

    /**
     * Built once at class load, as are the URLs derived from it below, so changing host afterwards
     * does not change them; the %s takes the path, giving host + "/" + path.
     */
    public static String baseUrlFormat = host + "/%s";

    //分享出去的链接地址
    public static String shareUrl = "http://share.sample.example/evaluate/index.php?";

    //邀请注册的url
    public static String inviteRegistUrl = String.format(baseUrlFormat, "index.php?app=webapp&mod=InviteRegist&act=inviteRegistPage");
    //应用网站（关于我们、用户协议）
    public static String webHost = System.getProperty("dudusns.web.host", "http:" + "//m.sample.example");
    /**
     * Both page URLs are plain concatenations on webHost, fixed when the class loads.
     */
    public static String aboutUrl = webHost + "/help/about.html";
    public static String agreementUrl = webHost + "/help/agreement.html";

    //使馆代办
    public static String visaUrl = String.format(baseUrlFormat, "index.php?app=webapp&mod=DoVisa&act=index");
    //申请协助
    public static String applyUrl = String.format(baseUrlFormat, "index.php?app=webapp&mod=DoApply&act=index");
    //外部表单页面
    public static String mikeCrmUrl = "http://www.mikecrm.com/f.php?t=Z395dB";
    //充值帮助页面
    public static String chargeHelpUrl = String.format(baseUrlFormat, "index.php?app=webapp&mod=ChargeHelp&act=index");
    //高年级学长推荐
    public static String seniorRecommendUrl = String.format(baseUrlFormat, "index.php?app=webapp&mod=SeniorRecommend&act=index");
    //新手引导的url
    public static String guideUrl = String.format(baseUrlFormat, "index.php?app=webapp&mod=Guide&act=showChapterInfo");
    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * A null callback ends here, so a request sent without one discards its response; a null body
     * is reported as the generic network error without parsing.
     */
    private static void handleResponse(final byte[] data, final ApiCallback<String> callback) {
        if (callback == null) return;
        if (data == null) {
            callback.onFailure(BaseApplication.getInstance().getResources().getString(R.string.error_view_network_error));
        } else {
            // Parsing runs in doInBackground off the main thread, and dispatch runs in
            // onPostExecute on the main thread, so the callbacks are invoked there.
            new AsyncTask<byte[], Void, String>() {
                // Written by parseResponse and read by dispatch; each response gets its own task,
                // so this starts at 0 for every response.
                private int status;

                @Override
                protected String doInBackground(byte[]... params) {
                    return parseResponse(params);
                }

                @Override
                protected void onPostExecute(String s) {
                    dispatch(s);
                }

                protected String parseResponse(byte[]... params) {
                    long st = System.currentTimeMillis();
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String jsonStr = new String(params[0]);
                    JSONObject obj = null;
                    try {
                        // A top-level JSON array counts as success without parsing, so onSuccess
                        // gets the raw array text.
                        if (jsonStr.startsWith("[")) {
                            status = 1;
                        } else {
                            long s = System.currentTimeMillis();

                            obj = new JSONObject(jsonStr);

                            LogUtils.debug("time new JSONObject:" + (System.currentTimeMillis() - s));

                            // An object without a status key leaves status at 0 and jsonStr
                            // unchanged, so dispatch passes the whole response text to onFailure.
                            if (obj.has("status")) {
                                status = obj.optInt("status");

                                LogUtils.debug("time parse status:" + (System.currentTimeMillis() - st));

                                st = System.currentTimeMillis();
                                // Only 403 and 0 change the returned text; any other status, for
                                // example {"status":1,"data":[]}, returns the full JSON text for
                                // onSuccess.
                                switch (status) {
                                    case 403:
                                        LogUtils.debug(jsonStr);
                                        // Returning null sends dispatch into its 403 branch with
                                        // null data, so the callback gets no call at all.
                                        return null;
                                    case 0:
                                        String info = "";
                                        // The failure text prefers msg, then info, then the
                                        // generic network error; for {"status":0,"msg":"x"}
                                        // onFailure receives x.
                                        if (obj.has("msg")) {
                                            info = obj.optString("msg");
                                        } else {
                                            if (obj.has("info")) {
                                                info = obj.optString("info");
                                            } else {
                                                info = BaseApplication.getInstance().getResources().getString(R.string.error_view_network_error);
                                            }
                                        }
                                        jsonStr = info;
                                        break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is reported as a failure carrying the generic network
                        // error message instead of the raw text.
                        e.printStackTrace();
                        status = 0;
                        jsonStr = BaseApplication.getInstance().getResources().getString(R.string.error_view_network_error);
                    }
                    return jsonStr;
                }

                protected void dispatch(String data) {
                    LogUtils.info("---" + data);
                    // Case 1 and the default case both deliver data to onSuccess; a JSONException
                    // thrown by the callback is only printed, not turned into onFailure.
                    switch (status) {
                        case 1:
                            try {
                                callback.onSuccess(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0:
                            callback.onFailure(data);
                            break;
                        case 403:
                            // 未登录或登录失效
                            Activity activity = ActivityStack.getInstance().getTopActivity();
                            // For 403 the callback is skipped; the top activity, null when none is
                            // recorded, goes to the application's unauthorized handler.
                            BaseApplication.getInstance().handleUnauthorized(activity);
                            break;
                        default:
                            try {
                                callback.onSuccess(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }.execute(data);
        }
    }

    public static String buildUrl(String url) {
        String action = String.format(baseUrlFormat, url);
        // The & assumes the path already carries a query string.
        action =action + "&app_version=" + appVersion;
        Log.d("BASE_CLIENT", "request:" + action);
        return action;
    }
    /**
     * Same as buildUrl, but always appends the literal version, even after appVersion has been
     * changed.
     */
    public static String buildFixedVersionUrl(String url) {
        String action = String.format(baseUrlFormat, url);
        action = action + "&app_version=" + "20161125";
        Log.d("BASE_CLIENT", "request:" + action);
        return action;
    }

    public static void logRequest(String data) {
        LogUtils.debug("BaseApi", data);
    }

    /**
     * Must run before any request; it also reads package info through UserAgent.build, so
     * BaseApplication must already have an instance.
     */
    public static void init(AsyncHttpClient httpclient) {
        client = httpclient;
        client.addHeader("Connection", "Keep-Alive");
        setUserAgent(UserAgent.build(BaseApplication.getInstance()));
        // Timeouts are in milliseconds: 10 s to connect and 20 s to wait for the response.
        client.setConnectTimeout(10000);
        client.setResponseTimeout(20000);

    }

    public static void setUserAgent(String userAgent) {
        client.setUserAgent(userAgent);
    }

    //----------------------------------------get请求--------------------------------
    public static void get(String url, ApiParams params, final ApiCallback<String> callback) {
        getRaw(buildUrl(url), params, callback);
    }

    /**
     * The url is used as given, without the base host or version; null params sends no parameters
     * and logs nothing after the url.
     */
    public static void getRaw(String url, ApiParams params, final ApiCallback<String> callback) {
        RequestParams p = null;
        String sp = "";
        if (null != params) {
            p = params.getParams();
            sp = p.toString();
        }
        // The request is asynchronous; logRequest runs right after it is queued, not after it
        // completes.
        client.get(url, p, new ApiResponseHandler(callback));
        logRequest("GET " + url + sp);
    }

    //----------------------------------------post请求--------------------------------
    public static void post(String url, ApiParams params, final ApiCallback<String> callback) {
        postRaw(buildUrl(url), params, callback);
    }

    public static void postWithVersion(String url, ApiParams params, final ApiCallback<String> callback) {
        url = buildFixedVersionUrl(url);
        LogUtils.info("请求接口N："+url);
        postRaw(url, params, callback);
    }

    /**
     * Like getRaw, but the parameters go in the POST body and only the method and url are logged.
     */
    public static void postRaw(String url, ApiParams params, final ApiCallback<String> callback) {
        RequestParams p = null;
        if (null != params) {
            p = params.getParams();
        }
        LogUtils.info("请求地址："+url);
        client.post(url, p, new ApiResponseHandler(callback));
        // 参数中可能含有令牌，不写入日志
        logRequest("POST " + url);
    }

    /**
     * Bridges the library's response callbacks to an ApiCallback, which may be null.
     */
    private static class ApiResponseHandler extends AsyncHttpResponseHandler {
        ApiCallback<String> callback;

        public ApiResponseHandler(ApiCallback<String> cb) {
            // Passing the callback's looper makes the library deliver its callbacks on that
            // looper's thread; a null looper leaves the choice to the library.
            super(cb == null ? null : cb.looper);
            callback = cb;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Only the body is passed on; the status code and headers of a successful response are
            // not examined.
            handleResponse(responseBody, callback);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Every transport error or error status gives the same generic message; the error body
            // and exception are dropped.
            if (callback != null)
                callback.onFailure(BaseApplication.getInstance().getResources().getString(R.string.error_view_network_error));
        }

        @Override
        public void onFinish() {
            if (callback != null)
                callback.onFinish();
        }
    }
}
