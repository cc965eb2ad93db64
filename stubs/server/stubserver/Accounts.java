// Replacement for the app's backend server (not available): accounts and people — Oauth (init info, codes, register, login, authorize, password reset), User (profile, avatar, categories, notices, verification), MyUser, IM and Message.
package stubserver;

import stubserver.Store.Comment;
import stubserver.Store.Feed;
import stubserver.Store.Session;
import stubserver.Store.SysMsg;
import stubserver.Store.User;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Req.fail;
import static stubserver.Req.map;
import static stubserver.Req.ok;
import static stubserver.Req.okData;
import static stubserver.Req.top;
import static stubserver.Store.intOf;
import static stubserver.Store.str;

/**
 * Registers the account, profile, contact and message routes of the in-memory backend into a
 * shared route map. Each handler takes the request r, reads its parameters and caller, changes the
 * shared Store s, and returns a map as the answer; a refusal is thrown as whatever fail(...)
 * returns. Sign-up and password reset each take two calls linked through s.codes, under "reg:" or
 * "pwd:" plus the phone, and reset then goes on through s.resetTokens. Authorize adds sessions to
 * s.sessions, which reset and logout remove. Message/getMsgInitInfo counts items newer than the
 * readCommentsAt, readDiggsAt and readSystemAt marks that the list routes move when page 1 is
 * fetched.
 */
final class Accounts {
    private Accounts() {
    }

    /**
     * Salts the app mixes into md5(md5(uid)+salt) and md5(md5(password)+salt) for authorize;
     * -Dstubserver.salts=a,b replaces them.
     */
    static List<String> salts() {
        // The property is read again on every call, so a change takes effect at the next
        // authorize; a value without a comma gives a list of one salt.
        List<String> list = new ArrayList<>();
        Collections.addAll(list, System.getProperty("stubserver.salts", "YOUR_API_SALT,YOUR_PASSWORD_SALT").split(","));
        return list;
    }

    /** Issues a code for the phone, kept under the kind's key, and answers it as sent. */
    private static Map<String, Object> sendCode(Store s, String key, String phone, String kind) {
        // A second request for the same phone and kind overwrites the stored code, so only the
        // latest code is accepted. The code is printed and also returned in the answer, so it can
        // be read from the log or the response.
        String code = s.newCode();
        s.codes.put(key + phone, code);
        System.out.println("[stubserver] " + kind + " code for " + phone + ": " + code);
        Map<String, Object> m = ok("验证码已发送");
        m.put("code", code);
        return m;
    }

    /**
     * Each key has the form Controller/action; putting the same key again replaces the handler.
     */
    static void register(Map<String, StubServer.Handler> routes, Store s) {
        // ---------------------------------------------------------------- Oauth
        routes.put("Oauth/getAppInitInfo", r -> {
            Map<String, Object> init = s.seedObj("init");
            Map<String, Object> img = Store.copy(Store.obj(init.get("init_img")));
            // Only the copied image map gets absolute URLs; the info text is the status_info entry
            // whose key is s.initStatus as a string.
            img.put("w720_url", r.abs(str(img.get("w720_url"))));
            img.put("w1080_url", r.abs(str(img.get("w1080_url"))));
            String info = str(Store.obj(init.get("status_info")).get(String.valueOf(s.initStatus)));
            return map("status", s.initStatus, "info", info, "init_img", img,
                    "im_keyword_setting", init.getOrDefault("im_keyword_setting", new ArrayList<>()));
        });
        routes.put("Oauth/sendReigterCode", r -> {
            String phone = r.need("phone", "请输入手机号");
            // Codes are only issued for numbers that no user has yet.
            if (byPhone(s, phone) != null) throw fail("该手机号已注册");
            return sendCode(s, "reg:", phone, "register");
        });
        routes.put("Oauth/doRegist", r -> {
            String phone = r.need("phone", "请输入手机号");
            String code = s.codes.get("reg:" + phone);
            // A phone that never asked for a code has no entry and fails the same way as a wrong
            // code.
            if (code == null || !code.equals(r.str("regCode"))) throw fail("验证码错误");
            String password = r.need("password", "请输入密码");
            if (password.length() < 6) throw fail("密码至少6位");
            // The confirmation is optional: an empty repassword skips the comparison.
            if (!r.str("repassword").isEmpty() && !password.equals(r.str("repassword"))) throw fail("两次输入的密码不一致");
            String uname = r.need("uname", "请输入昵称");
            // The phone is checked again because it may have been registered between sending the
            // code and this call.
            if (byPhone(s, phone) != null) throw fail("该手机号已注册");
            // Nicknames must be unique, and String.equals makes the check case-sensitive.
            for (User x : s.users.values()) if (x.uname.equals(uname)) throw fail("该昵称已被使用");
            User u = new User();
            u.uid = s.newId();
            u.phone = phone;
            u.country = r.num("country", 1);
            u.password = password;
            u.uname = uname;
            u.sex = r.num("sex", 1);
            u.inviteCode = s.newInviteCode();
            u.imToken = s.randomHex(16);
            u.ctime = Store.now();
            String invite = r.str("invite_code");
            // The invite code is matched case-insensitively; if several users share it, the last
            // one iterated becomes the inviter, and an empty invite_code sets nothing.
            for (User x : s.users.values()) if (!invite.isEmpty() && x.inviteCode.equalsIgnoreCase(invite)) u.invitedBy = str(x.uid);
            s.users.put(u.uid, u);
            // The code is removed only after every check has passed, so a failed attempt can be
            // retried with the same code.
            s.codes.remove("reg:" + phone);
            Map<String, Object> welcome = Store.obj(Store.obj(s.seed.get("system_messages")).get("welcome"));
            s.systemMessage(u.uid, str(welcome.get("title")), str(welcome.get("body")));
            return okData("注册成功", map("uid", str(u.uid), "im_token", u.imToken));
        });
        routes.put("Oauth/doLogin", r -> {
            String login = r.need("login_email", "请输入账号");
            // The login field is tried first as a phone number, then as an e-mail compared
            // case-insensitively; if several users share that e-mail, the last one iterated is
            // used.
            User u = byPhone(s, login);
            if (u == null) for (User x : s.users.values()) if (login.equalsIgnoreCase(x.email)) u = x;
            // An unknown account and a wrong password give the same message.
            if (u == null || !u.password.equals(r.str("login_password"))) throw fail("用户名或密码错误");
            return okData("登录成功", map("uid", str(u.uid), "im_token", u.imToken));
        });
        routes.put("Oauth/authorize", r -> {
            String id = r.str("uid"), pw = r.str("password");
            for (User u : s.users.values()) {
                // The first user whose uid and password match, plain or salted, wins.
                if (matches(id, str(u.uid), pw, u.password)) {
                    // Each successful authorize adds a new session with a fresh token and secret;
                    // the user's earlier sessions stay in s.sessions.
                    String token = s.randomHex(16), secret = s.randomHex(16);
                    s.sessions.put(token, new Session(u.uid, secret));
                    return okData("授权成功", map("uid", str(u.uid), "oauth_token", token,
                            "oauth_token_secret", secret, "invite_code", u.inviteCode, "im_token", u.imToken));
                }
            }
            throw fail("授权失败，用户名或密码错误");
        });
        routes.put("Oauth/sendPasswordCode", r -> {
            String phone = r.need("phone", "请输入手机号");
            if (byPhone(s, phone) == null) throw fail("该手机号未注册");
            return sendCode(s, "pwd:", phone, "password");
        });
        routes.put("Oauth/doFindPasswordByMobile", r -> {
            String phone = r.need("phone", "请输入手机号");
            String code = s.codes.get("pwd:" + phone);
            User u = byPhone(s, phone);
            // The SMS code is swapped for a reset token, which is returned under the key code and
            // must come back as the code parameter of doResetPassword.
            if (u == null || code == null || !code.equals(r.str("regCode"))) throw fail("验证码错误");
            s.codes.remove("pwd:" + phone);
            String token = s.randomHex(12);
            s.resetTokens.put(token, u.uid);
            Map<String, Object> m = ok("验证成功");
            m.put("code", token);
            return m;
        });
        routes.put("Oauth/doResetPassword", r -> {
            // Unlike doRegist, the confirmation here is required, so an empty repassword fails.
            Integer uid = s.resetTokens.get(r.str("code"));
            if (uid == null) throw fail("验证已过期，请重新获取验证码");
            String pw = r.need("password", "请输入新密码");
            if (pw.length() < 6) throw fail("密码至少6位");
            if (!pw.equals(r.str("repassword"))) throw fail("两次输入的密码不一致");
            s.users.get(uid).password = pw;
            // The token is removed only on success, so a rejected password can be retried with the
            // same token.
            s.resetTokens.remove(r.str("code"));
            // Every session of the user is dropped, so old oauth tokens stop working and the user
            // must authorize again.
            s.sessions.values().removeIf(x -> x.uid == uid);
            return ok("密码重置成功，请重新登录");
        });
        routes.put("Oauth/getOtherLoginInfo", r -> ok("您的账号已在其他设备登录，请重新登录"));

        // ---------------------------------------------------------------- User
        routes.put("User/show", r -> {
            // With neither user_id nor user_name the caller's own profile is answered; otherwise
            // user_id is used, and user_name only when user_id is empty.
            User u = r.str("user_id").isEmpty() && r.str("user_name").isEmpty() ? r.me()
                    : s.userOr404(r.str("user_id").isEmpty() ? r.str("user_name") : r.str("user_id"));
            return top(profile(s, u, r));
        });
        routes.put("User/save_user_info", r -> {
            User u = r.me();
            // A password change is handled alone: when old_password is present, every other field
            // is ignored and the handler returns right after.
            if (r.p.containsKey("old_password")) {
                if (!u.password.equals(r.str("old_password"))) throw fail("原密码错误");
                String pw = r.str("password");
                // Only the new length is checked; no confirmation field is read here.
                if (pw.length() < 6) throw fail("新密码至少6位");
                u.password = pw;
                return ok("密码修改成功");
            }
            if (r.p.containsKey("uname")) {
                String name = r.need("uname", "昵称不能为空");
                // The length counts Java chars, so "张三" has length 2 and passes.
                if (name.length() < 2 || name.length() > 10) throw fail("昵称应该在2-10个字符");
                // The x != u test lets users keep their own current name.
                for (User x : s.users.values()) if (x != u && x.uname.equals(name)) throw fail("该昵称已被使用");
                u.uname = name;
            }
            // Each field changes only when its key is present, and an empty value still
            // overwrites, so sending an empty intro clears it; sex and abroad_status get the
            // current value as r.num's default.
            if (r.p.containsKey("sex")) u.sex = r.num("sex", u.sex);
            if (r.p.containsKey("intro")) u.intro = r.str("intro");
            if (r.p.containsKey("user_tags")) u.userTags = r.str("user_tags");
            if (r.p.containsKey("abroad_status")) u.abroadStatus = r.num("abroad_status", u.abroadStatus);
            if (r.p.containsKey("abroad_country")) u.abroadCountry = r.str("abroad_country");
            if (r.p.containsKey("abroad_education")) u.abroadEducation = r.str("abroad_education");
            if (r.p.containsKey("current_school")) u.currentSchool = r.str("current_school");
            if (r.p.containsKey("city_names")) {
                u.location = r.str("city_names");
                // The ids are written whenever city_names is present, even if city_ids was not
                // sent.
                u.cityIds = r.str("city_ids");
            }
            return ok("修改成功");
        });
        routes.put("User/upload_face", r -> {
            User u = r.me();
            Req.Upload up = r.files.get("Filedata");
            if (up == null || up.data.length == 0) throw fail("请选择图片");
            u.avatar = s.saveUpload(up);
            String url = r.abs(u.avatar);
            // The one saved file is answered under all four size keys.
            return okData("上传成功", map("original", url, "big", url, "middle", url, "small", url));
        });
        routes.put("User/get_user_category", r -> {
            Object list = Store.obj(s.seed.get("user_categories")).get(r.str("type"));
            // The list is answered as the seed holds it; an unknown type is refused.
            if (list == null) throw fail("没有该分类: " + r.str("type"));
            return list;
        });
        routes.put("User/logout", r -> {
            // Calling r.me() first ties logout to the signed-in caller; the session removed is the
            // one named by oauth_token.
            r.me();
            s.sessions.remove(r.str("oauth_token"));
            return ok("已退出登录");
        });
        routes.put("User/pl", r -> {
            User me = r.me();
            List<Map<String, Object>> all = new ArrayList<>();
            List<Comment> list = new ArrayList<>(s.comments.values());
            // Reversing the store's iteration order lists the newest comments first.
            Collections.reverse(list);
            for (Comment c : list) {
                Feed f = s.feeds.get(c.feedId);
                // Deleted comments, comments whose feed is gone and the caller's own comments are
                // skipped.
                if (c.deleted || f == null || c.uid == me.uid) continue;
                // A comment is kept when it is on the caller's feed or addressed to the caller.
                if (f.uid != me.uid && c.toUid != me.uid) continue;
                User from = s.users.get(c.uid);
                List<Map<String, Object>> attach = new ArrayList<>();
                for (String pic : f.pics) attach.add(Feeds.attach(pic, r));
                all.add(map("uid", str(c.uid), "ctime", str(c.ctime), "content", c.content, "row_id", str(f.id),
                        "comment_id", str(c.id), "is_del", f.deleted ? 1 : 0,
                        "user_info", map("uid", str(from.uid), "uname", from.uname, "avatar_small", s.avatar(from, r)),
                        "sourceInfo", map("feed_id", str(f.id), "feed_content", f.content, "attach", attach)));
            }
            // Only fetching page 1 moves readCommentsAt, so getMsgInitInfo counts these comments
            // as read; later pages leave the mark.
            if (r.page() == 1) me.readCommentsAt = Store.now();
            int count = r.count(20);
            return map("status", 1, "count", all.size(), "totalPages", Req.pages(all.size(), count),
                    "data", Req.slice(all, r.page(), count));
        });
        routes.put("User/getAuthenticate", r -> {
            User u = r.me();
            // A user who never applied gets a success answer with this text, not a refusal.
            if (u.auth == null) return ok("未认证");
            Map<String, Object> a = Store.copy(u.auth);
            a.put("uid", u.uid);
            a.put("avatar_original", s.avatar(u, r));
            // putIfAbsent keeps the academy name recorded when the request was submitted.
            a.putIfAbsent("abroad_academy", s.academyName(u));
            return okData("", a);
        });
        routes.put("User/doAuthenticate", r -> {
            User u = r.me();
            String realname = r.need("realname", "请填写真实姓名");
            List<String> attachs = new ArrayList<>();
            // Every upload whose field name starts with "pic[" is saved and listed as an absolute
            // URL.
            for (Req.Upload up : r.uploads("pic[")) attachs.add(r.abs(s.saveUpload(up)));
            // A new submission replaces any earlier one and starts again at verified 0;
            // usergroup_id defaults to 5, the category id to 7, and the category name is always
            // 学生认证.
            u.auth = map("verified", 0, "realname", realname, "phone", r.str("phone"), "reason", r.str("reason"),
                    "attachs", attachs, "usergroup_id", r.num("usergroup_id", 5),
                    "user_verified_category_id", r.num("verifiedCategory", 7), "user_verified_category_name", "学生认证",
                    "info", "", "abroad_academy", s.academyName(u));
            return ok("提交成功，请等待审核");
        });

        // ---------------------------------------------------------------- MyUser
        routes.put("MyUser/getZambia", r -> {
            User me = r.me();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Feed f : s.feeds.values()) {
                if (f.uid != me.uid) continue;
                // diggs maps each liking user's uid to the time of the like.
                for (Map.Entry<Integer, Long> d : f.diggs.entrySet()) {
                    User from = s.users.get(d.getKey());
                    if (from == null || from.uid == me.uid) continue;
                    // The id joins feed and user, so feed 12 liked by uid 7 gives "12_7"; it stays
                    // unique because diggs holds one entry per user.
                    all.add(map("id", str(f.id) + "_" + from.uid, "uid", str(from.uid), "uname", from.uname,
                            "face", s.avatar(from, r), "feed_id", str(f.id), "data_id", str(f.id), "data_type", "feed",
                            "ctime", str(d.getValue()), "cTime", str(d.getValue()), "source_content", f.content,
                            "source_image", f.pics.isEmpty() ? "" : r.abs(f.pics.get(0)), "is_del", f.deleted ? 1 : 0));
                }
            }
            // ctime is stored as a string, so it is parsed back to sort newest first.
            all.sort((a, b) -> Long.compare(Long.parseLong(str(b.get("ctime"))), Long.parseLong(str(a.get("ctime")))));
            // Only page 1 moves readDiggsAt, which getMsgInitInfo compares with like times.
            if (r.page() == 1) me.readDiggsAt = Store.now();
            int count = r.count(20);
            return map("status", 1, "totalPages", Req.pages(all.size(), count), "data", Req.slice(all, r.page(), count));
        });
        routes.put("MyUser/atme", r -> {
            User me = r.me();
            List<Map<String, Object>> all = new ArrayList<>();
            List<Feed> list = new ArrayList<>(s.feeds.values());
            Collections.reverse(list);
            for (Feed f : list) {
                // A feed mentions the caller when its text contains "@" followed by the caller's
                // current uname, so after a rename older mentions no longer match.
                if (f.deleted || f.uid == me.uid || !f.content.contains("@" + me.uname)) continue;
                User from = s.users.get(f.uid);
                List<Map<String, Object>> attach = new ArrayList<>();
                for (String pic : f.pics) attach.add(Feeds.attach(pic, r));
                all.add(map("ctime", Store.fmt(f.ctime), "content", f.content, "row_id", str(f.id), "is_del", 0,
                        "avatar_small", s.avatar(from, r), "username", from.uname, "attach", attach));
            }
            int count = r.count(20);
            return map("status", 1, "totalCount", all.size(), "pageCount", Req.pages(all.size(), count),
                    "currentPage", r.page(), "perPage", count, "items", Req.slice(all, r.page(), count));
        });
        routes.put("MyUser/userAcademyInfo", r -> {
            User u = r.me();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : u.academies) {
                // Every field is turned back into a string except education_id, which is answered
                // as stored.
                list.add(map("academy_id", str(a.get("academy_id")), "academy_name", str(a.get("academy_name")),
                        "academy_enname", str(a.get("academy_enname")), "education_id", a.get("education_id")));
            }
            return map("status", 1, "items", map("abroad_status", u.abroadStatus, "abroad_education", u.abroadEducation,
                    "abroad_date", u.abroadDate, "abroad_academy", list));
        });
        routes.put("MyUser/userAcademyEdit", r -> {
            User u = r.me();
            if (r.p.containsKey("abroad_status")) {
                int st = r.num("abroad_status", -1);
                // Only 1 to 4 are accepted, so the -1 default fails too.
                if (st < 1 || st > 4) throw fail("留学状态不正确");
                u.abroadStatus = st;
            }
            if (r.p.containsKey("abroad_education")) {
                // The app sends the education id (5, 1, 7, 9) and shows the name read back.
                u.abroadEducation = r.str("abroad_education");
                for (Map<String, Object> e : s.seedList("educations")) {
                    // If no seeded education has that id, the raw value sent is kept.
                    if (str(e.get("education_id")).equals(u.abroadEducation)) u.abroadEducation = str(e.get("education_name"));
                }
            }
            if (r.p.containsKey("abroad_date")) u.abroadDate = r.str("abroad_date");
            return ok("修改成功");
        });
        routes.put("MyUser/userAddAcademyInfo", r -> {
            User u = r.me();
            String id = r.need("academy_id", "请选择学校");
            // The same academy_id cannot be added twice.
            for (Map<String, Object> a : u.academies) if (str(a.get("academy_id")).equals(id)) throw fail("已添加该学校");
            String name = r.str("academy_cnname");
            Map<String, Object> school = s.seedById("schools", "school_id", id);
            // The name sent wins; the seeded school's cn name is only a fallback, and without
            // either the school is refused.
            if (name.isEmpty() && school != null) name = str(school.get("cn"));
            if (name.isEmpty()) throw fail("学校不存在");
            u.academies.add(map("academy_id", id, "academy_name", name, "academy_enname", r.str("academy_enname"),
                    "country_id", r.num("country_id", 0), "education_id", r.num("education_id", 0)));
            return ok("添加成功");
        });
        routes.put("MyUser/UserDelAcademyInfo", r -> {
            User u = r.me();
            String id = r.str("academy_id");
            // Every entry with that id is removed; nothing removed is a refusal.
            boolean removed = u.academies.removeIf(a -> str(a.get("academy_id")).equals(id));
            if (!removed) throw fail("没有该学校");
            return ok("删除成功");
        });
        routes.put("MyUser/checkin", r -> {
            User u = r.me();
            u.lastCheckin = Store.now();
            // Each check-in is appended as a new record, while lastCheckin keeps only the latest
            // time.
            s.checkins.add(map("uid", u.uid, "ctime", u.lastCheckin, "latitude", r.str("latitude"),
                    "longitude", r.str("longitude"), "device_token", r.str("android_device_token")));
            return ok("签到成功");
        });

        // ---------------------------------------------------------------- IM
        routes.put("IM/getUserFriendList", r -> {
            User me = r.me();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Integer id : me.friends) all.add(s.userBrief(s.users.get(id), r));
            int count = r.count(20);
            return map("status", 1, "totalPages", Req.pages(all.size(), count), "data", Req.slice(all, r.page(), count));
        });
        routes.put("IM/getUserInfo", r -> {
            User u = null;
            // The user is looked up by user_id, then by phone, then taken as the signed-in caller;
            // r.user may be null, which ends in the refusal below.
            if (!r.str("user_id").isEmpty()) u = s.findUser(r.str("user_id"));
            else if (!r.str("phone").isEmpty()) u = byPhone(s, r.str("phone"));
            else if (r.user != null) u = r.user;
            if (u == null) throw fail("用户不存在");
            return top(s.userBrief(u, r));
        });
        routes.put("IM/matchPhoneList", r -> {
            r.me();
            List<Map<String, Object>> all = new ArrayList<>();
            // Each entry is reduced to digits and matches a user when either number ends with the
            // other, so "0012345" and "12345" match. A user appears once per matching entry, with
            // the entry as sent under phone.
            for (String phone : r.str("phone_list").split(",")) {
                String digits = phone.replaceAll("[^0-9]", "");
                if (digits.isEmpty()) continue;
                for (User u : s.users.values()) {
                    if (!u.phone.isEmpty() && (digits.endsWith(u.phone) || u.phone.endsWith(digits))) {
                        Map<String, Object> m = s.userBrief(u, r);
                        m.put("phone", phone);
                        all.add(m);
                    }
                }
            }
            return map("status", 1, "totalPages", 1, "data", all);
        });
        routes.put("IM/searchByUesrCategory", r -> {
            String cate = r.str("cate_name");
            if (cate.isEmpty()) {
                for (Map<String, Object> c : Store.list(Store.obj(s.seed.get("user_categories")).get("user_category"))) {
                    // A missing cate_id defaults to -2 and a seed entry without an id to -1, so
                    // the two never match.
                    if (intOf(c.get("id"), -1) == r.num("cate_id", -2)) cate = str(c.get("title"));
                }
            }
            // the senior list's spinners say 研究生 and 理工科 where profiles store 硕士 and the label 工科
            Map<String, String> stored = Map.of("研究生", "硕士", "理工科", "工科");
            String country = r.str("country"), education = stored.getOrDefault(r.str("education"), r.str("education")),
                    direction = stored.getOrDefault(r.str("direction"), r.str("direction"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (User u : s.users.values()) {
                if (!cate.isEmpty() && !u.categories.contains(cate)) continue;
                // Country, education and direction filter only when set to something other than
                // empty, "0" or "全部". The country must be contained in the name of the first
                // academy's country or equal its country_id; users without academies count as
                // country 0 and id "".
                if (!country.isEmpty() && !country.equals("0") && !country.equals("全部")
                        && !s.countryName(u.academies.isEmpty() ? 0 : intOf(u.academies.get(0).get("country_id"), 0)).contains(country)
                        && !str(u.academies.isEmpty() ? "" : u.academies.get(0).get("country_id")).equals(country)) continue;
                // Education is a substring test on the stored education name, e.g. "硕士" after the
                // mapping above.
                if (!education.isEmpty() && !education.equals("0") && !education.equals("全部") && !u.abroadEducation.contains(education)) continue;
                // A direction matches either the user's tags or their intro.
                if (!direction.isEmpty() && !direction.equals("0") && !direction.equals("全部") && !u.userTags.contains(direction) && !u.intro.contains(direction)) continue;
                all.add(s.userBrief(u, r));
            }
            int count = r.count(20);
            return map("status", 1, "totalPages", Req.pages(all.size(), count), "data", Req.slice(all, r.page(), count));
        });
        routes.put("IM/submitKeywordRecord", r -> {
            // The parameters are copied into a new LinkedHashMap, which keeps their order.
            s.keywordRecords.add(map("uid", r.myUid(), "params", new java.util.LinkedHashMap<>(r.p), "ctime", Store.now()));
            return ok("已记录");
        });

        // ---------------------------------------------------------------- Message
        routes.put("Message/getMsgInitInfo", r -> {
            User me = r.me();
            int comments = 0, diggs = 0, system = 0;
            String lastComment = "", lastDigg = "", lastSystem = "";
            long tComment = 0, tDigg = 0, tSystem = 0;
            for (Comment c : s.comments.values()) {
                Feed f = s.feeds.get(c.feedId);
                // The same filter as User/pl, so the count agrees with that list.
                if (c.deleted || f == null || c.uid == me.uid || (f.uid != me.uid && c.toUid != me.uid)) continue;
                // An item counts as unread when its time is at or after the read mark.
                if (c.ctime >= me.readCommentsAt) comments++;
                // The >= test lets the later item in iteration order win a tie in time.
                if (c.ctime >= tComment) { tComment = c.ctime; lastComment = s.users.get(c.uid).uname + ": " + c.content; }
            }
            for (Feed f : s.feeds.values()) {
                if (f.uid != me.uid) continue;
                for (Map.Entry<Integer, Long> d : f.diggs.entrySet()) {
                    // The caller's own likes on their feeds are skipped.
                    if (d.getKey() == me.uid) continue;
                    if (d.getValue() >= me.readDiggsAt) diggs++;
                    if (d.getValue() >= tDigg) { tDigg = d.getValue(); lastDigg = s.users.get(d.getKey()).uname + " 赞了你的动态"; }
                }
            }
            for (SysMsg m : s.sysMsgs) {
                if (m.uid != me.uid) continue;
                if (m.ctime >= me.readSystemAt) system++;
                if (m.ctime >= tSystem) { tSystem = m.ctime; lastSystem = m.title; }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            data.add(map("msg_type", "unread_comment", "unread_count", comments, "new_title", "评论",
                    "new_content", lastComment, "new_time", tComment == 0 ? "" : Store.fmt(tComment)));
            data.add(map("msg_type", "unread_digg", "unread_count", diggs, "new_title", "赞",
                    "new_content", lastDigg, "new_time", tDigg == 0 ? "" : Store.fmt(tDigg)));
            data.add(map("msg_type", "unread_system", "unread_count", system, "new_title", "系统通知",
                    "new_content", lastSystem, "new_time", tSystem == 0 ? "" : Store.fmt(tSystem)));
            return map("status", 1, "data", data);
        });
        routes.put("Message/getSystemMessageList", r -> {
            User me = r.me();
            List<Map<String, Object>> all = new ArrayList<>();
            // Walking the list from its end gives newest first, provided messages are appended in
            // time order.
            for (int i = s.sysMsgs.size() - 1; i >= 0; i--) {
                SysMsg m = s.sysMsgs.get(i);
                if (m.uid == me.uid) all.add(map("title", m.title, "body", m.body, "create_time", Store.fmt(m.ctime)));
            }
            // Only page 1 moves readSystemAt, which getMsgInitInfo uses for the unread system
            // count.
            if (r.page() == 1) me.readSystemAt = Store.now();
            int count = r.count(20);
            int pages = Req.pages(all.size(), count);
            return map("status", 1, "items", Req.slice(all, r.page(), count),
                    "_meta", map("totalPages", pages, "pageCount", pages));
        });
    }

    static User byPhone(Store s, String phone) {
        // Users without a phone are skipped, so an empty phone never matches; the first match is
        // returned.
        for (User u : s.users.values()) if (!u.phone.isEmpty() && u.phone.equals(phone)) return u;
        return null;
    }

    /** Plain values, or md5(md5(value)+salt) with the same salt for both, as the app sends them. */
    static boolean matches(String sentId, String uid, String sentPw, String password) {
        // The plain form is tried first. For each salt both the uid and the password must be
        // hashed with that same salt, so with salts a and b, an id salted with a and a password
        // salted with b is refused.
        if (sentId.equals(uid) && sentPw.equals(password)) return true;
        for (String salt : salts()) {
            if (sentId.equals(md5(md5(uid) + salt)) && sentPw.equals(md5(md5(password) + salt))) return true;
        }
        return false;
    }

    static String md5(String x) {
        try {
            // Every Java platform must support MD5, so the catch is not expected to run.
            byte[] d = MessageDigest.getInstance("MD5").digest(x.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, d) reads the digest as positive, and %032x pads leading zeros, so the
            // result is always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The profile as User/show answers it (read by hand at the top level). */
    static Map<String, Object> profile(Store s, User u, Req r) {
        // The profile starts from the user's brief card and adds academies, verification, circles
        // and counts.
        Map<String, Object> m = s.userBrief(u, r);
        List<Map<String, Object>> academies = new ArrayList<>();
        for (Map<String, Object> a : u.academies) {
            academies.add(map("academy_id", str(a.get("academy_id")), "school_id", intOf(a.get("academy_id"), 0),
                    "academy_cnname", str(a.get("academy_name")), "academy_enname", str(a.get("academy_enname")),
                    "school_cnname", str(a.get("academy_name")), "country_id", a.get("country_id"),
                    "education_id", str(a.get("education_id")),
                    "academy_logo_local", r.abs("/img/school_logo_" + str(a.get("academy_id")) + ".png")));
        }
        m.put("abroad_academy", academies);
        m.put("account", str(u.uid));
        // Phone, invite code and credit are only shown to the user themself; anyone else gets ""
        // or 0.
        m.put("phone", r.user != null && r.user.uid == u.uid ? u.phone : "");
        if (u.auth != null) {
            m.put("verified", map("verified", u.auth.get("verified"), "info", str(u.auth.get("info")),
                    "reason", str(u.auth.get("reason")),
                    "user_verified_category_name", str(u.auth.get("user_verified_category_name"))));
            m.put("group_icon_only", map("user_group_name", str(u.auth.get("user_verified_category_name"))));
        } else {
            // Without a verification request the verified key is taken out of the card.
            m.remove("verified");
        }
        List<Map<String, Object>> weibas = new ArrayList<>();
        for (Store.Circle c : s.circles.values()) {
            // The circles listed are those whose followers include this user.
            if (c.followers.containsKey(u.uid)) weibas.add(s.weiba(c, r));
        }
        m.put("my_weiba", weibas);
        // Both follower and following are the friend count.
        m.put("follower", u.friends.size());
        m.put("following", u.friends.size());
        // Seniors can be assessed: the card's assess button opens their evaluation page.
        m.put("allow_study_evaluate", u.isSenior);
        // The URL is only built when isSenior is exactly 1; otherwise it is empty.
        m.put("study_evaluate_url", u.isSenior == 1 ? r.abs("/index.php?app=webapp&mod=Evaluate&act=index&user_id=" + u.uid) : "");
        m.put("invite_code", r.user != null && r.user.uid == u.uid ? u.inviteCode : "");
        m.put("credit_dubi", r.user != null && r.user.uid == u.uid ? u.dubi : 0);
        return m;
    }
}
