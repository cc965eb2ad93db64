// Replacement for the app's backend server (not available): the IM side the IM replacement (stubs/com/netease) calls — friends, friend requests and one-to-one messages per account.
package stubserver;

import stubserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Req.fail;
import static stubserver.Req.map;
import static stubserver.Req.ok;
import static stubserver.Store.str;

/**
 * Routes "Nim/act". The caller is an IM account: "accid" (the uid) with "token" (the im_token the
 * login answers). Friends are the accounts' friend sets (the same the IM/* lists read), aliases
 * their remarks; requests wait until the asked account agrees or refuses.
 */
final class Messages {

    /** Asked uid -> (asking uid -> note). */
    private final Map<Integer, Map<Integer, String>> requests = new LinkedHashMap<>();
    /** One-to-one messages: id, from, to, type, content, time. */
    private final List<Map<String, Object>> messages = new ArrayList<>();

    static void register(Map<String, StubServer.Handler> routes, Store s) {
        Messages m = new Messages();
        routes.put("Nim/addFriend", r -> {
            User me = account(s, r);
            User other = s.users.get(Store.intOf(r.str("faccid"), -1));
            if (other == null) throw fail("用户不存在");
            if (other.uid == me.uid) throw fail("不能添加自己");
            if ("direct".equals(r.str("type"))) {
                makeFriends(me, other);
            } else if (!me.friends.contains(other.uid)) {
                m.requestsOf(other.uid).put(me.uid, r.str("msg"));
            }
            return ok("已发送");
        });
        routes.put("Nim/ackFriend", r -> {
            User me = account(s, r);
            int from = Store.intOf(r.str("faccid"), -1);
            if (m.requestsOf(me.uid).remove(from) == null) throw fail("没有该好友申请");
            if ("1".equals(r.str("agree"))) makeFriends(me, s.users.get(from));
            return ok("已处理");
        });
        routes.put("Nim/requests", r -> {
            User me = account(s, r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Integer, String> e : m.requestsOf(me.uid).entrySet()) {
                list.add(map("accid", str(e.getKey()), "msg", e.getValue()));
            }
            return map("status", 1, "data", list);
        });
        routes.put("Nim/deleteFriend", r -> {
            User me = account(s, r);
            int other = Store.intOf(r.str("faccid"), -1);
            if (!me.friends.remove(other)) throw fail("不是好友");
            s.users.get(other).friends.remove(me.uid);
            me.remarks.remove(other);
            return ok("已删除");
        });
        routes.put("Nim/updateFriend", r -> {
            User me = account(s, r);
            int other = Store.intOf(r.str("faccid"), -1);
            if (!me.friends.contains(other)) throw fail("不是好友");
            me.remarks.put(other, r.str("alias"));
            return ok("已保存");
        });
        routes.put("Nim/friends", r -> {
            User me = account(s, r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Integer id : me.friends) list.add(map("accid", str(id), "alias", me.remarks.getOrDefault(id, "")));
            return map("status", 1, "data", list);
        });
        routes.put("Nim/userInfo", r -> {
            account(s, r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : r.str("accids").split(",")) {
                User u = s.users.get(Store.intOf(id, -1));
                if (u != null) list.add(map("accid", str(u.uid), "name", u.uname, "avatar", s.avatar(u, r), "gender", u.sex));
            }
            return map("status", 1, "data", list);
        });
        routes.put("Nim/sendMsg", r -> {
            User me = account(s, r);
            User to = s.users.get(Store.intOf(r.str("to"), -1));
            if (to == null) throw fail("用户不存在");
            Map<String, Object> msg = map("id", r.str("id"), "from", str(me.uid), "to", str(to.uid),
                    "type", r.str("type"), "content", r.str("content"), "time", System.currentTimeMillis());
            m.messages.add(msg);
            return map("status", 1, "data", msg);
        });
        routes.put("Nim/history", r -> {
            User me = account(s, r);
            String mine = str(me.uid), peer = r.str("peer");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> msg : m.messages) {
                if ((mine.equals(msg.get("from")) && peer.equals(msg.get("to")))
                        || (peer.equals(msg.get("from")) && mine.equals(msg.get("to")))) list.add(msg);
            }
            return map("status", 1, "data", list);
        });
    }

    /** The IM account calling: accid with its im_token; else 403. */
    private static User account(Store s, Req r) {
        User u = s.users.get(Store.intOf(r.str("accid"), -1));
        if (u == null || u.imToken.isEmpty() || !u.imToken.equals(r.str("token"))) throw new StubServer.Unauthorized();
        return u;
    }

    private static void makeFriends(User a, User b) {
        a.friends.add(b.uid);
        b.friends.add(a.uid);
    }

    private Map<Integer, String> requestsOf(int uid) {
        return requests.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }
}
