// Stand-in for the platform's server, used by the tests and the start command: accounts,
// passwords, SMS codes, real name, phone, bank card, messages, vouchers, articles, invites.
package stub.server;

import static stub.server.Store.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountApi {
    private AccountApi() {
    }

    // ------------------------------------------------------------------ ?user, by q

    static JSONObject user(Req r, String q) throws Exception {
        switch (q) {
            case "reg":
                return "1".equals(r.s("getphonecode")) ? regCode(r) : register(r);
            case "login":
                return login(r);
            case "getpwd":
                return findLoginPwd(r);
            case "code/users/paypwd":
                return payPwd(r);
            case "code/users/getpaypwd":
                return findPayPwd(r);
            case "code/users/userpwd":
                return loginPwd(r);
            case "code/approve/phone":
                return phone(r);
            case "code/approve/realname":
                return realname(r);
            case "code/account/bank_new":
                return bank(r);
            default:
                throw Req.fail("未知请求");
        }
    }

    private static void checkPhoneFormat(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw Req.fail("请输入正确的手机号码");
        }
    }

    private static void checkPwdRule(String pwd) {
        if (!pwd.matches("(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{8,15}")) {
            throw Req.fail("密码必须由8-15位数字和字母组成");
        }
    }

    private static JSONObject regCode(Req r) {
        String phone = r.s("phone");
        checkPhoneFormat(phone);
        if (userByPhone(phone) != null) {
            throw Req.fail("该手机号码已被注册");
        }
        sendSms(phone, "reg");
        return ok("已发送，请注意接收", null);
    }

    private static JSONObject register(Req r) {
        String phone = r.s("phone");
        String password = r.s("password");
        checkPhoneFormat(phone);
        if (userByPhone(phone) != null) {
            throw Req.fail("该手机号码已被注册");
        }
        checkPwdRule(password);
        if (!password.equals(r.s("confirm_password"))) {
            throw Req.fail("两次密码不相同");
        }
        String username = phone; // the app sends an empty username
        if (find("users", "username", username) != null) {
            throw Req.fail("用户名已存在");
        }
        String inviter = "";
        if (!r.s("invite_username").isEmpty()) {
            JSONObject by = byName(r.s("invite_username"));
            if (by == null) {
                throw Req.fail("邀请人不存在");
            }
            inviter = by.optString("user_id");
        }
        checkSms(phone, "reg", r.s("ajax_phone_code"));
        String id = nextId();
        JSONObject u = obj("user_id", id, "username", username, "phone", phone, "password", password, "paypassword", "",
                "realname", "", "card_id", "", "realname_status", 0, "vip_status", 0, "isnew", 1, "expiry_date", "",
                "balance", "0.00", "frost", "0.00", "balance_frost", "0.00", "balance_frost_endtime", "0",
                "recover_yes_interest", "0.00", "invite_code", phone, "inviter", inviter, "invite_money", "0.00",
                "addtime", now(), "auto_tender", obj("open", 0, "borrow_apr_s", "8", "borrow_apr_e", "15",
                        "borrow_period_s", "0", "borrow_period_e", "24", "tender_use_money", "100", "save_money", "0"),
                "vouchers", new JSONArray(), "messages", new JSONArray(), "cash", new JSONArray(),
                "recharge", new JSONArray(), "log", new JSONArray());
        arr(u, "messages").put(obj("id", nextId(), "name", "欢迎加入", "contents", "恭喜您注册成功，完成实名认证后即可投资。",
                "addtime", now()));
        arr(S, "users").put(u);
        return ok("注册成功", null);
    }

    /** A user by phone, username or invite code. */
    private static JSONObject byName(String name) {
        JSONObject u = userByPhone(name);
        if (u == null) {
            u = find("users", "username", name);
        }
        return u != null ? u : find("users", "invite_code", name);
    }

    private static JSONObject login(Req r) {
        JSONObject u = userByPhone(r.s("keywords")); // both Login and Register send the phone
        if (u == null) {
            throw Req.fail("用户不存在");
        }
        if (!u.optString("password").equals(r.s("password"))) {
            throw Req.fail("密码错误");
        }
        String token = token();
        put(S.optJSONObject("tokens"), token, u.optString("user_id"));
        r.setCookie = "PHPSESSID=" + token + "; Path=/";
        return ok("登录成功", obj("token", token, "user_id", u.optString("user_id")));
    }

    private static JSONObject findLoginPwd(Req r) {
        if ("getphonecode".equals(r.s("type"))) {
            if (userByPhone(r.s("phone")) == null) {
                throw Req.fail("该手机号码未注册");
            }
            sendSms(r.s("phone"), "getpwd");
            return ok("已发送，请注意接收", null);
        }
        if ("phonegetpwd".equals(r.s("type"))) {
            JSONObject u = userByPhone(r.s("phone"));
            if (u == null) {
                throw Req.fail("该手机号码未注册");
            }
            if (u.optString("card_id").isEmpty() || !u.optString("card_id").equalsIgnoreCase(r.s("card_id"))) {
                throw Req.fail("手机号码与身份证号码不匹配");
            }
            return ok("验证成功", null);
        }
        // gettype=phone: the request carries the code but no phone; the code names the phone.
        String pwd = r.s("pw");
        checkPwdRule(pwd);
        String phone = phoneOfSms("getpwd", r.s("phone_code"));
        if (phone == null) {
            throw Req.fail("验证码错误");
        }
        checkSms(phone, "getpwd", r.s("phone_code"));
        put(userByPhone(phone), "password", pwd);
        return ok("密码重置成功", null);
    }

    private static JSONObject payPwd(Req r) {
        JSONObject u = r.user();
        String pwd = r.s("newpassword");
        boolean first = u.optString("paypassword").isEmpty();
        if (first ? !u.optString("password").equals(r.s("oldpassword"))
                : !u.optString("paypassword").equals(r.s("oldpassword"))) {
            throw Req.fail(first ? "登录密码错误" : "原支付密码错误");
        }
        checkPwdRule(pwd);
        if (!pwd.equals(r.s("newpassword1"))) {
            throw Req.fail("两次密码不相同");
        }
        put(u, "paypassword", pwd);
        return ok(first ? "支付密码设置成功" : "支付密码修改成功", null);
    }

    private static JSONObject findPayPwd(Req r) {
        String type = r.s("type");
        if (type.equals("getphonecode")) {
            sendSms(r.user().optString("phone"), "getpaypwd");
            return ok("已发送，请注意接收", null);
        }
        if (type.equals("checkphone")) {
            JSONObject u = r.user();
            if (!u.optString("phone").equals(r.s("phone")) || u.optString("card_id").isEmpty()
                    || !u.optString("card_id").equalsIgnoreCase(r.s("card_id"))) {
                throw Req.fail("手机号码与身份证号码不匹配");
            }
            return ok("验证成功", null);
        }
        // type=reset_paypwd: phone + code, no token.
        JSONObject u = userByPhone(r.s("phone"));
        if (u == null) {
            throw Req.fail("该手机号码未注册");
        }
        checkPwdRule(r.s("paypwd"));
        if (!r.s("paypwd").equals(r.s("paypwd1"))) {
            throw Req.fail("两次输入的密码不一致");
        }
        checkSms(u.optString("phone"), "getpaypwd", r.s("phone_code"));
        put(u, "paypassword", r.s("paypwd"));
        return ok("支付密码重置成功", null);
    }

    private static JSONObject loginPwd(Req r) {
        JSONObject u = r.user();
        if (!u.optString("password").equals(r.s("oldpassword"))) {
            throw Req.fail("原密码错误");
        }
        checkPwdRule(r.s("newpassword"));
        put(u, "password", r.s("newpassword"));
        return ok("修改成功", null);
    }

    /** The six code/approve/phone variants (SMS for phone, bank, cash; old and new phone checks). */
    private static JSONObject phone(Req r) {
        JSONObject u = r.user();
        String phone = u.optString("phone");
        if ("edit_phone_1".equals(r.s("type_edit"))) {
            checkPay(u, r.s("paypwd"));
            checkSms(phone, "phone", r.s("ajax_phone_code"));
            put(u, "phone_checked", now());
            return ok("验证成功", null);
        }
        if ("borrow".equals(r.s("_type"))) {
            String fresh = r.s("phone_new");
            if (now() - u.optLong("phone_checked", 0) > 1800) {
                throw Req.fail("请先验证原手机号码");
            }
            checkPhoneFormat(fresh);
            if (userByPhone(fresh) != null) {
                throw Req.fail("该手机号码已被使用");
            }
            checkSms(fresh, "newphone", r.s("sms_code"));
            put(u, "phone", fresh);
            u.remove("phone_checked");
            return ok("手机号码修改成功", null);
        }
        String purpose = "phone_cash_new".equals(r.s("itype")) ? "cash"
                : "modbank".equals(r.s("get_type")) ? "modbank" : "phone".equals(r.s("get_type")) ? "phone" : null;
        if (purpose == null) {
            phone = r.s("phone");
            checkPhoneFormat(phone);
            if (userByPhone(phone) != null) {
                throw Req.fail("该手机号码已被使用");
            }
            purpose = "newphone";
        }
        sendSms(phone, purpose);
        return ok("验证码已发送，请注意接收", null);
    }

    private static JSONObject realname(Req r) {
        String name = r.s("realname");
        if ("get_username".equals(r.s("do"))) {
            if (name.isEmpty()) {
                throw Req.fail("请输入真实姓名");
            }
            String suggestion = name;
            for (int n = 1; find("users", "username", suggestion) != null; n++) {
                suggestion = name + n;
            }
            return ok("", obj("username", suggestion));
        }
        JSONObject u = r.user();
        String card = r.s("card_id").toUpperCase();
        String username = r.s("username");
        if (u.optInt("realname_status") == 1) {
            throw Req.fail("您已通过实名认证");
        }
        if (name.isEmpty()) {
            throw Req.fail("真实姓名不能为空");
        }
        if (!card.matches("\\d{15}|\\d{17}[0-9X]")) {
            throw Req.fail("身份证号码格式不正确");
        }
        JSONObject other = find("users", "username", username);
        if (other != null && other != u) {
            throw Req.fail("用户名已存在");
        }
        BigDecimal fee = dec(S.optJSONObject("config").opt("realname_fee"));
        if (fee.signum() > 0) {
            checkBalance(u, fee);
            move(u, fee.negate(), "实名认证", "实名认证手续费");
        }
        put(u, "realname", name);
        put(u, "card_id", card);
        put(u, "realname_status", 1);
        if (!username.isEmpty()) {
            put(u, "username", username);
        }
        return ok("认证成功", null);
    }

    /** Bank card bind or change (a change carries id / oldaccount / ajax_phone_code). */
    private static JSONObject bank(Req r) {
        JSONObject u = r.user();
        if (u.optInt("realname_status") != 1) {
            throw Req.fail("请先实名认证");
        }
        boolean change = r.has("id") || r.has("oldaccount") || r.has("ajax_phone_code");
        JSONObject card = u.optJSONObject("bank");
        if (change && (card == null || !card.optString("id").equals(r.s("id")))) {
            throw Req.fail("银行卡信息不存在");
        }
        if (!change && card != null) {
            throw Req.fail("您已绑定银行卡");
        }
        if (find("banks", "value", r.s("bank")) == null) {
            throw Req.fail("请选择所属银行");
        }
        JSONObject province = find("areas", "id", r.s("province"));
        if (province == null || province.optInt("pid") != 0) {
            throw Req.fail("请选择省");
        }
        String city = r.s("city");
        boolean cityOk = all("areas", a -> a.optString("pid").equals(province.optString("id"))
                && (a.optString("id").equals(city) || "0".equals(city) && a.optString("name").equals("0"))).size() > 0;
        if (!cityOk) {
            throw Req.fail("请选择市");
        }
        String account = r.s("account").replace(" ", "");
        if (!account.matches("\\d{12,19}")) {
            throw Req.fail("银行卡号格式不正确");
        }
        if (change) {
            checkPay(u, r.s("paypwd"));
            if (!card.optString("account").equals(r.s("oldaccount").replace(" ", ""))) {
                throw Req.fail("原银行卡号不正确");
            }
            checkSms(u.optString("phone"), "modbank", r.s("ajax_phone_code"));
        } else {
            card = obj("id", nextId(), "use_llpay", "0");
            put(u, "bank", card);
        }
        put(card, "bank", r.s("bank"));
        put(card, "account", account);
        put(card, "province", r.s("province"));
        put(card, "city", city);
        put(card, "branch", r.s("branch"));
        return ok(change ? "修改成功" : "绑定成功", null);
    }

    /** Saves the automatic-bidding settings. */
    static JSONObject autoTender(Req r) {
        JSONObject u = r.user();
        boolean open = "1".equals(r.s("open"));
        int use = r.i("tender_use_money", -1);
        int aprS = r.i("borrow_apr_s", -1);
        int aprE = r.i("borrow_apr_e", -1);
        int perS = r.i("borrow_period_s", -1);
        int perE = r.i("borrow_period_e", -1);
        if (use < 100 || use > 50000) {
            throw Req.fail("最大投资金额为不小于100元且不大于50000元的整数");
        }
        if (aprS < 0 || aprE < aprS || perS < 0 || perE < perS) {
            throw Req.fail("请选择正确的利率和期限范围");
        }
        if (dec(r.s("save_money")).signum() < 0 || r.s("save_money").isEmpty()) {
            throw Req.fail("请输入保留金额");
        }
        if (open && dec(u.opt("balance")).compareTo(BigDecimal.valueOf(1000)) < 0) {
            throw Req.fail("可用余额大于等于1000元才可开启自动投标工具");
        }
        put(u, "auto_tender", obj("open", open ? 1 : 0, "borrow_apr_s", String.valueOf(aprS), "borrow_apr_e",
                String.valueOf(aprE), "borrow_period_s", String.valueOf(perS), "borrow_period_e", String.valueOf(perE),
                "tender_use_money", String.valueOf(use), "save_money", fmt(dec(r.s("save_money")))));
        return ok("设置成功", null);
    }

    // ------------------------------------------------------------------ ?api, by act

    static JSONObject api(Req r, String act) throws Exception {
        switch (act) {
            case "user_info": {
                JSONObject u = r.user();
                return ok("", obj("user_id", u.optString("user_id"), "realname", u.optString("realname"),
                        "username", u.optString("username"), "phone", u.optString("phone"),
                        "realname_status", u.optInt("realname_status"), "vip_status", u.optInt("vip_status"),
                        "isnew", u.optInt("isnew"), "expiry_date", u.optString("expiry_date")));
            }
            case "realname_info": {
                JSONObject u = r.user();
                String card = u.optString("card_id");
                if (u.optInt("realname_status") != 1) {
                    throw Req.fail("尚未实名认证");
                }
                return ok("", obj("realname", u.optString("realname"), "hidden_card_id",
                        card.substring(0, 4) + "**********" + card.substring(card.length() - 4)));
            }
            case "check_pay_password_status":
                if (r.user().optString("paypassword").isEmpty()) {
                    throw Req.fail("未设置支付密码");
                }
                return ok("已设置支付密码", null);
            case "bank_info":
                return bankInfo(r.user());
            case "bank_list":
                return ok("", S.optJSONArray("banks"));
            case "bank_area":
                return ok("", S.optJSONArray("areas"));
            case "message":
                return message(r);
            case "articles":
                return articles(r);
            case "my_vouchers":
                return vouchers(r);
            case "my_vouchers_trilateral":
                r.user();
                return ok("", S.optJSONArray("coupons"));
            case "invite":
                return invite(r);
            case "share_vouchers": {
                JSONObject u = r.user();
                return share(u, latestPurchase(u));
            }
            case "auto_tender": {
                JSONObject a = r.user().optJSONObject("auto_tender");
                return ok("", obj("open", a.optInt("open"), "data", a));
            }
            case "approve_realname_money":
                return ok("", obj("money", S.optJSONObject("config").optString("realname_fee")));
            case "text":
                return ok("", obj("vip", S.optJSONObject("vip_text")));
            case "vip_info": {
                JSONObject u = r.user();
                return ok("", obj("vip_status", u.optInt("vip_status"), "starttime", u.optLong("vip_starttime"),
                        "endtime", u.optLong("vip_endtime")));
            }
            default:
                throw Req.fail("未知请求");
        }
    }

    private static JSONObject bankInfo(JSONObject u) {
        JSONObject card = u.optJSONObject("bank");
        if (card == null) {
            throw Req.fail("未绑定银行卡");
        }
        JSONObject bank = find("banks", "value", card.optString("bank"));
        return ok("已绑定银行卡", obj("bank_name", bank.optString("name"), "account", card.optString("account"),
                "use_llpay", card.optString("use_llpay"), "balance_cash", fmt(dec(u.opt("balance"))),
                "bank", card.optString("bank"), "id", card.optString("id"), "bank_url", bank.optString("url")));
    }

    /** #34 the list (an object keyed "0".."n-1", newest first), #35 one message by id. */
    private static JSONObject message(Req r) {
        JSONArray messages = arr(r.user(), "messages");
        if (r.has("id")) {
            JSONObject m = find(messages, "id", r.s("id"));
            if (m == null) {
                throw Req.fail("消息不存在");
            }
            return ok("", obj("name", m.optString("name"), "addtime", m.optLong("addtime"), "contents", m.optString("contents")));
        }
        List<JSONObject> l = all(messages, m -> true);
        l.sort(Comparator.comparingLong((JSONObject m) -> m.optLong("addtime")).reversed());
        JSONObject data = new JSONObject();
        for (int i = 0; i < l.size(); i++) {
            JSONObject m = l.get(i);
            put(data, String.valueOf(i), obj("id", m.optString("id"), "name", m.optString("name"), "addtime", m.optLong("addtime")));
        }
        return ok("", data);
    }

    private static JSONObject articles(Req r) {
        if (r.has("article_id")) {
            JSONObject a = find("articles", "id", r.s("article_id"));
            if (a == null) {
                throw Req.fail("文章不存在");
            }
            return ok("", obj("id", a.optString("id"), "name", a.optString("name"), "contents", a.optString("contents")));
        }
        String type = r.s("type_id");
        List<JSONObject> l = all("articles", a -> type.isEmpty() ? !a.optString("type_id").equals("48")
                : a.optString("type_id").equals(type));
        l.sort(Comparator.comparingLong((JSONObject a) -> a.optLong("addtime")).reversed());
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject a : l) {
            items.add(obj("id", a.optString("id"), "name", a.optString("name"), "publish", date(a.optLong("addtime"))));
        }
        return ok("", paged(r, items));
    }

    private static JSONObject vouchers(Req r) {
        JSONObject u = r.user();
        long now = now();
        if ("canuse".equals(r.s("type"))) {
            BigDecimal money = dec(r.s("money"));
            JSONArray a = new JSONArray();
            for (JSONObject v : all(arr(u, "vouchers"), v -> v.optInt("isuse") == 0 && v.optLong("endtime") > now
                    && money.compareTo(dec(v.opt("use_limit"))) >= 0)) {
                String value = v.optInt("type") == 2 ? v.optString("amount") + "%" : v.optString("amount") + "元";
                a.put(obj("avuid", v.optString("id"), "name", v.optString("name") + " " + value,
                        "_endtime", date(v.optLong("endtime"))));
            }
            if (a.length() == 0) {
                throw Req.fail("无可用礼券");
            }
            return ok("", a);
        }
        // the stored vouchers as they are, and the server's now
        return put(ok("", arr(u, "vouchers")), "response_time", now);
    }

    /** The user's latest purchase, "name，年化apr%", or "" without one. */
    private static String latestPurchase(JSONObject u) {
        String what = "";
        long at = -1;
        for (JSONObject t : all("tenders", t -> t.optString("user_id").equals(u.optString("user_id")))) {
            if (t.optLong("addtime") >= at) {
                at = t.optLong("addtime");
                what = InvestApi.borrowName(t) + "，年化" + t.optString("apr") + "%";
            }
        }
        for (JSONObject h : all("wallet_tenders", h -> h.optString("user_id").equals(u.optString("user_id")))) {
            if (h.optLong("addtime") >= at) {
                at = h.optLong("addtime");
                JSONObject w = find("wallets", "id", h.optString("wallet_id"));
                what = w.optString("name") + "，年化" + w.optString("wallet_apr") + "%";
            }
        }
        return what;
    }

    /** The invite link to share, after an investment (share_vouchers) with that purchase in front. */
    private static JSONObject share(JSONObject u, String latest) {
        JSONObject inv = S.optJSONObject("invite");
        return ok("", obj("logo", inv.optString("logo"), "subject", inv.optString("subject"),
                "description", (latest.isEmpty() ? "" : "我刚投资了" + latest + "。") + inv.optString("description"),
                "url", "http://www.app-server.example/?wap&q=app_reg&invite=" + u.optString("invite_code")));
    }

    /** #48 (type=info) the invited friends, type=url the invite link. */
    private static JSONObject invite(Req r) {
        JSONObject u = r.user();
        if ("url".equals(r.s("type"))) {
            return share(u, "");
        }
        List<JSONObject> friends = new ArrayList<>();
        for (JSONObject f : all("users", f -> f.optString("inviter").equals(u.optString("user_id")))) {
            friends.add(obj("username", f.optString("username"), "addtime", f.optLong("addtime")));
        }
        return ok("", obj("total_member", String.valueOf(friends.size()),
                "total_money", fmt(dec(u.opt("invite_money"))), "invite_list", paged(r, friends)));
    }
}
