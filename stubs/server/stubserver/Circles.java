// Replacement for the app's backend server (not available): circles and their posts — Group (circle lists, follow, members, posts, publish, delete) and Post (post detail, storeys and replies, likes, collects, share info, my and collected posts, experience/digest lists and tags).
package stubserver;

import stubserver.Store.Circle;
import stubserver.Store.Post;
import stubserver.Store.Storey;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Req.fail;
import static stubserver.Req.map;
import static stubserver.Req.mark;
import static stubserver.Req.ok;
import static stubserver.Req.okData;
import static stubserver.Req.unmark;
import static stubserver.Store.intOf;
import static stubserver.Store.str;

/**
 * Registers route handlers for circle and post actions against a shared in-memory Store. Each
 * handler looks up records by a parsed id and throws Req.fail with a message when a circle, post
 * or storey is missing or a permission check fails; otherwise it returns maps built with the Req
 * helpers. Deleting a post only sets its deleted flag, so the lookups and listings skip flagged
 * posts instead of removing them. Post lists reverse the store's iteration order before paging
 * through tieziList, and hot lists are then re-sorted by score. Replies are Storey objects added
 * to a post and indexed in the store, with nested replies kept in each storey's replies list and
 * rendered recursively by storeyJson.
 */
final class Circles {
    private Circles() {
    }

    static Circle circleOr404(Store s, String id) {
        Circle c = s.circles.get(intOf(id, -1));
        if (c == null) throw fail("该圈子不存在");
        return c;
    }

    static Post postOr404(Store s, String id) {
        Post p = s.posts.get(intOf(id, -1));
        if (p == null || p.deleted) throw fail("该帖子不存在或已被删除");
        return p;
    }

    /** Activity score used for "hot": replies and likes. */
    static int score(Post p) {
        return p.storeys.size() * 2 + p.diggs.size() + p.collects.size();
    }

    /** A TieziList answer: header (the circle, if any), apage {data, totalPages}, _meta. */
    static Map<String, Object> tieziList(Store s, Req r, List<Post> all, Circle header) {
        int count = r.count(20);
        List<Object> data = new ArrayList<>();
        for (Post p : Req.slice(all, r.page(), count)) data.add(s.tiezi(p, r));
        int pages = Req.pages(all.size(), count);
        Map<String, Object> m = map("status", 1, "apage", map("data", data, "totalPages", pages),
                "_meta", map("totalPages", pages, "pageCount", pages));
        if (header != null) m.put("header", s.weiba(header, r));
        return m;
    }

    static List<String> defaultDigestTags(Store s) {
        List<String> all = new ArrayList<>();
        for (Object o : (List<?>) s.seed.getOrDefault("experience_tags", new ArrayList<>())) all.add(str(o));
        return new ArrayList<>(all.subList(0, Math.min(4, all.size())));
    }

    static void register(Map<String, StubServer.Handler> routes, Store s) {
        // ---------------------------------------------------------------- Group
        routes.put("Group/groupMyFollows", r -> {
            User who = r.str("uid").isEmpty() ? r.user : s.findUser(r.str("uid"));
            List<Object> all = new ArrayList<>();
            if (who != null) {
                for (Circle c : s.circles.values()) if (c.followers.containsKey(who.uid)) all.add(s.weiba(c, r));
            }
            int count = r.count(20);
            return map("status", 1, "_meta", map("pageCount", Req.pages(all.size(), count)), "items", Req.slice(all, r.page(), count));
        });
        routes.put("Group/groupList", r -> {
            Map<String, List<Object>> byType = new LinkedHashMap<>();
            for (Object t : (List<?>) s.seed.getOrDefault("circle_types", new ArrayList<>())) byType.put(str(t), new ArrayList<>());
            for (Circle c : s.circles.values()) byType.computeIfAbsent(c.type, k -> new ArrayList<>()).add(s.weiba(c, r));
            List<Object> items = new ArrayList<>();
            if (r.page() == 1) {
                for (Map.Entry<String, List<Object>> e : byType.entrySet()) {
                    if (!e.getValue().isEmpty()) items.add(map("name", e.getKey(), "items", e.getValue()));
                }
            }
            return map("status", 1, "items", items);
        });
        routes.put("Group/groupFollow", r -> {
            User me = r.me();
            Circle c = circleOr404(s, r.str("weiba_id"));
            return mark(c.followers, me.uid, "您已经加入了该圈子", "加入成功");
        });
        routes.put("Group/groupUnfollow", r -> {
            User me = r.me();
            Circle c = circleOr404(s, r.str("weiba_id"));
            if (c.adminUid == me.uid) throw fail("圈主不能退出圈子");
            return unmark(c.followers, me.uid, "您还没有加入该圈子", "已退出圈子");
        });
        routes.put("Group/getMemberList", r -> {
            Circle c = circleOr404(s, r.str("weiba_id"));
            List<Object> all = new ArrayList<>();
            for (Integer uid : c.followers.keySet()) {
                User u = s.users.get(uid);
                if (u != null) all.add(s.userBrief(u, r));
            }
            int count = r.count(20);
            return map("status", 1, "_meta", map("pageCount", Req.pages(all.size(), count)), "items", Req.slice(all, r.page(), count));
        });
        routes.put("Group/groupPostList", r -> {
            Circle c = r.str("weiba_id").isEmpty() ? null : circleOr404(s, r.str("weiba_id"));
            List<Post> all = new ArrayList<>();
            for (Post p : s.posts.values()) {
                if (p.deleted || (c != null && p.weibaId != c.id)) continue;
                if (r.num("digest", 0) == 1 && p.digest != 1) continue;
                if (r.num("hot", 0) == 1 && p.hot != 1 && score(p) < 3) continue;
                all.add(p);
            }
            Collections.reverse(all);
            if (r.num("hot", 0) == 1) all.sort((a, b) -> score(b) - score(a));
            return tieziList(s, r, all, c);
        });
        routes.put("Group/upload", r -> {
            User me = r.me();
            Circle c = circleOr404(s, r.str("weiba_id"));
            if (!c.followers.containsKey(me.uid)) throw fail("请先加入该圈子");
            String title = r.need("title", "请输入标题");
            String content = r.str("content");
            List<Req.Upload> pics = r.uploads("pic[");
            if (content.isEmpty() && pics.isEmpty()) throw fail("请输入内容");
            Post p = new Post();
            p.id = s.newId();
            p.weibaId = c.id;
            p.uid = me.uid;
            p.title = title;
            p.content = content;
            p.ctime = Store.now();
            for (Req.Upload up : pics) p.pics.add(s.saveUpload(up));
            s.posts.put(p.id, p);
            return okData("发布成功", s.tiezi(p, r));
        });
        routes.put("Group/groupPostCommentCreate", r -> {
            User me = r.me();
            Post p = postOr404(s, r.str("post_id"));
            return okData("评论成功", storeyJson(s, addStorey(s, p, me, r.need("content", "评论内容不能为空"), new ArrayList<>()), r));
        });
        routes.put("Group/doDeleteDenounce", r -> {
            User me = r.me();
            Post p = postOr404(s, r.str("post_id"));
            Circle c = s.circles.get(p.weibaId);
            if (p.uid != me.uid && (c == null || c.adminUid != me.uid)) throw fail("没有权限删除该帖子");
            p.deleted = true;
            return ok("删除成功");
        });

        // ---------------------------------------------------------------- Post
        routes.put("Post/getMyPostList", r -> {
            User me = r.me();
            List<Post> all = new ArrayList<>();
            for (Post p : s.posts.values()) if (!p.deleted && p.uid == me.uid) all.add(p);
            Collections.reverse(all);
            return tieziList(s, r, all, null);
        });
        routes.put("Post/getPostCollectionList", r -> {
            User me = r.me();
            List<Post> all = new ArrayList<>();
            for (Post p : s.posts.values()) if (!p.deleted && p.collects.containsKey(me.uid)) all.add(p);
            all.sort((a, b) -> Long.compare(b.collects.get(me.uid), a.collects.get(me.uid)));
            return tieziList(s, r, all, null);
        });
        routes.put("Post/getPostInfo", r -> {
            Post p = postOr404(s, r.str("post_id"));
            p.readCount++;
            Map<String, Object> t = s.tiezi(p, r);
            Map<String, Object> share = share(s, p, r);
            Map<String, Object> aobj = map("post_id", t.get("post_id"), "title", p.title, "post_uid", t.get("post_uid"),
                    "username", t.get("username"), "avatar_big", t.get("avatar_big"), "post_time", t.get("post_time"),
                    "digest_img", t.get("digest_img"), "digest_desc", t.get("digest_desc"), "weiba_id", t.get("weiba_id"),
                    "read_count", str(p.readCount), "reply_count", str(p.storeys.size()), "hot", str(p.hot),
                    "digest", str(p.digest), "is_collect", t.get("is_collect"), "digg_count", str(p.diggs.size()),
                    "is_digg", r.user != null && p.diggs.containsKey(r.user.uid) ? 1 : 0, "is_del", 0, "tag", p.tag);
            aobj.putAll(share);
            if (!"1".equals(r.str("remove_content"))) aobj.put("content", p.content);
            return map("status", 1, "aobj", aobj);
        });
        routes.put("Post/getSharePostInfo", r -> map("status", 1, "aobj", share(s, postOr404(s, r.str("post_id")), r)));
        routes.put("Post/addPostDigg", r -> {
            User me = r.me();
            Post p = postOr404(s, r.str("post_id"));
            return mark(p.diggs, me.uid, "您已经赞过了", "赞成功");
        });
        routes.put("Post/delPostDigg", r -> {
            User me = r.me();
            Post p = postOr404(s, r.str("post_id"));
            return unmark(p.diggs, me.uid, "您还没有赞过", "已取消赞");
        });
        routes.put("Post/addPostCollection", r -> {
            User me = r.me();
            Post p = postOr404(s, r.str("post_id"));
            return mark(p.collects, me.uid, "您已经收藏过了", "收藏成功");
        });
        routes.put("Post/delPostCollection", r -> {
            User me = r.me();
            Post p = postOr404(s, r.str("post_id"));
            return unmark(p.collects, me.uid, "您还没有收藏", "已取消收藏");
        });
        routes.put("Post/addPostStorey", r -> {
            User me = r.me();
            Post p = postOr404(s, r.str("post_id"));
            return okData("回复成功", storeyJson(s, addStorey(s, p, me, r.need("content", "回复内容不能为空"), new ArrayList<>()), r));
        });
        routes.put("Post/uploadCommentImg", r -> {
            User me = r.me();
            Post p = postOr404(s, r.str("post_id"));
            List<String> pics = new ArrayList<>();
            for (Req.Upload up : r.uploads("pic[")) pics.add(s.saveUpload(up));
            if (pics.isEmpty() && r.str("content").isEmpty()) throw fail("回复内容不能为空");
            return okData("回复成功", storeyJson(s, addStorey(s, p, me, r.str("content"), pics), r));
        });
        routes.put("Post/addStoreyReplay", r -> {
            User me = r.me();
            Storey st = s.storeys.get(intOf(r.str("reply_id"), -1));
            if (st == null) throw fail("该楼层不存在");
            postOr404(s, str(st.postId));
            Storey reply = new Storey();
            reply.id = s.newId();
            reply.postId = st.postId;
            reply.uid = me.uid;
            reply.content = r.need("content", "回复内容不能为空");
            reply.ctime = Store.now();
            st.replies.add(reply);
            return okData("回复成功", storeyJson(s, reply, r));
        });
        routes.put("Post/requestOpenWeiba", r -> {
            User me = r.me();
            String school = r.need("school_id", "请选择学校");
            s.requests.add(map("uid", me.uid, "kind", "open_weiba", "school_id", school,
                    "school_cnname", r.str("school_cnname"), "reason", r.str("reason"), "ctime", Store.now()));
            return ok("申请已提交，请等待审核");
        });
        routes.put("Post/getAllDigestTagList", r -> map("status", 1, "alist", s.seed.getOrDefault("experience_tags", new ArrayList<>())));
        routes.put("Post/getMyDigestTagList", r -> {
            List<String> tags = r.user == null || r.user.digestTags.isEmpty() && !r.user.digestTagsSet
                    ? defaultDigestTags(s) : r.user.digestTags;
            return map("status", 1, "alist", tags);
        });
        routes.put("Post/updateMyDigestTag", r -> {
            User me = r.me();
            me.digestTags.clear();
            for (String t : r.str("tags").split(",")) if (!t.trim().isEmpty()) me.digestTags.add(t.trim());
            me.digestTagsSet = true;
            return ok("保存成功");
        });
        StubServer.Handler digests = r -> {
            String tag = r.str("tag");
            User only = "getUserDigestList".equals(r.act) ? s.userOr404(r.str("user_id")) : null;
            List<Object> all = new ArrayList<>();
            List<Post> list = new ArrayList<>(s.posts.values());
            Collections.reverse(list);
            for (Post p : list) {
                if (p.deleted || p.digest != 1) continue;
                if (only != null && p.uid != only.uid) continue;
                if (!tag.isEmpty() && !tag.equals("null") && !tag.equals("全部") && !tag.equals(p.tag)) continue;
                all.add(s.tiezi(p, r));
            }
            int count = r.count(20);
            int pages = Req.pages(all.size(), count);
            return map("status", 1, "totalPages", pages, "apage", map("totalPages", pages, "data", Req.slice(all, r.page(), count)));
        };
        routes.put("Post/getDigestPostList", digests);
        routes.put("Post/getUserDigestList", digests);
    }

    static Map<String, Object> share(Store s, Post p, Req r) {
        Map<String, Object> t = s.tiezi(p, r);
        String url = r.base + "/index.php?app=webapp&mod=Weiba&act=showPostInfo&post_id=" + p.id;
        String pic = str(t.get("cover_image"));
        return map("weixin_title", p.title, "weixin_pic", pic.isEmpty() ? t.get("avatar_big") : pic,
                "weixin_desc", Store.cut(p.content, 60), "weixin_url", url);
    }

    static Storey addStorey(Store s, Post p, User me, String content, List<String> pics) {
        Storey st = new Storey();
        st.id = s.newId();
        st.postId = p.id;
        st.uid = me.uid;
        st.content = content;
        st.ctime = Store.now();
        st.pics.addAll(pics);
        p.storeys.add(st);
        s.storeys.put(st.id, st);
        return st;
    }

    static Map<String, Object> storeyJson(Store s, Storey st, Req r) {
        User u = s.users.get(st.uid);
        List<String> pics = new ArrayList<>();
        for (String pic : st.pics) pics.add(r.abs(pic));
        List<Object> replies = new ArrayList<>();
        for (Storey x : st.replies) replies.add(storeyJson(s, x, r));
        return map("reply_id", str(st.id), "post_id", str(st.postId), "uid", str(st.uid), "uname", u.uname,
                "avatar_big", s.avatar(u, r), "content", st.content, "ctime", Store.fmt(st.ctime), "pics", pics,
                "replies", replies);
    }
}
