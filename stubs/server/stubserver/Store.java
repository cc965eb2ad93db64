// Replacement for the app's backend server (not available): the in-memory state (accounts, sessions, feeds, comments, circle posts, likes, collects, follows, notices, wallet) plus the seed data read from data.json, and the JSON views the answers share.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Store {

    // ------------------------------------------------------------------ model

    static final class User {
        int uid;
        String phone = "", email = "", password = "", uname = "";
        int country = 1;
        int sex = 1;
        String intro = "", location = "", cityIds = "";
        /** Stored path of the avatar, "" for the generated default. */
        String avatar = "";
        int abroadStatus;
        String abroadEducation = "", abroadDate = "", abroadCountry = "", currentSchool = "";
        /** {academy_id, academy_name, academy_enname, country_id, education_id}. */
        final List<Map<String, Object>> academies = new ArrayList<>();
        String userTags = "";
        final List<String> digestTags = new ArrayList<>();
        boolean digestTagsSet;
        int isSenior;
        /** Verification request, null when none was sent (AuthInfo fields). */
        Map<String, Object> auth;
        String inviteCode = "", imToken = "", invitedBy = "";
        int dubi, coupon;
        final Set<Integer> friends = new LinkedHashSet<>();
        final Map<Integer, String> remarks = new HashMap<>();
        final List<String> categories = new ArrayList<>();
        long ctime;
        long lastCheckin;
        long readCommentsAt, readDiggsAt, readSystemAt;
    }

    static final class Session {
        final int uid;
        final String secret;

        Session(int uid, String secret) {
            this.uid = uid;
            this.secret = secret;
        }
    }

    static final class Feed {
        int id, uid;
        String content = "", type = "post";
        long ctime;
        int friendsCircle;
        final List<String> pics = new ArrayList<>();
        final Map<Integer, Long> diggs = new LinkedHashMap<>();
        final Map<Integer, Long> favs = new LinkedHashMap<>();
        boolean deleted;
    }

    static final class Comment {
        int id, feedId, uid, parentId, toUid, toCommentId;
        String content = "";
        long ctime;
        final Map<Integer, Long> diggs = new LinkedHashMap<>();
        boolean deleted;
    }

    static final class Circle {
        int id, adminUid;
        String name = "", type = "", intro = "", avatar = "";
        final Map<Integer, Long> followers = new LinkedHashMap<>();
    }

    static final class Post {
        int id, weibaId, uid;
        String title = "", content = "", tag = "", digestDesc = "";
        long ctime;
        int digest, hot, readCount;
        final List<String> pics = new ArrayList<>();
        final Map<Integer, Long> diggs = new LinkedHashMap<>();
        final Map<Integer, Long> collects = new LinkedHashMap<>();
        final List<Storey> storeys = new ArrayList<>();
        boolean deleted;
    }

    static final class Storey {
        int id, postId, uid;
        String content = "";
        long ctime;
        final List<String> pics = new ArrayList<>();
        final List<Storey> replies = new ArrayList<>();
    }

    static final class SysMsg {
        int uid;
        String title, body;
        long ctime;
    }

    // ------------------------------------------------------------------ state

    final Map<String, Object> seed;
    int initStatus;
    final long startedAt = now();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** "reg:phone" / "pwd:phone" -> last code sent. */
    final Map<String, String> codes = new HashMap<>();
    /** Reset tokens handed out by doFindPasswordByMobile -> uid. */
    final Map<String, Integer> resetTokens = new HashMap<>();
    final Map<Integer, Feed> feeds = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Circle> circles = new LinkedHashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Storey> storeys = new LinkedHashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> requests = new ArrayList<>();
    final List<SysMsg> sysMsgs = new ArrayList<>();
    final Map<String, Req.Upload> uploads = new HashMap<>();
    /** Wallet records: uid, des, dubi, coupon, ctime. */
    final List<Map<String, Object>> records = new ArrayList<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    /** Gifts sent: from, to, gift_id, num, dubi, belong_type, belong_id, ctime. */
    final List<Map<String, Object>> giftsSent = new ArrayList<>();
    final List<Map<String, Object>> keywordRecords = new ArrayList<>();
    final List<Map<String, Object>> lectureLogs = new ArrayList<>();
    final List<Map<String, Object>> checkins = new ArrayList<>();
    /** lecture id -> (uid -> request_status). */
    final Map<Integer, Map<Integer, Integer>> lectureUsers = new HashMap<>();
    final Map<Integer, Set<Integer>> schoolCollects = new HashMap<>();
    final Map<Integer, Set<String>> guideCollects = new HashMap<>();
    /** Guide comments: comment_id, guide_id, uid, content, ctime, to_comment_id, to_uid. */
    final List<Map<String, Object>> guideComments = new ArrayList<>();
    /** Q&A questions: question_id, ask_id, question_user_id, answer_user_id, ... */
    final Map<Integer, Map<String, Object>> questions = new LinkedHashMap<>();
    final List<Map<String, Object>> questionComments = new ArrayList<>();
    final Map<Integer, Set<Integer>> questionDiggs = new HashMap<>();

    private int nextId = 1000;
    private final SecureRandom random = new SecureRandom();

    Store() {
        seed = loadSeed();
        initStatus = intOf(obj(seed.get("init")).get("status"), 1);
        long now = now();
        for (Map<String, Object> u : list(seed.get("users"))) {
            User user = new User();
            user.uid = intOf(u.get("uid"), 0);
            user.phone = str(u.get("phone"));
            user.email = str(u.get("email"));
            user.password = str(u.get("password"));
            user.uname = str(u.get("uname"));
            user.sex = intOf(u.get("sex"), 1);
            user.intro = str(u.get("intro"));
            user.location = str(u.get("location"));
            user.avatar = str(u.get("avatar"));
            user.abroadStatus = intOf(u.get("abroad_status"), 0);
            user.abroadEducation = str(u.get("abroad_education"));
            user.abroadDate = str(u.get("abroad_date"));
            user.isSenior = intOf(u.get("is_senior"), 0);
            user.dubi = intOf(u.get("dubi"), 0);
            user.coupon = intOf(u.get("coupon"), 0);
            user.userTags = str(u.get("user_tags"));
            for (Object c : (List<?>) u.getOrDefault("categories", new ArrayList<>())) user.categories.add(str(c));
            if (u.get("academy") != null) addAcademy(user, intOf(u.get("academy"), 0), intOf(u.get("education_id"), 7));
            if (intOf(u.get("verified"), -9) != -9) {
                user.auth = Req.map("verified", intOf(u.get("verified"), 0), "realname", user.uname,
                        "phone", user.phone, "reason", "", "info", str(u.get("verified_info")),
                        "user_verified_category_name", str(u.get("verified_info")));
            }
            user.inviteCode = newInviteCode();
            user.imToken = randomHex(16);
            user.ctime = now - 86400L * 30;
            users.put(user.uid, user);
            nextId = Math.max(nextId, user.uid + 1);
        }
        for (Map<String, Object> u : list(seed.get("users"))) {
            User user = users.get(intOf(u.get("uid"), 0));
            for (Object f : (List<?>) u.getOrDefault("friends", new ArrayList<>())) {
                User other = users.get(intOf(f, 0));
                if (other != null) {
                    user.friends.add(other.uid);
                    other.friends.add(user.uid);
                }
            }
        }
        for (Map<String, Object> c : list(seed.get("circles"))) {
            Circle circle = new Circle();
            circle.id = intOf(c.get("weiba_id"), 0);
            circle.name = str(c.get("weiba_name"));
            circle.type = str(c.get("type"));
            circle.intro = str(c.get("intro"));
            circle.avatar = str(c.get("avatar"));
            circle.adminUid = intOf(c.get("admin_uid"), 0);
            for (Object f : (List<?>) c.getOrDefault("followers", new ArrayList<>())) {
                circle.followers.put(intOf(f, 0), now - 86400L * 20);
            }
            circles.put(circle.id, circle);
            nextId = Math.max(nextId, circle.id + 1);
        }
        for (Map<String, Object> p : list(seed.get("posts"))) {
            Post post = new Post();
            post.id = intOf(p.get("post_id"), 0);
            post.weibaId = intOf(p.get("weiba_id"), 0);
            post.uid = intOf(p.get("uid"), 0);
            post.title = str(p.get("title"));
            post.content = str(p.get("content"));
            post.tag = str(p.get("tag"));
            post.digest = intOf(p.get("digest"), 0);
            post.hot = intOf(p.get("hot"), 0);
            post.digestDesc = str(p.get("digest_desc"));
            post.readCount = intOf(p.get("read_count"), 0);
            post.ctime = now - 86400L * intOf(p.get("days_ago"), 1);
            for (Object pic : (List<?>) p.getOrDefault("pics", new ArrayList<>())) post.pics.add(str(pic));
            posts.put(post.id, post);
            nextId = Math.max(nextId, post.id + 1);
        }
        for (Map<String, Object> w : list(seed.get("wallet_records"))) {
            record(intOf(w.get("uid"), 0), str(w.get("des")), intOf(w.get("dubi"), 0), intOf(w.get("coupon"), 0),
                    now - 86400L * intOf(w.get("days_ago"), 1));
        }
        for (Map<String, Object> g : list(seed.get("gifts_sent"))) {
            giveGift(users.get(intOf(g.get("from"), 0)), users.get(intOf(g.get("to"), 0)),
                    seedById("gifts", "gift_id", intOf(g.get("gift_id"), 0)), intOf(g.get("num"), 1),
                    intOf(g.get("belong_type"), 0), intOf(g.get("belong_id"), 0), now - 86400L * intOf(g.get("days_ago"), 1));
        }
        records.sort((a, b) -> Long.compare(((Number) a.get("ctime")).longValue(), ((Number) b.get("ctime")).longValue()));
    }

    // ------------------------------------------------------------------ seed file

    static final Gson SEED_GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /**
     * data.json: -Dstubserver.data=FILE, else the class-path resource stubserver/data.json, else
     * stubs/server/stubserver/data.json under the working directory, the classes' location, or one of
     * their parents.
     */
    private static Map<String, Object> loadSeed() {
        String text = null;
        try {
            String prop = System.getProperty("stubserver.data");
            if (prop != null) {
                text = new String(Files.readAllBytes(new File(prop).toPath()), StandardCharsets.UTF_8);
            }
            if (text == null) {
                try (InputStream in = Store.class.getResourceAsStream("/stubserver/data.json")) {
                    if (in != null) text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            List<File> starts = new ArrayList<>();
            starts.add(new File("").getAbsoluteFile());
            try {
                starts.add(new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            } catch (Exception ignored) {
                // no code source: the working directory alone is searched
            }
            for (File start : starts) {
                for (File dir = start; text == null && dir != null; dir = dir.getParentFile()) {
                    File f = new File(dir, "stubs/server/stubserver/data.json");
                    if (f.isFile()) text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the stub server's data.json", e);
        }
        if (text == null) throw new IllegalStateException("stub server data.json not found (set -Dstubserver.data)");
        return SEED_GSON.fromJson(text, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /** A seed section that is a list of objects. */
    List<Map<String, Object>> seedList(String key) {
        return list(seed.get(key));
    }

    Map<String, Object> seedObj(String key) {
        return obj(seed.get(key));
    }

    /** The seed entry of a list section whose idKey equals id. */
    Map<String, Object> seedById(String key, String idKey, Object id) {
        String want = str(id);
        for (Map<String, Object> m : seedList(key)) {
            if (str(m.get(idKey)).equals(want)) return m;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    static int intOf(Object o, int def) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return Integer.parseInt(str(o).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A deep copy of a seed object, safe to change for one answer. */
    static Map<String, Object> copy(Map<String, Object> m) {
        return SEED_GSON.fromJson(SEED_GSON.toJson(m), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    // ------------------------------------------------------------------ helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    int newId() {
        return ++nextId;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    static String fmt(long secs) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return f.format(new Date(secs * 1000));
    }

    String lastCodeFor(String phone) {
        String reg = codes.get("reg:" + phone);
        return reg != null ? reg : codes.get("pwd:" + phone);
    }

    User userOfToken(String token, String secret) {
        if (token == null || token.isEmpty()) return null;
        Session s = sessions.get(token);
        if (s == null || (secret != null && !secret.isEmpty() && !s.secret.equals(secret))) return null;
        return users.get(s.uid);
    }

    User findUser(String idOrName) {
        if (idOrName == null || idOrName.isEmpty()) return null;
        User u = users.get(intOf(idOrName, -1));
        if (u != null) return u;
        for (User x : users.values()) {
            if (x.uname.equals(idOrName)) return x;
        }
        return null;
    }

    User userOr404(String id) {
        User u = findUser(id);
        if (u == null) throw Req.fail("用户不存在");
        return u;
    }

    /** Keeps an upload and answers its path, served at that path. */
    String saveUpload(Req.Upload up) {
        String ext = "jpg";
        int dot = up.filename.lastIndexOf('.');
        if (dot >= 0 && dot < up.filename.length() - 1) ext = up.filename.substring(dot + 1).toLowerCase();
        String path = "/uploads/" + newId() + "." + ext;
        String ct = up.contentType;
        if (ct == null || ct.startsWith("application/octet-stream")) {
            ct = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : "image/jpeg";
        }
        uploads.put(path, new Req.Upload(up.name, up.filename, ct, up.data));
        return path;
    }

    void addAcademy(User u, int schoolId, int educationId) {
        Map<String, Object> school = seedById("schools", "school_id", schoolId);
        if (school == null) return;
        u.academies.add(Req.map("academy_id", str(schoolId), "academy_name", str(school.get("cn")),
                "academy_enname", str(school.get("en")), "country_id", intOf(school.get("country_id"), 0),
                "education_id", educationId));
    }

    void record(int uid, String des, int dubi, int coupon) {
        record(uid, des, dubi, coupon, now());
    }

    void record(int uid, String des, int dubi, int coupon, long ctime) {
        records.add(Req.map("uid", uid, "des", des, "dubi", dubi, "coupon", coupon, "ctime", ctime));
    }

    /** A gift from one user to another: the sender's record and the gift record (the balance is the caller's); answers the price. */
    int giveGift(User from, User to, Map<String, Object> gift, int num, int belongType, int belongId, long ctime) {
        int cost = intOf(gift.get("need_dubi"), 0) * num;
        record(from.uid, "赠送" + to.uname + " " + num + "个" + str(gift.get("gift_name")), -cost, 0, ctime);
        giftsSent.add(Req.map("from", from.uid, "to", to.uid, "gift_id", intOf(gift.get("gift_id"), 0),
                "gift_name", str(gift.get("gift_name")), "num", num, "dubi", cost,
                "belong_type", belongType, "belong_id", belongId, "ctime", ctime));
        return cost;
    }

    void systemMessage(int uid, String title, String body) {
        SysMsg m = new SysMsg();
        m.uid = uid;
        m.title = title;
        m.body = body;
        m.ctime = now();
        sysMsgs.add(m);
    }

    String countryName(int id) {
        Map<String, Object> c = seedById("countries", "country_id", id);
        return c == null ? "" : str(c.get("country_name"));
    }

    // ------------------------------------------------------------------ shared JSON views

    String avatar(User u, Req r) {
        return r.abs(u.avatar.isEmpty() ? "/img/avatar_" + u.uid + ".png" : u.avatar);
    }

    String academyName(User u) {
        return u.academies.isEmpty() ? "" : str(u.academies.get(0).get("academy_name"));
    }

    String groupIcon(User u, Req r) {
        return u.isSenior == 1 ? r.abs("/img/icon_senior.png") : "";
    }

    /** A user in lists (fits the User bean and the hand parsers). */
    Map<String, Object> userBrief(User u, Req r) {
        String av = avatar(u, r);
        Map<String, Object> m = Req.map("uid", str(u.uid), "user_id", str(u.uid), "uname", u.uname,
                "username", u.uname, "sex", u.sex, "intro", u.intro, "location", u.location,
                "avatar", av, "avatar_original", av, "avatar_big", av, "avatar_middle", av, "avatar_small", av,
                "abroad_status", u.abroadStatus, "abroad_academy", academyName(u), "academy_name", academyName(u),
                "user_group_icon", groupIcon(u, r), "user_group_icon_url", groupIcon(u, r),
                "is_senior", u.isSenior, "verified", u.auth == null ? 0 : intOf(u.auth.get("verified"), 0),
                "is_friend", r.user != null && r.user.friends.contains(u.uid) ? 1 : 0,
                "remark_name", r.user == null ? "" : r.user.remarks.getOrDefault(u.uid, ""),
                "user_tag", u.userTags, "abroad_date", u.abroadDate, "abroad_education", u.abroadEducation);
        if (r.user != null && r.user.uid == u.uid) m.put("phone", u.phone);
        return m;
    }

    Map<String, Object> weiba(Circle c, Req r) {
        int threads = 0;
        for (Post p : posts.values()) if (!p.deleted && p.weibaId == c.id) threads++;
        User admin = users.get(c.adminUid);
        String av = r.abs(c.avatar.isEmpty() ? "/img/weiba_" + c.id + ".png" : c.avatar);
        return Req.map("weiba_id", str(c.id), "weiba_name", c.name, "avatar_big", av, "avatar_middle", av,
                "follow", r.user != null && c.followers.containsKey(r.user.uid) ? 1 : 0,
                "follower_count", str(c.followers.size()), "thread_count", str(threads), "intro", c.intro,
                "username", admin == null ? "" : admin.uname, "weibaType", c.type);
    }

    /** A circle post as the Tiezi / Experience / Recommend beans read it. */
    Map<String, Object> tiezi(Post p, Req r) {
        User u = users.get(p.uid);
        Circle c = circles.get(p.weibaId);
        String cover = p.pics.isEmpty() ? "" : r.abs(p.pics.get(0));
        String av = u == null ? "" : avatar(u, r);
        return Req.map("post_id", str(p.id), "title", p.title, "post_uid", str(p.uid), "post_time", fmt(p.ctime),
                "weiba_id", str(p.weibaId), "weiba_name", c == null ? "" : c.name, "hot", p.hot,
                "digg_count", p.diggs.size(), "reply_count", p.storeys.size(), "read_count", p.readCount,
                "post_ugroup_icon", u == null ? "" : groupIcon(u, r), "digest", p.digest,
                "is_digg", r.user != null && p.diggs.containsKey(r.user.uid) ? "1" : "0",
                "is_collect", r.user != null && p.collects.containsKey(r.user.uid) ? 1 : 0,
                "cover_image", cover, "digest_img", cover, "digest_desc", p.digestDesc.isEmpty() ? cut(p.content, 60) : p.digestDesc,
                "content", p.content, "username", u == null ? "" : u.uname, "post_uid_img", av, "avatar_big", av,
                "sex", u == null ? 0 : u.sex, "academy_name", u == null ? "" : academyName(u),
                "abroad_status", u == null ? 0 : u.abroadStatus, "tag", p.tag, "recommend_tag", p.tag);
    }

    static String cut(String s, int n) {
        return s.length() <= n ? s : s.substring(0, n) + "…";
    }

    /** A school as the SchoolBean reads it, built from its compact seed entry. */
    Map<String, Object> school(Map<String, Object> s, Req r) {
        int id = intOf(s.get("school_id"), 0);
        int type = intOf(s.get("school_type"), 1);
        int want = 0, read = 0, graduate = 0, studying = 0, advisers = 0;
        List<Map<String, Object>> wantFaces = new ArrayList<>(), readFaces = new ArrayList<>(), gradFaces = new ArrayList<>();
        for (User u : users.values()) {
            for (Map<String, Object> a : u.academies) {
                if (intOf(a.get("academy_id"), -1) != id) continue;
                Map<String, Object> face = Req.map("uid", str(u.uid), "avatar_big", avatar(u, r), "uname", u.uname);
                if (u.abroadStatus == 1) { want++; wantFaces.add(face); }
                else if (u.abroadStatus == 3) { graduate++; gradFaces.add(face); }
                else { read++; readFaces.add(face); }
                if (u.abroadStatus == 2) studying++;
                if (u.categories.contains("留学顾问")) advisers++;
            }
        }
        String logo = r.abs("/img/school_logo_" + id + ".png");
        String cover = r.abs("/img/school_cover_" + id + ".png");
        Circle c = circles.get(intOf(s.get("weiba_id"), -1));
        int countryId = intOf(s.get("country_id"), 0);
        Map<String, Object> m = Req.map("school_id", id, "academy_id", str(id),
                "school_cnname", str(s.get("cn")), "school_enname", str(s.get("en")), "school_name", str(s.get("cn")),
                "academy_cnname", str(s.get("cn")), "academy_enname", str(s.get("en")),
                "school_type", type, "education_id", type == 2 ? "5" : "1", "school_logo", logo, "academy_logo_local", logo,
                "cover", cover, "school_pic", List.of(cover), "imgs", List.of(cover),
                "rank_num", intOf(s.get("rank"), 0), "academy_world_rank_num", str(s.get("rank")),
                "country_id", countryId, "country_name", countryName(countryId),
                "is_collect", r.user != null && schoolCollects.getOrDefault(r.user.uid, Set.of()).contains(id) ? 1 : 0,
                "user_want", want, "user_read", read, "user_graduate", graduate,
                "want", want, "read", read, "graduate", graduate,
                "want_num", str(want), "read_num", str(read), "graduate_num", str(graduate),
                "user_seniors", studying, "user_recruitss", advisers,
                "user_wants", Req.map("faces", wantFaces), "user_reads", Req.map("faces", readFaces),
                "user_graduates", Req.map("faces", gradFaces),
                "academy_year", str(s.get("year")), "academy_areainfo", str(s.get("area")),
                "academy_total_fee", str(s.get("fee")), "academy_point_lat", str(s.get("lat")),
                "academy_point_lng", str(s.get("lng")), "academy_descption", str(s.get("desc")),
                "academy_detail_info", str(s.get("desc")), "academy_type_id", str(type),
                "academy_organization_character", str(s.get("character")));
        if (c != null) {
            m.put("school_weiba", weiba(c, r));
            m.put("academyWeiba", weiba(c, r));
        }
        return m;
    }

    /** A lecture as the LectureBean reads it; request_status is the caller's. */
    Map<String, Object> lecture(Map<String, Object> seedLecture, Req r) {
        Map<String, Object> m = copy(seedLecture);
        int id = intOf(m.get("lecture_id"), 0);
        User teacher = users.get(intOf(m.get("teacher_id"), -1));
        if (teacher != null) {
            m.put("teacher_name", teacher.uname);
            m.put("teacher_avatar", avatar(teacher, r));
            m.put("teacher_sex", teacher.sex);
            m.putIfAbsent("teacher_desc", teacher.intro);
        }
        m.put("teacher_id", str(m.get("teacher_id")));
        m.put("cover", r.abs(str(m.get("cover"))));
        m.put("weixin_pic", r.abs(str(m.get("cover"))));
        m.putIfAbsent("weixin_title", str(m.get("title")));
        List<String> pics = new ArrayList<>();
        for (Object o : (List<?>) m.getOrDefault("pic_list", new ArrayList<>())) pics.add(r.abs(str(o)));
        m.put("pic_list", pics);
        List<Map<String, Object>> playSet = new ArrayList<>();
        for (Map<String, Object> u : list(m.get("play_set"))) playSet.add(Req.map("url", r.abs(str(u.get("url")))));
        m.put("play_set", playSet);
        m.put("play_url", r.abs(str(m.get("play_url"))));
        Map<Integer, Integer> applied = lectureUsers.getOrDefault(id, new LinkedHashMap<>());
        List<Map<String, Object>> req = new ArrayList<>();
        for (Integer uid : applied.keySet()) {
            User u = users.get(uid);
            if (u != null) req.add(userBrief(u, r));
        }
        m.put("request_list", req);
        m.put("request_list_count", req.size());
        m.put("user_list_count", req.size());
        m.put("request_status", r.user == null ? 0 : applied.getOrDefault(r.user.uid, 0));
        Map<String, Object> school = seedById("schools", "school_id", m.get("school_id"));
        if (school != null) m.put("school_info", school(school, r));
        return m;
    }
}
