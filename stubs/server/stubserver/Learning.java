// Replacement for the app's backend server (not available): guides, lectures and Q&A — Guide (lists, tags, chapters, collect, comments), Lecture (lists, detail, apply, logs, share code) and Ask (seniors, questions, answers, comments, likes).
package stubserver;

import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Req.fail;
import static stubserver.Req.map;
import static stubserver.Req.ok;
import static stubserver.Req.okData;
import static stubserver.Req.top;
import static stubserver.Store.intOf;
import static stubserver.Store.str;

final class Learning {
    private Learning() {
    }

    // ------------------------------------------------------------------ guides

    static Map<String, Object> guideOr404(Store s, String id) {
        Map<String, Object> g = s.seedById("guides", "guide_id", id);
        if (g == null) throw fail("攻略不存在");
        return g;
    }

    static Map<String, Object> guide(Store s, Map<String, Object> g, Req r, boolean withColumn) {
        String id = str(g.get("guide_id"));
        int comments = 0;
        for (Map<String, Object> c : s.guideComments) if (str(c.get("guide_id")).equals(id)) comments++;
        User service = s.users.get(intOf(g.get("service_id"), -1));
        String cover = r.abs(str(g.get("cover")));
        Map<String, Object> m = map("guide_id", id, "title", str(g.get("title")), "tag", str(g.get("tag")),
                "weiba_id", str(g.get("weiba_id")), "cover_img", cover, "small_img", cover,
                "service_id", service == null ? "" : str(service.uid), "service_name", service == null ? "" : service.uname,
                "service_img", service == null ? "" : s.avatar(service, r), "comment_count", comments,
                "is_collect", r.user != null && s.guideCollects.getOrDefault(r.user.uid, Set.of()).contains(id) ? 1 : 0,
                "weixin_title", str(g.get("title")), "weixin_pic", cover, "weixin_desc", str(g.get("desc")),
                "weixin_url", r.base + "/index.php?app=webapp&mod=Guide&act=showChapterInfo&guide_id=" + id,
                "recommend_name", "", "recommend_img", "", "recommend_url", "");
        if (withColumn) {
            List<Object> column = new ArrayList<>();
            int num = 0;
            for (Map<String, Object> ch : Store.list(g.get("chapters"))) {
                List<Object> child = new ArrayList<>();
                int sub = 0;
                for (Map<String, Object> c : Store.list(ch.get("child"))) {
                    child.add(map("num", ++sub, "title", str(c.get("title")), "guide_id", id,
                            "chapter_id", str(ch.get("chapter_id")), "grade", 2, "child", new ArrayList<>()));
                }
                column.add(map("num", ++num, "title", str(ch.get("title")), "guide_id", id,
                        "chapter_id", str(ch.get("chapter_id")), "grade", 1, "child", child));
            }
            m.put("column", column);
        }
        return m;
    }

    static Map<String, Object> guideList(Store s, Req r, List<Map<String, Object>> all) {
        int count = r.count(20);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> g : Req.slice(all, r.page(), count)) data.add(guide(s, g, r, false));
        return map("status", 1, "totalRows", all.size(), "totalPages", Req.pages(all.size(), count),
                "count", count, "nowPage", r.page(), "data", data);
    }

    static Map<String, Object> guideComment(Store s, Map<String, Object> c, Req r) {
        User u = s.users.get(intOf(c.get("uid"), -1));
        return map("comment_id", str(c.get("comment_id")), "uid", str(u.uid), "uname", u.uname,
                "avatar_big", s.avatar(u, r), "avatar_original", s.avatar(u, r), "content", str(c.get("content")),
                "ctime", Store.fmt(((Number) c.get("ctime")).longValue()), "to_comment_id", str(c.get("to_comment_id")),
                "to_uid", str(c.get("to_uid")));
    }

    // ------------------------------------------------------------------ lectures

    static Map<String, Object> lectureOr404(Store s, String id) {
        Map<String, Object> l = s.seedById("lectures", "lecture_id", id);
        if (l == null) throw fail("讲座不存在");
        return l;
    }

    static Map<String, Object> lectureList(Store s, Req r, List<Map<String, Object>> all) {
        int count = r.count(20);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> l : Req.slice(all, r.page(), count)) data.add(s.lecture(l, r));
        return map("status", 1, "totalPages", Req.pages(all.size(), count), "data", data);
    }

    // ------------------------------------------------------------------ Q&A

    static Map<String, Object> senior(Store s, User u, Req r) {
        int received = 0, replied = 0, gifts = 0;
        for (Map<String, Object> q : s.questions.values()) {
            if (intOf(q.get("answer_user_id"), -1) != u.uid) continue;
            received++;
            if (!str(q.get("answer_info")).isEmpty()) replied++;
        }
        for (Map<String, Object> g : s.giftsSent) if (intOf(g.get("to"), -1) == u.uid) gifts += intOf(g.get("num"), 0);
        Map<String, Object> m = s.userBrief(u, r);
        m.put("ask_id", str(u.uid));
        m.put("received_gift_count", gifts);
        m.put("received_question_count", received);
        m.put("reply_question_count", replied);
        return m;
    }

    static Map<String, Object> question(Store s, Map<String, Object> q, Req r) {
        int id = intOf(q.get("question_id"), 0);
        User asker = s.users.get(intOf(q.get("question_user_id"), -1));
        User answerer = s.users.get(intOf(q.get("answer_user_id"), -1));
        int comments = 0;
        for (Map<String, Object> c : s.questionComments) if (intOf(c.get("question_id"), -1) == id) comments++;
        Set<Integer> diggs = s.questionDiggs.getOrDefault(id, new HashSet<>());
        return map("question_id", str(id), "ask_id", str(q.get("ask_id")), "question_info", str(q.get("question_info")),
                "question_user_id", str(asker.uid), "answer_user_id", str(answerer.uid),
                "answer_info", str(q.get("answer_info")), "comment_count", comments, "digg_count", diggs.size(),
                "ctime", q.get("ctime"), "utime", q.get("utime"), "question_avatar_big", s.avatar(asker, r),
                "question_uname", asker.uname, "answer_uname", answerer.uname, "answer_avatar_big", s.avatar(answerer, r),
                "answer_icon_only", s.groupIcon(answerer, r), "is_digg", r.user != null && diggs.contains(r.user.uid) ? 1 : 0);
    }

    static Map<String, Object> questionOr404(Store s, String id) {
        Map<String, Object> q = s.questions.get(intOf(id, -1));
        if (q == null) throw fail("该问题不存在");
        return q;
    }

    static void register(Map<String, StubServer.Handler> routes, Store s) {
        // ---------------------------------------------------------------- Guide
        routes.put("Guide/getGuideList", r -> {
            String tag = r.str("tag"), title = r.str("title");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> g : s.seedList("guides")) {
                if (!tag.isEmpty() && !str(g.get("tag")).equals(tag) && !str(g.get("title")).contains(tag)) continue;
                if (!title.isEmpty() && !str(g.get("title")).contains(title)) continue;
                all.add(g);
            }
            return guideList(s, r, all);
        });
        routes.put("Guide/getMyGuideList", r -> {
            User me = r.me();
            List<Map<String, Object>> all = new ArrayList<>();
            List<String> ids = new ArrayList<>(s.guideCollects.getOrDefault(me.uid, new LinkedHashSet<>()));
            Collections.reverse(ids);
            for (String id : ids) {
                Map<String, Object> g = s.seedById("guides", "guide_id", id);
                if (g != null) all.add(g);
            }
            return guideList(s, r, all);
        });
        routes.put("Guide/getGuideTagList", r -> map("status", 1, "data", s.seed.getOrDefault("guide_tags", new ArrayList<>())));
        routes.put("Guide/addGuideCollection", r -> {
            User me = r.me();
            String id = str(guideOr404(s, r.str("guide_id")).get("guide_id"));
            if (!s.guideCollects.computeIfAbsent(me.uid, k -> new LinkedHashSet<>()).add(id)) throw fail("您已经收藏过了");
            return ok("收藏成功");
        });
        routes.put("Guide/removeGuideCollection", r -> {
            User me = r.me();
            if (!s.guideCollects.getOrDefault(me.uid, new LinkedHashSet<>()).remove(r.str("guide_id"))) throw fail("您还没有收藏");
            return ok("已取消收藏");
        });
        routes.put("Guide/getGuideInfo", r -> map("status", 1, "data", guide(s, guideOr404(s, r.str("guide_id")), r, true)));
        routes.put("Guide/getCommentList", r -> {
            Map<String, Object> g = guideOr404(s, r.str("guide_id"));
            List<Object> list = new ArrayList<>();
            for (int i = s.guideComments.size() - 1; i >= 0; i--) {
                Map<String, Object> c = s.guideComments.get(i);
                if (str(c.get("guide_id")).equals(str(g.get("guide_id")))) list.add(guideComment(s, c, r));
            }
            return map("status", 1, "alist", list, "aobj", guide(s, g, r, false));
        });
        routes.put("Guide/addGuideComment", r -> {
            User me = r.me();
            Map<String, Object> g = guideOr404(s, r.str("guide_id"));
            String content = r.need("content", "评论内容不能为空");
            String to = r.str("toCommentId");
            String toUid = "";
            for (Map<String, Object> c : s.guideComments) if (str(c.get("comment_id")).equals(to)) toUid = str(c.get("uid"));
            Map<String, Object> c = map("comment_id", str(s.newId()), "guide_id", str(g.get("guide_id")), "uid", me.uid,
                    "content", content, "ctime", Store.now(), "to_comment_id", toUid.isEmpty() ? "" : to, "to_uid", toUid);
            s.guideComments.add(c);
            return okData("评论成功", guideComment(s, c, r));
        });

        // ---------------------------------------------------------------- Lecture
        routes.put("Lecture/getPublicLectureList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> l : s.seedList("lectures")) if (intOf(l.get("recommend"), 0) == 1) all.add(l);
            return lectureList(s, r, all);
        });
        routes.put("Lecture/getLectureList", r -> {
            String title = r.str("title"), tag = r.str("tag"), teacher = r.str("teacher_id");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> l : s.seedList("lectures")) {
                if (!title.isEmpty() && !str(l.get("title")).contains(title)) continue;
                if (!tag.isEmpty() && !str(l.get("tag")).equals(tag)) continue;
                if (!teacher.isEmpty() && !str(l.get("teacher_id")).equals(teacher)) continue;
                all.add(l);
            }
            return lectureList(s, r, all);
        });
        routes.put("Lecture/getLectureInfo", r -> top(s.lecture(lectureOr404(s, r.str("lecture_id")), r)));
        routes.put("Lecture/addLectureUser", r -> {
            User me = r.me();
            Map<String, Object> l = lectureOr404(s, r.str("lecture_id"));
            int id = intOf(l.get("lecture_id"), 0);
            Map<Integer, Integer> applied = s.lectureUsers.computeIfAbsent(id, k -> new LinkedHashMap<>());
            if (applied.containsKey(me.uid)) throw fail("您已经报名了");
            if (intOf(l.get("play_status"), 0) == 5) throw fail("讲座已结束");
            if (intOf(l.get("need_coupon"), 0) == 1) {
                if (me.coupon < 1) return map("status", 3, "info", "报名需要听课券", "msg", "报名需要听课券");
                me.coupon--;
                s.record(me.uid, "报名讲座《" + str(l.get("title")) + "》", 0, -1);
            }
            applied.put(me.uid, intOf(l.get("need_audit"), 0) == 1 ? 1 : 3);
            return ok(intOf(l.get("need_audit"), 0) == 1 ? "报名成功，等待审核" : "报名成功");
        });
        routes.put("Lecture/submitLectureUserLog", r -> {
            lectureOr404(s, r.str("lecture_id"));
            s.lectureLogs.add(map("uid", r.myUid(), "lecture_id", r.str("lecture_id"), "action_type", r.num("action_type", 0),
                    "ctime", Store.now()));
            return ok("已记录");
        });
        // The chat room the server made for a lecture (the IM replacement asks for it on first entry).
        routes.put("Nim/chatRoom", r -> {
            for (Map<String, Object> l : s.seedList("lectures")) {
                if (!r.str("room_id").isEmpty() && r.str("room_id").equals(str(l.get("im_chatroom_id")))) {
                    return okData("", map("roomid", r.str("room_id"), "name", str(l.get("title")), "creator", str(l.get("teacher_id"))));
                }
            }
            throw fail("该聊天室不存在");
        });
        routes.put("Lecture/getShareLectureInviteCode", r -> {
            User me = r.me();
            lectureOr404(s, r.str("lecture_id"));
            return okData("", map("invite_code", me.inviteCode));
        });

        // ---------------------------------------------------------------- Ask
        routes.put("Ask/getAskList", r -> {
            List<Object> all = new ArrayList<>();
            for (User u : s.users.values()) if (u.isSenior == 1) all.add(senior(s, u, r));
            return map("status", 1, "data", map("data", Req.slice(all, r.page(), r.count(20)), "totalPages", Req.pages(all.size(), r.count(20))));
        });
        routes.put("Ask/getQuestionList", r -> {
            User senior = s.userOr404(r.str("user_id"));
            List<Object> all = new ArrayList<>();
            List<Map<String, Object>> qs = new ArrayList<>(s.questions.values());
            Collections.reverse(qs);
            for (Map<String, Object> q : qs) if (intOf(q.get("answer_user_id"), -1) == senior.uid) all.add(question(s, q, r));
            int count = r.count(20);
            return map("status", 1, "user_info", senior(s, senior, r), "ask_list", map("count", all.size(),
                    "totalPages", Req.pages(all.size(), count), "nowPage", r.page(), "data", Req.slice(all, r.page(), count)));
        });
        routes.put("Ask/addQuestionInfo", r -> {
            User me = r.me();
            User senior = s.userOr404(r.str("answer_user_id"));
            if (senior.uid == me.uid) throw fail("不能向自己提问");
            if (senior.isSenior != 1) throw fail("只能向学长提问");
            String info = r.need("question_info", "请输入问题");
            int id = s.newId();
            s.questions.put(id, map("question_id", id, "ask_id", r.str("ask_id").isEmpty() ? str(senior.uid) : r.str("ask_id"),
                    "question_user_id", me.uid, "answer_user_id", senior.uid, "question_info", info, "answer_info", "",
                    "ctime", Store.now(), "utime", Store.now()));
            return okData("提问成功", map("question_id", str(id)));
        });
        routes.put("Ask/getOneAskInfo", r -> okData("", question(s, questionOr404(s, r.str("question_id")), r)));
        routes.put("Ask/getCommentList", r -> {
            Map<String, Object> q = questionOr404(s, r.str("question_id"));
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> c : s.questionComments) {
                if (intOf(c.get("question_id"), -1) != intOf(q.get("question_id"), -2)) continue;
                User u = s.users.get(intOf(c.get("comment_user_id"), -1));
                User to = s.users.get(intOf(c.get("to_user_id"), -1));
                all.add(map("comment_id", str(c.get("comment_id")), "question_id", str(c.get("question_id")),
                        "comment_info", str(c.get("comment_info")), "comment_user_id", str(u.uid),
                        "to_user_id", to == null ? "" : str(to.uid), "utime", c.get("utime"),
                        "comment_user_uname", u.uname, "comment_avatar_big", s.avatar(u, r), "isSenior", u.isSenior,
                        "to_user_uname", to == null ? "" : to.uname));
            }
            int count = r.count(20);
            return map("status", 1, "data", map("data", Req.slice(all, r.page(), count), "totalPages", Req.pages(all.size(), count)));
        });
        routes.put("Ask/addQuestionAnswer", r -> {
            User me = r.me();
            Map<String, Object> q = questionOr404(s, r.str("question_id"));
            if (intOf(q.get("answer_user_id"), -1) != me.uid) throw fail("只有被提问的学长可以回答");
            if (!str(q.get("answer_info")).isEmpty()) throw fail("该问题已回答");
            q.put("answer_info", r.need("answer_info", "请输入回答"));
            q.put("utime", Store.now());
            return ok("回答成功");
        });
        routes.put("Ask/addQuestionComment", r -> {
            User me = r.me();
            Map<String, Object> q = questionOr404(s, r.str("question_id"));
            s.questionComments.add(map("comment_id", s.newId(), "question_id", q.get("question_id"),
                    "comment_info", r.need("comment_info", "请输入评论"), "comment_user_id", me.uid,
                    "to_user_id", r.str("to_user_id"), "utime", Store.now()));
            return ok("评论成功");
        });
        routes.put("Ask/addQuestionDigg", r -> {
            User me = r.me();
            Map<String, Object> q = questionOr404(s, r.str("question_id"));
            if (!s.questionDiggs.computeIfAbsent(intOf(q.get("question_id"), 0), k -> new HashSet<>()).add(me.uid)) throw fail("您已经赞过了");
            return ok("赞成功");
        });
        routes.put("Ask/delQuestionDigg", r -> {
            User me = r.me();
            Map<String, Object> q = questionOr404(s, r.str("question_id"));
            if (!s.questionDiggs.getOrDefault(intOf(q.get("question_id"), 0), new HashSet<>()).remove(me.uid)) throw fail("您还没有赞过");
            return ok("已取消赞");
        });
    }
}
