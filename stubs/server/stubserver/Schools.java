// Replacement for the app's backend server (not available): schools from data.json — School (lists by country, rank, name; search; collected; rankings; majors; info cards; high-school details) and Academy (a school's users and alumni cards).
package stubserver;

import stubserver.Store.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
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

final class Schools {
    private Schools() {
    }

    static Map<String, Object> schoolOr404(Store s, String id) {
        Map<String, Object> m = s.seedById("schools", "school_id", id);
        if (m == null) throw fail("该学校不存在");
        return m;
    }

    /** {status, items, _meta{totalPages,pageCount}} — read as SchoolList or SchoolResultBean. */
    static Map<String, Object> schoolPage(Store s, Req r, List<Map<String, Object>> seeds) {
        int count = r.count(20);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> m : Req.slice(seeds, r.page(), count)) items.add(s.school(m, r));
        int pages = Req.pages(seeds.size(), count);
        return map("status", 1, "items", items, "_meta", map("totalPages", pages, "pageCount", pages));
    }

    static int rankIn(Map<String, Object> category, Object schoolId) {
        return intOf(Store.obj(category.get("ranks")).get(str(schoolId)), 0);
    }

    static Map<String, Object> card(String key, String title, Object... kv) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i + 1 < kv.length; i += 2) values.add(map("key", kv[i], "value", str(kv[i + 1]), "type", "text"));
        return map("key", key, "title", title, "type", 1, "value", values);
    }

    static void register(Map<String, StubServer.Handler> routes, Store s) {
        routes.put("School/getSchoolList", r -> {
            int country = r.num("country_id", 0);
            int type = r.num("school_type", 0);
            if (r.p.containsKey("type") && !r.p.containsKey("school_type")) type = r.num("type", 0) == 5 ? 2 : 0;
            int min = r.num("rank_min", 0), max = r.num("rank_max", 0);
            String name = r.str("school_name").toLowerCase();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : s.seedList("schools")) {
                int rank = intOf(m.get("rank"), 0);
                if (country > 0 && intOf(m.get("country_id"), 0) != country) continue;
                if (type > 0 && intOf(m.get("school_type"), 1) != type) continue;
                if (max > 0 && (rank < min || rank > max || rank == 0)) continue;
                if (!name.isEmpty() && !str(m.get("cn")).toLowerCase().contains(name) && !str(m.get("en")).toLowerCase().contains(name)) continue;
                list.add(m);
            }
            list.sort((a, b) -> rankKey(a) - rankKey(b));
            return schoolPage(s, r, list);
        });
        routes.put("School/getSchoolSearch", r -> {
            String key = r.str("key").toLowerCase();
            int type = r.num("type", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : s.seedList("schools")) {
                if (type == 5 && intOf(m.get("school_type"), 1) != 2) continue;
                if (type != 5 && type != 0 && intOf(m.get("school_type"), 1) != 1) continue;
                if (key.isEmpty() || str(m.get("cn")).toLowerCase().contains(key) || str(m.get("en")).toLowerCase().contains(key)) list.add(m);
            }
            return schoolPage(s, r, list);
        });
        routes.put("School/getMyCollectionList", r -> {
            User me = r.me();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Integer id : s.schoolCollects.getOrDefault(me.uid, new HashSet<>())) {
                Map<String, Object> m = s.seedById("schools", "school_id", id);
                if (m != null) list.add(m);
            }
            return schoolPage(s, r, list);
        });
        // Collecting a school (the detail's collect entry); the list above reads it.
        routes.put("School/addSchoolCollection", r -> {
            User me = r.me();
            schoolOr404(s, r.str("school_id"));
            if (!s.schoolCollects.computeIfAbsent(me.uid, k -> new java.util.LinkedHashSet<>()).add(r.num("school_id", 0))) throw fail("您已经收藏过了");
            return ok("收藏成功");
        });
        routes.put("School/delSchoolCollection", r -> {
            User me = r.me();
            if (!s.schoolCollects.getOrDefault(me.uid, new HashSet<>()).remove(r.num("school_id", 0))) throw fail("您还没有收藏");
            return ok("已取消收藏");
        });
        routes.put("School/getCategoryRankList", r -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> c : s.seedList("rank_categories")) {
                items.add(map("rank_category_id", intOf(c.get("rank_category_id"), 0), "rank_name", str(c.get("rank_name"))));
            }
            return map("status", 1, "items", items);
        });
        routes.put("School/getSchoolRankList", r -> {
            Map<String, Object> cat = s.seedById("rank_categories", "rank_category_id", r.num("rank_category_id", -1));
            if (cat == null) throw fail("该排行榜不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : s.seedList("schools")) if (rankIn(cat, m.get("school_id")) > 0) list.add(m);
            list.sort((a, b) -> rankIn(cat, a.get("school_id")) - rankIn(cat, b.get("school_id")));
            Map<String, Object> page = schoolPage(s, r, list);
            for (Object o : (List<?>) page.get("items")) {
                Map<String, Object> sb = Store.obj(o);
                sb.put("rank_num", rankIn(cat, sb.get("school_id")));
                sb.put("rank_category_name", str(cat.get("rank_name")));
                sb.put("school_rank_id", intOf(cat.get("rank_category_id"), 0));
            }
            return page;
        });
        routes.put("School/getRankInfoList", r -> {
            Map<String, Object> school = schoolOr404(s, r.str("school_id"));
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> cat : s.seedList("rank_categories")) {
                int rank = rankIn(cat, school.get("school_id"));
                if (rank == 0) continue;
                Map<String, Object> sb = s.school(school, r);
                sb.put("rank_num", rank);
                sb.put("rank_category_name", str(cat.get("rank_name")));
                sb.put("school_rank_id", intOf(cat.get("rank_category_id"), 0));
                items.add(sb);
            }
            return map("status", 1, "items", items, "_meta", map("totalPages", 1, "pageCount", 1));
        });
        routes.put("School/getCollegeSchoolInfos", r -> {
            Map<String, Object> school = schoolOr404(s, r.str("school_id"));
            Map<String, Object> sb = s.school(school, r);
            sb.put("navigation", navigation(s, school, r));
            Map<String, Object> out = top(sb);
            out.put("data", sb);
            return out;
        });
        routes.put("School/getHighSchoolProfile", r -> {
            Map<String, Object> school = schoolOr404(s, r.str("school_id"));
            return map("status", 1, "items", map("descption", "<p>" + str(school.get("desc")) + "</p>"));
        });
        routes.put("School/getHighSchoolInfo", r -> {
            Map<String, Object> m = schoolOr404(s, r.str("school_id"));
            List<Object> groups = new ArrayList<>();
            groups.add(map("groupName", "基本信息", "groupValue", List.of(
                    map("id", "1", "key", "学校名称", "value", str(m.get("cn")), "show_type", 1, "groupName", "基本信息", "type", "text"),
                    map("id", "2", "key", "英文名称", "value", str(m.get("en")), "show_type", 1, "groupName", "基本信息", "type", "text"),
                    map("id", "3", "key", "所在地区", "value", str(m.get("area")), "show_type", 1, "groupName", "基本信息", "type", "text"),
                    map("id", "4", "key", "建校时间", "value", str(m.get("year")), "show_type", 1, "groupName", "基本信息", "type", "text"))));
            groups.add(map("groupName", "费用", "groupValue", List.of(
                    map("id", "5", "key", "学费", "value", str(m.get("fee")), "show_type", 1, "groupName", "费用", "type", "text"))));
            return map("status", 1, "items", groups);
        });
        routes.put("School/getSchoolAdvisers", r -> {
            String name = r.str("school_cnname");
            List<Object> list = new ArrayList<>();
            for (User u : s.users.values()) {
                if (!u.categories.contains("留学顾问")) continue;
                if (!name.isEmpty() && u.academies.stream().noneMatch(a -> name.equals(str(a.get("academy_name"))))) continue;
                list.add(s.userBrief(u, r));
            }
            return Req.slice(list, r.page(), r.count(20));
        });
        routes.put("School/getMajorList", r -> {
            Map<String, Object> school = schoolOr404(s, r.str("school_id"));
            int edu = r.num("education_id", 0);
            String cat = r.str("major_category_id");
            List<Object> items = new ArrayList<>();
            Map<String, Object> cats = new LinkedHashMap<>();
            Set<Integer> edus = new java.util.LinkedHashSet<>();
            for (Map<String, Object> mj : s.seedList("majors")) {
                if (!((List<?>) mj.getOrDefault("schools", new ArrayList<>())).stream().anyMatch(x -> str(x).equals(str(school.get("school_id"))))) continue;
                edus.add(intOf(mj.get("education_id"), 0));
                if (edu != 0 && intOf(mj.get("education_id"), 0) != edu) continue;
                Map<String, Object> major = major(s, mj, school);
                cats.putIfAbsent(str(mj.get("major_category_id")), major);
                if (!cat.isEmpty() && !cat.equals(str(mj.get("major_category_id")))) continue;
                items.add(major);
            }
            List<Object> eduList = new ArrayList<>();
            for (Map<String, Object> e : s.seedList("educations")) {
                if (edus.contains(intOf(e.get("education_id"), -1))) eduList.add(e);
            }
            int count = r.count(20);
            int pages = Req.pages(items.size(), count);
            return map("status", 1, "items", Req.slice(items, r.page(), count),
                    "apply", map("newborn", intOf(school.get("newborn"), 1), "transfer", intOf(school.get("transfer"), 0)),
                    "navigation", map("major", new ArrayList<>(cats.values()), "education", eduList),
                    "_meta", map("totalPages", pages, "pageCount", pages));
        });
        routes.put("School/getMajorInfos", r -> {
            Map<String, Object> school = schoolOr404(s, r.str("school_id"));
            int edu = r.num("education_id", 0);
            Map<String, Map<String, Object>> byCat = new LinkedHashMap<>();
            for (Map<String, Object> mj : s.seedList("majors")) {
                if (!((List<?>) mj.getOrDefault("schools", new ArrayList<>())).stream().anyMatch(x -> str(x).equals(str(school.get("school_id"))))) continue;
                if (edu != 0 && intOf(mj.get("education_id"), 0) != edu) continue;
                Map<String, Object> major = major(s, mj, school);
                Map<String, Object> prof = byCat.computeIfAbsent(str(mj.get("major_category_id")), k -> map(
                        "direction_name", major.get("major_category_name"), "direction_value", new ArrayList<>(),
                        "items", new ArrayList<>(), "ad_id", "",
                        "category", map("major_category_id", k, "major_category_name", major.get("major_category_name"))));
                ((List<Object>) prof.get("direction_value")).add(major);
                ((List<Object>) prof.get("items")).add(major);
            }
            return map("status", "1", "items", new ArrayList<>(byCat.values()),
                    "apply", map("newborn", intOf(school.get("newborn"), 1), "transfer", intOf(school.get("transfer"), 0)));
        });
        // Info cards of one school (SchoolCardListFragment), one act per tab.
        StubServer.Handler cards = r -> {
            Map<String, Object> m = schoolOr404(s, r.str("school_id"));
            List<Object> items = new ArrayList<>();
            switch (r.act) {
                case "getSchoolInfo":
                    items.add(card("经纬度", "位置", "经纬度", str(m.get("lng")) + "^" + str(m.get("lat")), "地址", str(m.get("area"))));
                    items.add(card("学校简介", "简介", "简介", str(m.get("desc"))));
                    items.add(card("基本信息", "基本信息", "建校时间", str(m.get("year")), "学校性质", str(m.get("character")),
                            "所在国家", s.countryName(intOf(m.get("country_id"), 0))));
                    break;
                case "getSchoolbasic":
                    items.add(card("学校概况", "概况", "中文名", str(m.get("cn")), "英文名", str(m.get("en")),
                            "世界排名", str(m.get("rank")), "地区", str(m.get("area"))));
                    break;
                case "getActivityList":
                    items.add(card("校园生活", "生活", "校园生活", "社团活动丰富，每学期都有迎新周、文化节和各类讲座。"));
                    break;
                case "getSchoolOthersList":
                    items.add(card("其他信息", "其他", "住宿", "学校提供校内宿舍，新生优先安排。"));
                    break;
                case "getAdmissionInfo":
                    items.add(card("录取要求", "录取", "语言成绩", str(m.get("language")), "申请截止", str(m.get("deadline"))));
                    break;
                case "getTuitionInfo":
                    items.add(card("费用", "学费", "学费", str(m.get("fee"))));
                    break;
                default: { // getApplyList: apply_type 1 flow, 2 materials
                    boolean flow = r.num("apply_type", 1) == 1;
                    List<Object> vals = new ArrayList<>();
                    String[] steps = flow ? new String[]{"选校定位", "准备材料", "网申提交", "等待录取", "办理签证"}
                            : new String[]{"护照", "成绩单", "语言成绩", "推荐信", "个人陈述"};
                    for (int i = 0; i < steps.length; i++) {
                        vals.add(map("apply_id", i + 1, "apply_name", steps[i], "apply_content", steps[i],
                                "key", steps[i], "value", steps[i]));
                    }
                    items.add(map("key", flow ? "申请流程" : "申请材料", "title", flow ? "申请流程" : "申请材料",
                            "apply_key", map("apply_title", flow ? "申请流程" : "申请材料", "apply_type", "array"),
                            "apply_val", vals, "value", new ArrayList<>()));
                }
            }
            return map("status", 1, "items", items, "data", items);
        };
        for (String act : new String[]{"getSchoolInfo", "getSchoolbasic", "getActivityList", "getSchoolOthersList",
                "getAdmissionInfo", "getTuitionInfo", "getApplyList"}) {
            routes.put("School/" + act, cards);
        }

        // ---------------------------------------------------------------- Academy
        routes.put("Academy/getAcademyUsers", r -> {
            String id = r.need("academy_id", "请选择学校");
            // abroad_status: 1 want to go, 3 graduated, 4 studying there now (the app sends 4 for its 在读 list).
            int status = r.num("abroad_status", 0);
            if (status == 4) status = 2;
            List<Object> list = new ArrayList<>();
            for (User u : s.users.values()) {
                if (u.academies.stream().noneMatch(a -> str(a.get("academy_id")).equals(id))) continue;
                if (status > 0 && u.abroadStatus != status) continue;
                list.add(s.userBrief(u, r));
            }
            int count = r.count(20);
            Map<String, Object> out = okData("", Req.slice(list, r.page(), count));
            out.put("totalPages", Req.pages(list.size(), count));
            return out;
        });
        routes.put("Academy/getSchoolAlumni", r -> {
            schoolOr404(s, r.str("school_id"));
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> a : Store.list(Store.obj(s.seed.get("alumni")).get(str(r.num("type", 1))))) {
                float pct = intOf(a.get("percent"), 0);
                items.add(map("key", str(a.get("title")), "title", str(a.get("title")), "type", 2,
                        "value", List.of(map("key", str(a.get("title")), "value", (int) pct + "%", "type", "percent")),
                        "fmt_percent", pct / 100f, "fmt_percent_double", pct));
            }
            return map("status", 1, "items", items, "data", items);
        });
    }

    /** The detail's entries: nav_type 1/3/8/9/10 info cards (nav_value = their tabs), 4-7 majors (all, 本科, 硕士, 博士), 2 rankings. */
    static List<Object> navigation(Store s, Map<String, Object> school, Req r) {
        List<Object> nav = new ArrayList<>();
        nav.add(nav(r, 1, "学校信息", "overview", "detail", "life", "others"));
        nav.add(nav(r, 3, "录取与费用", "enroll", "fees"));
        nav.add(nav(r, 8, "校友", "whereabouts", "context", "major", "expertise"));
        if (intOf(school.get("newborn"), 0) == 1) nav.add(nav(r, 9, "新生申请"));
        if (intOf(school.get("transfer"), 0) == 1) nav.add(nav(r, 10, "转学申请"));
        Set<Integer> edus = new HashSet<>();
        for (Map<String, Object> mj : s.seedList("majors")) {
            if (((List<?>) mj.getOrDefault("schools", new ArrayList<>())).stream().anyMatch(x -> str(x).equals(str(school.get("school_id"))))) {
                edus.add(intOf(mj.get("education_id"), 0));
            }
        }
        if (!edus.isEmpty()) nav.add(nav(r, 4, "全部专业"));
        if (edus.contains(1)) nav.add(nav(r, 5, "本科专业"));
        if (edus.contains(7)) nav.add(nav(r, 6, "硕士专业"));
        if (edus.contains(9)) nav.add(nav(r, 7, "博士专业"));
        nav.add(nav(r, 2, "排名"));
        return nav;
    }

    static Map<String, Object> nav(Req r, int type, String name, String... tabs) {
        return map("nav_type", type, "nav_name", name, "nav_key", "nav_" + type,
                "nav_pic", r.abs("/img/nav_" + type + ".png"), "nav_value", List.of(tabs));
    }

    static int rankKey(Map<String, Object> m) {
        int rank = intOf(m.get("rank"), 0);
        return rank == 0 ? Integer.MAX_VALUE : rank;
    }

    static Map<String, Object> major(Store s, Map<String, Object> mj, Map<String, Object> school) {
        String catName = "";
        for (Map<String, Object> c : s.seedList("major_categories")) {
            if (str(c.get("major_category_id")).equals(str(mj.get("major_category_id")))) catName = str(c.get("major_category_name"));
        }
        return map("major_id", str(mj.get("major_id")), "major_name", str(mj.get("major_name")),
                "education_id", intOf(mj.get("education_id"), 0), "degree_type", str(mj.get("degree_type")),
                "major_category_id", str(mj.get("major_category_id")), "major_category_name", catName,
                "major_field", str(mj.get("major_field")), "school_id", intOf(school.get("school_id"), 0));
    }
}
