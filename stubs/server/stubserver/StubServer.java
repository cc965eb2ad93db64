// Replacement for the app's backend server (not available): the HTTP front (JDK HttpServer) that parses index.php / api.php calls, routes "Mod/act" to the area handlers and serves web pages, images and uploads.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory stand-in for the app's API. Requests look like
 * {@code /index.php?app=api&mod=M&act=A&app_version=N} (GET or POST, form or multipart body);
 * an "act" in the body wins over the one in the URL, as the app relies on. Answers are JSON:
 * {"status":1,...} on success, {"status":0,"msg":...} on failure and {"status":403,...} for a bad
 * or missing token where one is needed.
 */
public class StubServer {

    /** One endpoint: returns a Map (JSON object) or a List (JSON array). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Failure answer: {"status":0,"msg":msg}. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** Token missing, unknown or revoked where one is needed: {"status":403}. */
    public static class Unauthorized extends RuntimeException {
        public Unauthorized() {
            super("未登录或登录已失效");
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private volatile Store store;
    private volatile Map<String, Handler> routes;
    private volatile Map<String, Handler> routesLower;

    private StubServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Drops every change: the data stands as seeded again (tests call it before each test). */
    public void reset() {
        Store store = new Store();
        Map<String, Handler> routes = new HashMap<>();
        Map<String, Handler> routesLower = new HashMap<>();
        Accounts.register(routes, store);
        Feeds.register(routes, store);
        Circles.register(routes, store);
        Schools.register(routes, store);
        Learning.register(routes, store);
        Wallet.register(routes, store);
        Messages.register(routes, store);
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            routesLower.put(e.getKey().toLowerCase(), e.getValue());
        }
        this.routes = routes;
        this.routesLower = routesLower;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * Base URL to hand to the app (ApiClient.host via -Ddudusns.api.host, and ApiClient.webHost via
     * -Ddudusns.web.host for the web site's help pages), without a trailing
     * slash: ApiClient builds host + "/index.php...", and a doubled slash ("//index.php") is read
     * by the JDK HTTP server as an authority, which no context matches (404).
     */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Status answered by Oauth/getAppInitInfo (1 = start normally; 902 = forced logout ...). */
    public void setInitStatus(int status) {
        synchronized (store) {
            store.initStatus = status;
        }
    }

    /** The last code sent to a phone (register or password reset), for tests. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCodeFor(phone);
        }
    }

    /** Revokes every session, so the next call with an old token answers 403. */
    public void expireSessions() {
        synchronized (store) {
            store.sessions.clear();
        }
    }

    /** Endpoints served, as "Mod/act". */
    public List<String> endpoints() {
        List<String> list = new java.util.ArrayList<>(routes.keySet());
        java.util.Collections.sort(list);
        return list;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Stub server for the app's API at " + server.url()
                + " (" + server.routes.size() + " endpoints); run the app with -Ddudusns.api.host=" + server.url()
                + " -Ddudusns.web.host=" + server.url());
    }

    // ------------------------------------------------------------------ plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            Map<String, Req.Upload> files = new LinkedHashMap<>();
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());

            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", Images.png(path.substring(5)));
                return;
            }
            if (path.startsWith("/uploads/")) {
                Req.Upload up;
                synchronized (store) {
                    up = store.uploads.get(path);
                }
                if (up == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, up.contentType, up.data);
                }
                return;
            }
            if (path.startsWith("/help/")) {
                String html;
                synchronized (store) {
                    html = WebPages.help(store, path.substring(6));
                }
                if (html == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String mod = params.getOrDefault("mod", "");
            String act = params.getOrDefault("act", "");
            if ("webapp".equals(params.get("app"))) {
                String html;
                synchronized (store) {
                    Req r = new Req(store, mod, act, base, params, files);
                    html = WebPages.page(store, r);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (mod.isEmpty() && act.isEmpty()) {
                String text = "Stub server for the app's API: call index.php?app=api&mod=M&act=A";
                send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            synchronized (store) {
                answer = dispatch(new Req(store, mod, act, base, params, files));
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("status", 0);
            err.put("msg", "服务器错误: " + e);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(err).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object dispatch(Req r) throws Exception {
        String key = r.mod + "/" + r.act;
        Handler h = routes.get(key);
        if (h == null) {
            h = routesLower.get(key.toLowerCase());
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (h == null) {
            out.put("status", 0);
            out.put("msg", "接口不存在: " + key);
            return out;
        }
        try {
            return h.handle(r);
        } catch (Unauthorized u) {
            out.put("status", 403);
            out.put("msg", u.getMessage());
            return out;
        } catch (Fail f) {
            out.put("status", 0);
            out.put("msg", f.getMessage());
            return out;
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Form/query text (bytes as ISO-8859-1 chars); %XX escapes decode as UTF-8. */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        // Raw non-ASCII bytes, if any, are re-read as UTF-8 before the %XX decoding.
        String utf = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        return URLDecoder.decode(utf, StandardCharsets.UTF_8);
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> params,
                                       Map<String, Req.Upload> files) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (name != null) {
                if (filename != null) {
                    String ct = "application/octet-stream";
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
                    }
                    files.put(name, new Req.Upload(name, filename, ct, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        String find = "; " + key + "=\"";
        int i = head.indexOf(find);
        if (i < 0) {
            find = ";" + key + "=\"";
            i = head.indexOf(find);
        }
        if (i < 0) return null;
        int s = i + find.length();
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
