// Replacement for the app's backend server (not available): feeds — WeiboStatuses (timelines, publish with pictures, detail, delete, report, comments and replies, likes, collects, share info) and Application (the square's home info and recommend list).
package stubserver;

import stubserver.Store.Comment;
import stubserver.Store.Feed;
import stubserver.Store.Post;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Req.fail;
import static stubserver.Req.map;
import static stubserver.Req.mark;
import static stubserver.Req.ok;
import static stubserver.Req.okData;
import static stubserver.Req.unmark;
import static stubserver.Req.top;
import static stubserver.Store.intOf;
import static stubserver.Store.str;

/**
 * Registers feed, comment and square handlers over the same Store. Feeds and comments are looked
 * up by a parsed id and marked deleted rather than removed. They are rendered through feed and
 * comment, which recount comments and resolve picture URLs with Req.abs on every call. Comments
 * have two levels: a reply to any comment takes the top comment's id as its parentId. The comments
 * route therefore lists either the top level (parent 0, reversed, with children) or one parent's
 * replies. Friends-circle feeds reach the public timeline only for their author and the author's
 * friends. They never enter the recommend list, which joins recommended lectures, digest posts,
 * all circles and public feeds and pages them 20 at a time.
 */
final class Feeds {
    private Feeds() {
    }

    static Map<String, Object> attach(String pic, Req r) {
        String url = r.abs(pic);
        return map("attach_url", url, "attach_small", url, "attach_medium", url, "attach_middle", url,
                "attach_middle_box", url);
    }

    /** A feed as PostFragment and the detail page read it. */
    static Map<String, Object> feed(Store s, Feed f, Req r) {
        User u = s.users.get(f.uid);
        int comments = 0;
        for (Comment c : s.comments.values()) if (!c.deleted && c.feedId == f.id) comments++;
        List<Map<String, Object>> attach = new ArrayList<>();
        for (String pic : f.pics) attach.add(attach(pic, r));
        String av = s.avatar(u, r);
        String shareUrl = r.base + "/index.php?app=webapp&mod=Feed&act=show&feed_id=" + f.id;
        return map("feed_id", str(f.id), "uid", str(f.uid), "uname", u.uname, "type", f.type,
                "feed_content", f.content, "ctime", Store.fmt(f.ctime), "publish_time", Store.fmt(f.ctime),
                "avatar_big", av, "avatar_middle", av, "post_ugroup_icon", s.groupIcon(u, r), "sex", str(u.sex),
                "abroad_status", str(u.abroadStatus), "abroad_academy", s.academyName(u),
                "is_digg", r.user != null && f.diggs.containsKey(r.user.uid) ? 1 : 0,
                "is_coll", r.user != null && f.favs.containsKey(r.user.uid) ? 1 : 0,
                "comment_count", str(comments), "digg_count", str(f.diggs.size()), "attach", attach,
                "is_friends_circle", f.friendsCircle,
                "weixin_title", u.uname + "的动态", "weixin_pic", f.pics.isEmpty() ? av : r.abs(f.pics.get(0)),
                "weixin_desc", Store.cut(f.content, 60), "weixin_url", shareUrl);
    }

    static Map<String, Object> comment(Store s, Comment c, Req r, boolean withChildren) {
        User u = s.users.get(c.uid);
        String av = s.avatar(u, r);
        Map<String, Object> m = map("comment_id", str(c.id), "row_id", str(c.feedId), "uid", str(c.uid),
                "app_uid", str(s.feeds.get(c.feedId).uid), "content", c.content, "ctime", str(c.ctime),
                "digg_count", str(c.diggs.size()), "is_digg", r.user != null && c.diggs.containsKey(r.user.uid) ? 1 : 0,
                "to_comment_id", str(c.toCommentId), "to_uid", str(c.toUid),
                "user_info", map("uid", str(u.uid), "uname", u.uname, "sex", str(u.sex),
                        "abroad_status", str(u.abroadStatus), "abroad_academy", s.academyName(u),
                        "avatar_small", av, "avatar_middle", av, "avatar_url", av));
        if (withChildren) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Comment x : s.comments.values()) {
                if (!x.deleted && x.parentId == c.id) children.add(comment(s, x, r, false));
            }
            m.put("child_list", children);
        }
        return m;
    }

    static Feed feedOr404(Store s, String id) {
        Feed f = s.feeds.get(intOf(id, -1));
        if (f == null || f.deleted) throw fail("该动态不存在或已被删除");
        return f;
    }

    static List<Object> feedPage(Store s, Req r, List<Feed> all) {
        Collections.reverse(all);
        List<Object> out = new ArrayList<>();
        for (Feed f : Req.slice(all, r.page(), r.count(20))) out.add(feed(s, f, r));
        return out;
    }

    static void register(Map<String, StubServer.Handler> routes, Store s) {
        routes.put("WeiboStatuses/public_timeline", r -> {
            List<Feed> all = new ArrayList<>();
            for (Feed f : s.feeds.values()) {
                if (f.deleted) continue;
                if (f.friendsCircle == 1 && (r.user == null || (r.user.uid != f.uid && !r.user.friends.contains(f.uid)))) continue;
                all.add(f);
            }
            return feedPage(s, r, all);
        });
        routes.put("WeiboStatuses/favorite_feed", r -> {
            User me = r.me();
            List<Feed> all = new ArrayList<>();
            for (Feed f : s.feeds.values()) if (!f.deleted && f.favs.containsKey(me.uid)) all.add(f);
            all.sort((a, b) -> Long.compare(a.favs.get(me.uid), b.favs.get(me.uid)));
            return feedPage(s, r, all);
        });
        routes.put("WeiboStatuses/user_timeline", r -> {
            User u = r.str("user_id").isEmpty() && r.str("user_name").isEmpty() ? r.me()
                    : s.userOr404(r.str("user_id").isEmpty() ? r.str("user_name") : r.str("user_id"));
            List<Feed> all = new ArrayList<>();
            for (Feed f : s.feeds.values()) if (!f.deleted && f.uid == u.uid) all.add(f);
            return feedPage(s, r, all);
        });
        routes.put("WeiboStatuses/show", r -> top(feed(s, feedOr404(s, r.str("id")), r)));
        StubServer.Handler publish = r -> {
            User me = r.me();
            String content = r.str("content");
            List<Req.Upload> pics = r.uploads("pic[");
            if (content.isEmpty() && pics.isEmpty()) throw fail("内容不能为空");
            if (pics.size() > 9) throw fail("最多上传9张图片");
            Feed f = new Feed();
            f.id = s.newId();
            f.uid = me.uid;
            f.content = content;
            f.type = pics.isEmpty() ? "post" : "postimage";
            f.friendsCircle = r.num("is_friends_circle", 0);
            f.ctime = Store.now();
            for (Req.Upload up : pics) f.pics.add(s.saveUpload(up));
            s.feeds.put(f.id, f);
            return okData("发布成功", feed(s, f, r));
        };
        routes.put("WeiboStatuses/update", publish);
        routes.put("WeiboStatuses/upload", publish);
        routes.put("WeiboStatuses/destroy", r -> {
            User me = r.me();
            Feed f = feedOr404(s, r.str("id"));
            if (f.uid != me.uid) throw fail("只能删除自己的动态");
            f.deleted = true;
            return ok("删除成功");
        });
        routes.put("WeiboStatuses/do_denounce", r -> {
            User me = r.me();
            String from = r.str("from"), aid = r.need("aid", "举报对象不存在");
            if ("feed".equals(from)) feedOr404(s, aid);
            else if (s.posts.get(intOf(aid, -1)) == null) throw fail("该帖子不存在");
            for (Map<String, Object> rep : s.reports) {
                if (intOf(rep.get("uid"), 0) == me.uid && from.equals(rep.get("from")) && aid.equals(rep.get("aid"))) {
                    throw fail("您已经举报过了");
                }
            }
            s.reports.add(map("uid", me.uid, "from", from, "aid", aid, "fuid", r.str("fuid"),
                    "reason", r.str("reason"), "content", r.str("content"), "ctime", Store.now()));
            return ok("举报成功，我们会尽快处理");
        });
        routes.put("WeiboStatuses/add_digg", r -> {
            User me = r.me();
            Feed f = feedOr404(s, r.str("feed_id"));
            return mark(f.diggs, me.uid, "您已经赞过了", "赞成功");
        });
        routes.put("WeiboStatuses/del_digg", r -> {
            User me = r.me();
            Feed f = feedOr404(s, r.str("feed_id"));
            return unmark(f.diggs, me.uid, "您还没有赞过", "已取消赞");
        });
        routes.put("WeiboStatuses/favorite_create", r -> {
            User me = r.me();
            Feed f = feedOr404(s, r.str("source_id"));
            return mark(f.favs, me.uid, "您已经收藏过了", "收藏成功");
        });
        routes.put("WeiboStatuses/favorite_destroy", r -> {
            User me = r.me();
            Feed f = feedOr404(s, r.str("source_id"));
            return unmark(f.favs, me.uid, "您还没有收藏", "已取消收藏");
        });
        routes.put("WeiboStatuses/comment", r -> {
            User me = r.me();
            Feed f = feedOr404(s, r.str("row_id"));
            String content = r.need("content", "评论内容不能为空");
            Comment c = new Comment();
            c.id = s.newId();
            c.feedId = f.id;
            c.uid = me.uid;
            c.content = content;
            c.ctime = Store.now();
            Comment target = s.comments.get(intOf(r.str("to_comment_id"), -1));
            if (target != null && !target.deleted && target.feedId == f.id) {
                c.toCommentId = target.id;
                c.parentId = target.parentId != 0 ? target.parentId : target.id;
                c.toUid = intOf(r.str("to_uid"), target.uid);
            }
            s.comments.put(c.id, c);
            return okData("评论成功", comment(s, c, r, true));
        });
        routes.put("WeiboStatuses/comments", r -> {
            Feed f = feedOr404(s, r.str("id"));
            int parent = intOf(r.str("comment_id"), 0);
            List<Comment> all = new ArrayList<>();
            for (Comment c : s.comments.values()) {
                if (!c.deleted && c.feedId == f.id && c.parentId == parent) all.add(c);
            }
            if (parent == 0) Collections.reverse(all);
            List<Object> out = new ArrayList<>();
            for (Comment c : Req.slice(all, r.page(), r.count(20))) out.add(comment(s, c, r, parent == 0));
            return out;
        });
        routes.put("WeiboStatuses/getCommentInfo", r -> {
            Comment c = s.comments.get(intOf(r.str("comment_id"), -1));
            if (c == null || c.deleted) throw fail("该评论不存在");
            return top(comment(s, c, r, false));
        });
        routes.put("WeiboStatuses/addCommentDigg", r -> {
            User me = r.me();
            Comment c = s.comments.get(intOf(r.str("comment_id"), -1));
            if (c == null || c.deleted) throw fail("该评论不存在");
            return mark(c.diggs, me.uid, "您已经赞过了", "赞成功");
        });
        routes.put("WeiboStatuses/delCommentDigg", r -> {
            User me = r.me();
            Comment c = s.comments.get(intOf(r.str("comment_id"), -1));
            if (c == null || c.deleted) throw fail("该评论不存在");
            return unmark(c.diggs, me.uid, "您还没有赞过", "已取消赞");
        });
        routes.put("WeiboStatuses/diggs", r -> {
            Feed f = feedOr404(s, r.str("id"));
            List<Object> users = new ArrayList<>();
            for (Integer uid : f.diggs.keySet()) users.add(s.userBrief(s.users.get(uid), r));
            return okData("", Req.slice(users, r.page(), r.count(20)));
        });
        routes.put("WeiboStatuses/favorites", r -> {
            Feed f = feedOr404(s, r.str("id"));
            List<Object> users = new ArrayList<>();
            for (Integer uid : f.favs.keySet()) users.add(s.userBrief(s.users.get(uid), r));
            return okData("", Req.slice(users, r.page(), r.count(20)));
        });
        routes.put("WeiboStatuses/getShareFeedInfo", r -> {
            Map<String, Object> f = feed(s, feedOr404(s, r.str("feed_id")), r);
            return map("status", 1, "aobj", map("weixin_title", f.get("weixin_title"), "weixin_pic", f.get("weixin_pic"),
                    "weixin_desc", f.get("weixin_desc"), "weixin_url", f.get("weixin_url")));
        });

        // ---------------------------------------------------------------- Application
        routes.put("Application/getHomeInfo", r -> {
            Map<String, Object> home = s.seedObj("home");
            List<Map<String, Object>> slides = new ArrayList<>();
            for (Map<String, Object> sl : Store.list(home.get("slides"))) {
                Map<String, Object> m = Store.copy(sl);
                m.put("image", r.abs(str(m.get("image"))));
                if ("url".equals(m.get("type"))) m.put("data", r.abs(str(m.get("data"))));
                slides.add(m);
            }
            Map<String, Object> advert = Store.copy(Store.obj(home.get("advert")));
            advert.put("image", r.abs(str(advert.get("image"))));
            if ("url".equals(advert.get("type"))) advert.put("data", r.abs(str(advert.get("data"))));
            List<Map<String, Object>> rec = recommends(s, r);
            return map("status", 1, "aobj", map("slide_list", slides, "advert_info", advert,
                    "recommend_list", map("data", Req.slice(rec, 1, 20), "totalPages", Req.pages(rec.size(), 20))));
        });
        routes.put("Application/getRecommendList", r -> {
            List<Map<String, Object>> rec = recommends(s, r);
            return map("status", 1, "apage", map("data", Req.slice(rec, r.page(), 20), "totalPages", Req.pages(rec.size(), 20)));
        });
    }

    /** The square's recommend rows: recommended lectures, digest posts, the circles, then the latest public feeds. */
    static List<Map<String, Object>> recommends(Store s, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : s.seedList("lectures")) {
            if (intOf(l.get("recommend"), 0) != 1) continue;
            Map<String, Object> data = s.lecture(l, r);
            out.add(map("type", "lecture", "image", "", "recommend_tag", str(l.get("recommend_tag")), "data", data));
        }
        List<Post> digests = new ArrayList<>();
        for (Post p : s.posts.values()) if (!p.deleted && p.digest == 1) digests.add(p);
        Collections.reverse(digests);
        for (Post p : digests) {
            out.add(map("type", "digest", "image", "", "recommend_tag", p.tag, "data", s.tiezi(p, r)));
        }
        for (Store.Circle c : s.circles.values()) {
            Map<String, Object> w = s.weiba(c, r);
            out.add(map("type", "weiba", "image", w.get("avatar_big"), "recommend_tag", c.type, "data", w));
        }
        List<Feed> feeds = new ArrayList<>();
        for (Feed f : s.feeds.values()) if (!f.deleted && f.friendsCircle == 0) feeds.add(f);
        Collections.reverse(feeds);
        for (Feed f : feeds) {
            Map<String, Object> data = feed(s, f, r);
            data.put("post_id", str(f.id));
            data.put("content", f.content);
            out.add(map("type", "weibo", "image", data.get("weixin_pic"), "recommend_tag", "动态", "data", data));
        }
        return out;
    }
}
