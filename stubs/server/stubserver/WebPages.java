// Replacement for the app's backend server (not available): the plain HTML pages the app opens as URLs (app=webapp): guide chapters, a circle post with its storeys, a storey's replies, and simple pages for the other links; and the web site's help pages (about, agreement).
package stubserver;

import stubserver.Store.Post;
import stubserver.Store.Storey;
import stubserver.Store.User;

import java.util.Map;

import static stubserver.Store.intOf;
import static stubserver.Store.str;

final class WebPages {
    private WebPages() {
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String page(Store s, Req r) {
        String key = r.mod + "/" + r.act;
        switch (key) {
            case "Guide/showChapterInfo":
                return chapter(s, r);
            case "Evaluate/index":
                return evaluate(s, r);
            case "Weiba/showPostInfo":
                return post(s, r);
            case "Weiba/showStoreyInfo":
                return storey(s, r);
            default:
                Map<String, Object> pages = s.seedObj("web_pages");
                String title = str(pages.get(r.mod));
                if (title.isEmpty()) title = "页面 " + key;
                return page(title, "<p>" + esc(title) + "</p><p>" + esc(str(pages.get(r.mod + "_text"))) + "</p>");
        }
    }

    /** The web site's help page /help/NAME.html (about, agreement): its title and lines; null if none. */
    static String help(Store s, String file) {
        Map<String, Object> pages = s.seedObj("web_pages");
        String name = "help/" + file.replace(".html", "");
        String title = str(pages.get(name));
        if (title.isEmpty()) return null;
        StringBuilder b = new StringBuilder();
        for (String line : str(pages.get(name + "_text")).split("\n")) b.append("<p>").append(esc(line)).append("</p>");
        return page(title, b.toString());
    }

    static String chapter(Store s, Req r) {
        Map<String, Object> g = s.seedById("guides", "guide_id", r.str("guide_id"));
        if (g == null) return page("攻略不存在", "");
        Map<String, Object> chapter = null;
        for (Map<String, Object> ch : Store.list(g.get("chapters"))) {
            if (chapter == null || str(ch.get("chapter_id")).equals(r.str("chapter_id"))) chapter = ch;
            if (str(ch.get("chapter_id")).equals(r.str("chapter_id"))) break;
        }
        if (chapter == null) return page(str(g.get("title")), "");
        StringBuilder b = new StringBuilder("<div>" + str(chapter.get("content")) + "</div>");
        int i = 0;
        for (Map<String, Object> c : Store.list(chapter.get("child"))) {
            b.append("<h3 id=\"child_").append(i++).append("\">").append(esc(str(c.get("title")))).append("</h3>")
                    .append("<div>").append(str(c.get("content"))).append("</div>");
        }
        return page(str(chapter.get("title")), b.toString());
    }

    /** The study evaluation of a senior: the links the app's questionnaire screen acts on. */
    static String evaluate(Store s, Req r) {
        User u = s.users.get(intOf(r.str("user_id"), -1));
        if (u == null) return page("用户不存在", "");
        String title = str(s.seedObj("web_pages").get("Evaluate")) + " · " + u.uname;
        return page(title, "<p>" + esc(str(s.seedObj("web_pages").get("Evaluate_text"))) + "</p>"
                + "<a href=\"app:dudu_title:" + esc(title) + "\">开始评估</a> "
                + "<a href=\"app:dudu_alert:评估已提交\">提交</a> "
                + "<a href=\"app:back_app:tiaozhuan:backs\">返回</a>");
    }

    static String post(Store s, Req r) {
        Post p = s.posts.get(intOf(r.str("post_id"), -1));
        if (p == null || p.deleted) return page("帖子不存在或已被删除", "");
        User author = s.users.get(p.uid);
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(esc(author.uname)).append(" · ").append(Store.fmt(p.ctime)).append("</p>");
        b.append("<div>").append(esc(p.content)).append("</div>");
        for (String pic : p.pics) b.append("<img src=\"").append(esc(r.abs(pic))).append("\" width=\"100%\">");
        b.append("<h3>回复 (").append(p.storeys.size()).append(")</h3>");
        int floor = 0;
        for (Storey st : p.storeys) {
            User u = s.users.get(st.uid);
            b.append("<div class=\"storey\"><p>").append(++floor).append("楼 ").append(esc(u.uname)).append(" · ")
                    .append(Store.fmt(st.ctime)).append("</p><p>").append(esc(st.content)).append("</p>");
            for (String pic : st.pics) b.append("<img src=\"").append(esc(r.abs(pic))).append("\" width=\"50%\">");
            for (Storey rep : st.replies) {
                b.append("<p>&nbsp;&nbsp;").append(esc(s.users.get(rep.uid).uname)).append(": ").append(esc(rep.content)).append("</p>");
            }
            b.append("<a href=\"").append(r.base).append("/index.php?app=webapp&mod=Weiba&act=showStoreyInfo&reply_id=")
                    .append(st.id).append("\">回复</a></div>");
        }
        return page(p.title, b.toString());
    }

    static String storey(Store s, Req r) {
        Storey st = s.storeys.get(intOf(r.str("reply_id"), -1));
        if (st == null) return page("楼层不存在", "");
        StringBuilder b = new StringBuilder("<p>" + esc(s.users.get(st.uid).uname) + ": " + esc(st.content) + "</p>");
        for (Storey rep : st.replies) {
            b.append("<p>").append(esc(s.users.get(rep.uid).uname)).append(": ").append(esc(rep.content)).append("</p>");
        }
        return page("楼层回复", b.toString());
    }
}
