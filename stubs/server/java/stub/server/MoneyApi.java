// Stand-in for the platform's server, used by the tests and the start command: recharge orders
// and their payment, withdrawals, and the recharge / withdrawal / fund-flow records.
package stub.server;

import static stub.server.Store.*;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

final class MoneyApi {
    static final String PARTNER = "201500000000";

    private MoneyApi() {
    }

    static JSONObject user(Req r, String q) {
        switch (q) {
            case "code/account/recharge_new":
                return recharge(r);
            case "code/account/get_fee": {
                r.user();
                BigDecimal money = amount(r.s("account"), "请输入正确的提现金额");
                BigDecimal fee = fee();
                if (money.compareTo(fee) <= 0) {
                    throw Req.fail("提现金额必须大于手续费");
                }
                return ok("", obj("current_money", fmt(money.subtract(fee)), "fee", fmt(fee)));
            }
            case "code/account/cash_new":
                return withdraw(r);
            case "code/account/cash_cancel": {
                JSONObject u = r.user();
                JSONObject cash = find(arr(u, "cash"), "id", r.s("id"));
                if (cash == null) {
                    throw Req.fail("提现记录不存在");
                }
                if (!cash.optString("status").equals("0")) {
                    throw Req.fail("该提现已处理，不能取消");
                }
                BigDecimal total = dec(cash.opt("total"));
                put(cash, "status", "3");
                add(u, "frost", total.negate());
                move(u, total, "取消提现", "取消提现，解冻资金");
                return ok("操作成功", null);
            }
            default:
                throw Req.fail("未知请求");
        }
    }

    private static BigDecimal fee() {
        return dec(S.optJSONObject("config").opt("cash_fee"));
    }

    static JSONObject api(Req r, String act) {
        JSONObject u = r.user();
        List<JSONObject> items = new ArrayList<>();
        switch (act) {
            case "cash_list":
                for (JSONObject c : newest(u, "cash")) {
                    items.add(obj("id", c.optString("id"), "total", c.optString("total"), "fee", c.optString("fee"),
                            "status", c.optString("status"), "addtime", String.valueOf(c.optLong("addtime"))));
                }
                return ok("", paged(r, items));
            case "recharge_list":
                for (JSONObject c : newest(u, "recharge")) {
                    items.add(obj("money", c.optString("money"), "verify_remark", c.optString("verify_remark"),
                            "addtime", String.valueOf(c.optLong("addtime"))));
                }
                return ok("", paged(r, items));
            default: // accountlog_list: an array directly under data
                for (JSONObject c : newest(u, "log")) {
                    items.add(obj("type", c.optString("type"), "remark", c.optString("remark"),
                            "opt_money", c.optString("opt_money"), "addtime", String.valueOf(c.optLong("addtime"))));
                }
                return ok("", array(page(r, items)));
        }
    }

    private static List<JSONObject> newest(JSONObject u, String key) {
        List<JSONObject> l = all(arr(u, key), o -> true);
        l.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("addtime"))
                .thenComparing((JSONObject o) -> dec(o.optString("id"))).reversed());
        return l;
    }

    /** A new order; data.content is the order text the payment SDK reads and, paid, posts to notify_url. */
    private static JSONObject recharge(Req r) {
        JSONObject u = r.user();
        BigDecimal money = amount(r.s("money"), "请输入正确的充值金额");
        if (u.optJSONObject("bank") == null) {
            throw Req.fail("请先绑定银行卡");
        }
        String no = "R" + nextId();
        arr(S, "orders").put(obj("no_order", no, "user_id", u.optString("user_id"), "money", fmt(money), "status", "0"));
        return ok("", obj("content", obj("oid_partner", PARTNER, "no_order", no,
                "dt_order", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "money_order", fmt(money),
                "notify_url", "http://www.app-server.example/?api&act=recharge_notify").toString()));
    }

    /** Pays an order text once (by its no_order): credits the user, records the recharge. */
    static JSONObject pay(String orderContent) {
        JSONObject order;
        try {
            order = find("orders", "no_order", new JSONObject(orderContent).optString("no_order"));
        } catch (Exception e) {
            return obj("ret_code", "1001", "ret_msg", "订单信息格式错误");
        }
        if (order == null) {
            return obj("ret_code", "1002", "ret_msg", "订单不存在");
        }
        if (order.optString("status").equals("0")) {
            JSONObject u = userById(order.optString("user_id"));
            BigDecimal money = dec(order.opt("money"));
            move(u, money, "充值", "账户充值，订单" + order.optString("no_order"));
            arr(u, "recharge").put(obj("id", nextId(), "money", fmt(money), "verify_remark", "充值成功", "addtime", now()));
            put(order, "status", "1");
        }
        return obj("ret_code", "0000", "ret_msg", "交易成功", "result_pay", "SUCCESS",
                "no_order", order.optString("no_order"), "money_order", order.optString("money"));
    }

    private static JSONObject withdraw(Req r) {
        JSONObject u = r.user();
        JSONObject card = u.optJSONObject("bank");
        if (card == null) {
            throw Req.fail("请先绑定银行卡");
        }
        BigDecimal money = amount(r.s("money"), "请输入正确的提现金额");
        BigDecimal fee = fee();
        if (money.compareTo(fee) <= 0) {
            throw Req.fail("提现金额必须大于手续费");
        }
        if (!r.s("bank").isEmpty() && !r.s("bank").equals(card.optString("bank"))) {
            throw Req.fail("银行卡信息不符");
        }
        checkBalance(u, money);
        checkPay(u, r.s("paypassword"));
        String expiry = "1".equals(r.s("longtime")) ? "长期" : r.s("expiry_date");
        if (expiry.isEmpty() && u.optString("expiry_date").isEmpty()) {
            throw Req.fail("请选择身份证的有效期");
        }
        checkSms(u.optString("phone"), "cash", r.s("ajax_phone_code"));
        if (!expiry.isEmpty()) {
            put(u, "expiry_date", expiry);
        }
        move(u, money.negate(), "提现", "提现申请，冻结资金");
        add(u, "frost", money);
        arr(u, "cash").put(obj("id", nextId(), "total", fmt(money), "fee", fmt(fee), "status", "0", "addtime", now()));
        return ok("提现申请已提交", null);
    }
}
