// Replacement for the NIM SDK's link to its cloud: friends, friend requests and one-to-one messages live on the app's backend replacement (mod=Nim), for this app's own use.
package com.netease.nimlib.sdk;

import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 以当前登录的帐号（帐号+token）调用服务器上的IM接口。call在调用线程上同步请求；
 * async在后台线程请求，结果在主线程交给回调：成功200，服务器拒绝404，未登录或token无效1000，网络异常onException。
 */
public class NimServer {

    /** 把服务器的data转成回调的结果 */
    public interface Parser<T> {
        T parse(JSONObject answer) throws Exception;
    }

    /** 把data数组里的一项转成结果列表的一项 */
    public interface ItemParser<T> {
        T parse(JSONObject item) throws Exception;
    }

    /** data是数组的回答：逐项转换 */
    public static <T> Parser<List<T>> listOf(final ItemParser<T> item) {
        return new Parser<List<T>>() {
            @Override
            public List<T> parse(JSONObject answer) throws Exception {
                List<T> list = new ArrayList<>();
                JSONArray data = answer.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    list.add(item.parse(data.getJSONObject(i)));
                }
                return list;
            }
        };
    }

    /** 服务器拒绝（status不是1） */
    public static class Refused extends Exception {
        public final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NimServer");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static JSONObject call(String act, String... params) throws Exception {
        AuthService auth = NIMClient.getService(AuthService.class);
        if (auth.getAccount() == null) {
            throw new Refused(1000, "未登录");
        }
        StringBuilder body = new StringBuilder("accid=").append(URLEncoder.encode(auth.getAccount(), "UTF-8"))
                .append("&token=").append(URLEncoder.encode(auth.getToken(), "UTF-8"));
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiClient.host + "/index.php?app=api&mod=Nim&act=" + act).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(bytes.toString("UTF-8"));
            int status = answer.optInt("status");
            if (status == 403) {
                throw new Refused(1000, answer.optString("msg"));
            }
            if (status != 1) {
                throw new Refused(404, answer.optString("msg"));
            }
            return answer;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Requests queue on one daemon thread, so a slow or hanging request delays every later async
     * call until it finishes.
     */
    public static <T> AbortableFuture<T> async(final Parser<T> parser, final String act, final String... params) {
        final Future<T> future = new Future<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    future.done(200, parser == null ? null : parser.parse(call(act, params)), null);
                } catch (Refused e) {
                    future.done(e.code, null, null);
                } catch (Exception e) {
                    future.done(0, null, e);
                }
            }
        });
        return future;
    }

    private static class Future<T> implements AbortableFuture<T> {
        private boolean finished;
        private int code;
        private T result;
        private Throwable exception;
        private RequestCallback<T> callback;

        synchronized void done(int code, T result, Throwable exception) {
            this.finished = true;
            this.code = code;
            this.result = result;
            this.exception = exception;
            deliver();
        }

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            deliver();
        }

        private void deliver() {
            if (!finished || callback == null) {
                return;
            }
            final RequestCallback<T> cb = callback;
            final int c = code;
            final T r = result;
            final Throwable e = exception;
            callback = null;
            NIMClient.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (e != null) {
                        cb.onException(e);
                    } else if (c == 200) {
                        cb.onSuccess(r);
                    } else {
                        cb.onFailed(c);
                    }
                }
            });
        }
    }
}
