// Replacement for the app's backend server (not available): wallet and gifts — Account (balance, 嘟币/ticket records, gifts received, recharge orders, paid only on the payment platform's notice) and Gift (gift list from data.json, sending, ranking).
package stubserver;

import stubserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Req.fail;
import static stubserver.Req.map;
import static stubserver.Req.okData;
import static stubserver.Store.intOf;
import static stubserver.Store.str;

final class Wallet {
    private Wallet() {
    }

    static void register(Map<String, StubServer.Handler> routes, Store s) {
        routes.put("Account/getMyCreditValue", r -> {
            User me = r.me();
            return okData("", map("credit_dubi", me.dubi, "credit_coupon", me.coupon));
        });
        StubServer.Handler records = r -> {
            User me = r.me();
            boolean coupon = "getCouponChangeRecord".equals(r.act);
            List<Object> all = new ArrayList<>();
            for (int i = s.records.size() - 1; i >= 0; i--) {
                Map<String, Object> rec = s.records.get(i);
                if (intOf(rec.get("uid"), -1) != me.uid) continue;
                if (coupon ? intOf(rec.get("coupon"), 0) == 0 : intOf(rec.get("dubi"), 0) == 0) continue;
                all.add(map("des", rec.get("des"), "dubi", rec.get("dubi"), "coupon", rec.get("coupon"), "ctime", rec.get("ctime")));
            }
            int count = r.count(20);
            return map("status", 1, "totalPages", Req.pages(all.size(), count), "credit_dubi", me.dubi,
                    "credit_coupon", me.coupon, "data", Req.slice(all, r.page(), count));
        };
        routes.put("Account/getDubiChangeRecord", records);
        routes.put("Account/getCouponChangeRecord", records);
        routes.put("Account/getGiftReceivedRecord", r -> {
            User me = r.me();
            List<Object> all = new ArrayList<>();
            for (int i = s.giftsSent.size() - 1; i >= 0; i--) {
                Map<String, Object> g = s.giftsSent.get(i);
                if (intOf(g.get("to"), -1) != me.uid) continue;
                User from = s.users.get(intOf(g.get("from"), -1));
                all.add(map("content", from.uname + " 送给你 " + g.get("num") + " 个" + g.get("gift_name"),
                        "ctime", g.get("ctime"), "need_dubi", g.get("dubi")));
            }
            int count = r.count(20);
            return map("status", 1, "totalPages", Req.pages(all.size(), count), "data", Req.slice(all, r.page(), count));
        });
        routes.put("Account/doCreditCharge", r -> {
            User me = r.me();
            int value = r.num("charge_value", 0);
            if (value <= 0) throw fail("请输入充值金额");
            String type = r.str("charge_type");
            if (!type.equals("alipay") && !type.equals("weixin")) throw fail("不支持的支付方式: " + type);
            String orderNo = "DD" + Store.now() + s.newId();
            // The order stays unpaid until the payment platform's notice (payNotify) says otherwise.
            s.orders.add(map("order_no", orderNo, "uid", me.uid, "type", type, "value", value,
                    "dubi", value * 10, "paid", false, "ctime", Store.now()));
            if (type.equals("alipay")) {
                String order = "partner=\"stub\"&out_trade_no=\"" + orderNo + "\"&subject=\"嘟币充值\"&body=\"" + value * 10
                        + "嘟币\"&total_fee=\"" + value + "\"&notify_url=\"" + r.base
                        + "/index.php?app=api&mod=Account&act=payNotify\"&sign=\"unsigned\"";
                return okData("订单已创建", order);
            }
            return okData("订单已创建", map("appid", "stub", "partnerid", "stub", "prepayid", orderNo,
                    "package", "Sign=WXPay", "noncestr", s.randomHex(8), "timestamp", str(Store.now()), "sign", "unsigned"));
        });
        // The payment platform's notice that an order was paid (only a paid answer the test asked for sends it).
        routes.put("Account/payNotify", r -> {
            Map<String, Object> order = null;
            for (Map<String, Object> o : s.orders) if (o.get("order_no").equals(r.str("out_trade_no"))) order = o;
            if (order == null) throw fail("订单不存在");
            if (!"TRADE_SUCCESS".equals(r.str("trade_status"))) throw fail("未支付");
            if (!Boolean.TRUE.equals(order.get("paid"))) {
                order.put("paid", true);
                User u = s.users.get(intOf(order.get("uid"), -1));
                u.dubi += intOf(order.get("dubi"), 0);
                s.record(u.uid, "充值 " + order.get("value") + " 元", intOf(order.get("dubi"), 0), 0);
            }
            return Req.ok("success");
        });

        // ---------------------------------------------------------------- Gift
        routes.put("Gift/getGiftList", r -> {
            List<Object> gifts = new ArrayList<>();
            for (Map<String, Object> g : s.seedList("gifts")) {
                Map<String, Object> m = Store.copy(g);
                m.put("pic_url", r.abs(str(g.get("pic_url"))));
                gifts.add(m);
            }
            return map("status", 1, "dubi", r.user == null ? 0 : r.user.dubi, "data", gifts);
        });
        routes.put("Gift/sendGift", r -> {
            User me = r.me();
            Map<String, Object> gift = s.seedById("gifts", "gift_id", r.str("gift_id"));
            if (gift == null) throw fail("礼物不存在");
            int num = r.num("gift_num", 1);
            if (num < 1) throw fail("礼物数量不正确");
            User to = s.userOr404(r.str("receive_user_id"));
            if (to.uid == me.uid) throw fail("不能给自己送礼物");
            int cost = intOf(gift.get("need_dubi"), 0) * num;
            if (me.dubi < cost) throw fail("嘟币余额不足，请先充值");
            me.dubi -= s.giveGift(me, to, gift, num, r.num("belong_type", 0), r.num("belong_id", 0), Store.now());
            s.systemMessage(to.uid, "收到礼物", me.uname + " 送给你 " + num + " 个" + str(gift.get("gift_name")));
            return map("status", 1, "msg", "赠送礼物成功", "info", "赠送礼物成功", "dubi", me.dubi);
        });
        routes.put("Gift/getGiftRankList", r -> {
            String to = r.str("receive_user_id");
            int type = r.num("belong_type", 0), belong = r.num("belong_id", 0);
            Map<Integer, Integer> bySender = new LinkedHashMap<>();
            for (Map<String, Object> g : s.giftsSent) {
                if (!to.isEmpty() && !str(g.get("to")).equals(to)) continue;
                if (type != 0 && intOf(g.get("belong_type"), 0) != type) continue;
                if (belong != 0 && intOf(g.get("belong_id"), 0) != belong) continue;
                bySender.merge(intOf(g.get("from"), 0), intOf(g.get("dubi"), 0), Integer::sum);
            }
            List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(bySender.entrySet());
            entries.sort((a, b) -> b.getValue() - a.getValue());
            List<Object> all = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : entries) {
                User u = s.users.get(e.getKey());
                Map<String, Object> m = s.userBrief(u, r);
                m.put("send_user_id", str(u.uid));
                m.put("send_sex", u.sex);
                m.put("send_user_uname", u.uname);
                m.put("send_avatar_big", s.avatar(u, r));
                m.put("dubi_count", e.getValue());
                all.add(m);
            }
            int count = r.count(20);
            return map("status", 1, "totalPages", Req.pages(all.size(), count), "data", Req.slice(all, r.page(), count));
        });
    }
}
