// Replacement for the app's backend server (not available): one API request (merged query and body parameters, uploads, the session user) with the answer helpers the handlers share.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {

    /** One uploaded file part. */
    public static final class Upload {
        final String name;
        final String filename;
        final String contentType;
        final byte[] data;

        Upload(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final Store s;
    final String mod;
    final String act;
    /** e.g. http://127.0.0.1:8080, used to make stored paths absolute. */
    final String base;
    final Map<String, String> p;
    final Map<String, Upload> files;
    /** The user of a valid oauth_token/oauth_token_secret pair, else null. */
    final Store.User user;

    Req(Store s, String mod, String act, String base, Map<String, String> p, Map<String, Upload> files) {
        this.s = s;
        this.mod = mod;
        this.act = act;
        this.base = base;
        this.p = p;
        this.files = files;
        this.user = s.userOfToken(p.get("oauth_token"), p.get("oauth_token_secret"));
    }

    /** The logged-in user; a missing, unknown or revoked token answers 403. */
    Store.User me() {
        if (user == null) throw new StubServer.Unauthorized();
        return user;
    }

    int myUid() {
        return user == null ? 0 : user.uid;
    }

    String str(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    /** A required text parameter. */
    String need(String k, String msg) {
        String v = str(k);
        if (v.isEmpty()) throw new StubServer.Fail(msg);
        return v;
    }

    int num(String k, int def) {
        try {
            return Integer.parseInt(str(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int page() {
        return Math.max(1, num("page", 1));
    }

    int count(int def) {
        int c = num("count", def);
        return c > 0 ? c : def;
    }

    /** Makes a stored path ("/img/x.png", "/uploads/1.jpg") absolute; full URLs stay. */
    String abs(String path) {
        if (path == null || path.isEmpty()) return "";
        return path.startsWith("/") ? base + path : path;
    }

    /** Uploaded files whose part names start with prefix ("pic[" ...), in order. */
    List<Upload> uploads(String prefix) {
        List<Upload> list = new ArrayList<>();
        for (Map.Entry<String, Upload> e : files.entrySet()) {
            if (e.getKey().startsWith(prefix)) list.add(e.getValue());
        }
        return list;
    }

    // ------------------------------------------------------------------ answers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** {"status":1,"info":info,"msg":info}. */
    static Map<String, Object> ok(String info) {
        return map("status", 1, "info", info, "msg", info);
    }

    /** {"status":1,"info":info,"data":data}. */
    static Map<String, Object> okData(String info, Object data) {
        Map<String, Object> m = ok(info);
        m.put("data", data);
        return m;
    }

    /** The object itself with "status":1 added (for answers read from the top level). */
    static Map<String, Object> top(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", 1);
        out.putAll(m);
        return out;
    }

    static <T> List<T> slice(List<T> all, int page, int count) {
        int from = (page - 1) * count;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    static int pages(int size, int count) {
        return (size + count - 1) / count;
    }

    /** Puts uid among marks (likes, collects, followers), or fails with already when it is there. */
    static Map<String, Object> mark(Map<Integer, Long> marks, int uid, String already, String done) {
        if (marks.containsKey(uid)) throw fail(already);
        marks.put(uid, Store.now());
        return ok(done);
    }

    /** Takes uid out of marks, or fails with notYet when it is not there. */
    static Map<String, Object> unmark(Map<Integer, Long> marks, int uid, String notYet, String done) {
        if (marks.remove(uid) == null) throw fail(notYet);
        return ok(done);
    }

    static StubServer.Fail fail(String msg) {
        return new StubServer.Fail(msg);
    }
}
