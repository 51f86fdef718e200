// Stand-in for the platform's server, used by the tests and the start command: loan projects,
// transferred claims, the wallet, buying, holdings, transfer/redeem and the payment plan.
package stub.server;

import static stub.server.Store.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class InvestApi {
    private static final String BORROW_PAGE_URL = "http://www.app-server.example/?wap&q=app_borrow_content&article_id=";

    private InvestApi() {
    }

    // ------------------------------------------------------------------ model helpers

    static JSONObject borrow(String nid) {
        return find("borrows", "borrow_nid", nid);
    }

    static String borrowName(JSONObject tender) {
        JSONObject b = borrow(tender.optString("borrow_nid"));
        return b == null ? "" : b.optString("name");
    }

    private static BigDecimal waitOf(JSONObject b) {
        return dec(b.opt("account")).subtract(dec(b.opt("account_yes"))).max(BigDecimal.ZERO);
    }

    private static double scale(BigDecimal yes, BigDecimal total) {
        return total.signum() == 0 ? 100 : yes.multiply(BigDecimal.valueOf(100)).divide(total, 2, RoundingMode.DOWN).doubleValue();
    }

    private static long repayTime(JSONObject b) {
        return b.optLong("verify_time") + b.optLong("borrow_days") * 86400L;
    }

    private static int dayOfMonth(long epoch) {
        return Instant.ofEpochSecond(epoch).atZone(ZoneId.systemDefault()).getDayOfMonth();
    }

    private static JSONArray assure() {
        return S.optJSONArray("assure");
    }

    private static long lastDays(JSONObject tender) {
        return Math.max(0, (tender.optLong("recover_time") - now() + 86399) / 86400);
    }

    /** Interest is paid monthly: the periods of the days (a part month is a period). */
    private static long periods(long days) {
        return (days + 29) / 30;
    }

    private static long heldDays(long since) {
        return Math.max(0, (now() - since) / 86400);
    }

    /** Buyer's yearly yield of a claim: (capital + interest - price) / price over the days left. */
    private static String buyerYield(JSONObject claim, JSONObject t) {
        BigDecimal price = dec(claim.opt("account"));
        BigDecimal gain = dec(t.opt("capital")).add(dec(t.opt("interest"))).subtract(price);
        if (price.signum() == 0) {
            return "0.00";
        }
        return fmt(gain.multiply(BigDecimal.valueOf(36500)).divide(price.multiply(BigDecimal.valueOf(Math.max(1, lastDays(t)))),
                2, RoundingMode.HALF_UP));
    }

    private static JSONObject loanItem(JSONObject b) {
        BigDecimal total = dec(b.opt("account"));
        return obj("borrow_nid", b.optString("borrow_nid"), "id", b.optString("borrow_nid"), "name", b.optString("name"),
                "tender_account_min", b.optString("tender_account_min"), "borrow_new", b.optInt("borrow_new"),
                "borrow_apr", b.optString("borrow_apr"), "borrow_days", String.valueOf(b.optLong("borrow_days")),
                "account", fmt(total), "borrow_account_scale", scale(dec(b.opt("account_yes")), total),
                "verify_time", b.optLong("verify_time"), "borrow_account_wait", fmt(waitOf(b)));
    }

    private static BigDecimal walletWait(JSONObject w) {
        return dec(w.opt("all_tender_money")).subtract(dec(w.opt("tender_yes"))).max(BigDecimal.ZERO);
    }

    private static JSONObject walletItem(JSONObject w) {
        BigDecimal total = dec(w.opt("all_tender_money"));
        return obj("wallet_nid", w.optString("wallet_nid"), "id", w.optString("id"), "name", w.optString("name"),
                "tender_account_min", w.optString("tender_account_min"), "wallet_apr", w.optString("wallet_apr"),
                "all_tender_money", fmt(total), "borrow_account_scale", scale(dec(w.opt("tender_yes")), total),
                "verify_time", w.optLong("verify_time"), "wait_tender_money", fmt(walletWait(w)));
    }

    private static JSONObject claimItem(JSONObject c) {
        JSONObject t = find("tenders", "id", c.optString("tender_id"));
        JSONObject b = borrow(t.optString("borrow_nid"));
        boolean open = c.optString("status").equals("0");
        return obj("borrow_nid", b.optString("borrow_nid"), "borrow_new", b.optInt("borrow_new"), "id", c.optString("id"),
                "name", b.optString("name"), "yuqishouyi", buyerYield(c, t), "lastDays", String.valueOf(lastDays(t)),
                "account", fmt(dec(c.opt("account"))), "roundborrow_account_scale", open ? 0 : 100,
                "borrow_account_scale", open ? 0 : 100, "addtime", c.optLong("addtime"),
                "tender_account_min", fmt(dec(c.opt("account"))),
                "borrow_account_wait", open ? fmt(dec(c.opt("account"))) : "0.00");
    }

    private static JSONObject walletById(String id) {
        JSONObject w = find("wallets", "id", id);
        if (w == null) {
            throw Req.fail("产品不存在");
        }
        return w;
    }

    private static BigDecimal accrued(JSONObject h) {
        JSONObject w = find("wallets", "id", h.optString("wallet_id"));
        return dec(h.opt("interest_base")).add(interest(dec(h.opt("account")), dec(w.opt("wallet_apr")),
                heldDays(h.optLong("since"))));
    }

    private static List<JSONObject> holdings(JSONObject u) {
        return all("wallet_tenders", h -> h.optString("user_id").equals(u.optString("user_id"))
                && h.optString("status").equals("1"));
    }

    /** invest / recover / finish, as the seller sees a sold holding (finish). */
    private static String state(JSONObject t) {
        return t.optString("change_status").equals("sold") ? "finish" : t.optString("status");
    }

    private static List<JSONObject> tenders(JSONObject u, String state) {
        List<JSONObject> l = all("tenders", t -> t.optString("user_id").equals(u.optString("user_id"))
                && (state == null || state(t).equals(state)));
        l.sort(Comparator.comparingLong((JSONObject t) -> t.optLong("addtime")).reversed());
        return l;
    }

    private static String flag(JSONObject t) {
        if (t.optString("change_status").equals("sold")) {
            return "已转让";
        }
        if (t.optString("status").equals("finish")) {
            return t.optInt("ransomed") == 1 ? "已赎回" : "已还完";
        }
        if (t.optString("change_status").equals("now")) {
            return "转让中";
        }
        return t.optString("status").equals("invest") ? "投标中" : "还款中";
    }

    private static boolean transferable(JSONObject t) {
        JSONObject b = borrow(t.optString("borrow_nid"));
        return t.optString("status").equals("recover") && b != null && b.optInt("can_change") == 1
                && (t.optString("change_status").isEmpty() || t.optString("change_status").equals("cancel"));
    }

    private static boolean redeemable(JSONObject t) {
        JSONObject b = borrow(t.optString("borrow_nid"));
        return t.optString("status").equals("recover") && b != null && b.optInt("can_ransom") == 1
                && (t.optString("change_status").isEmpty() || t.optString("change_status").equals("cancel"));
    }

    private static JSONObject ownTender(JSONObject u, String id) {
        JSONObject t = find("tenders", "id", id);
        if (t == null || !t.optString("user_id").equals(u.optString("user_id"))) {
            throw Req.fail("投资记录不存在");
        }
        return t;
    }

    private static BigDecimal earned(JSONObject t) {
        BigDecimal e = interest(dec(t.opt("capital")), dec(t.opt("apr")), heldDays(t.optLong("addtime")));
        return e.min(dec(t.opt("interest")));
    }

    private static BigDecimal rate(String key) {
        return dec(S.optJSONObject("config").opt(key));
    }

    private static BigDecimal transferFee(JSONObject t) {
        return dec(t.opt("capital")).multiply(rate("transfer_fee_rate")).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal ransomValue(JSONObject t) {
        BigDecimal fee = dec(t.opt("capital")).multiply(rate("ransom_fee_rate")).setScale(2, RoundingMode.HALF_UP);
        return dec(t.opt("capital")).add(earned(t)).subtract(fee);
    }

    // ------------------------------------------------------------------ ?api, by act

    static JSONObject api(Req r, String act) throws Exception {
        switch (act) {
            case "ad":
                return ok("", obj("ad_1", S.optJSONArray("ads"), "ad_2", S.optJSONArray("ads_2")));
            case "recommended_items":
                return recommended();
            case "invest_list":
                return investList(r);
            case "invest":
                return loanDetail(r);
            case "bonds":
                return claimDetail(r);
            case "wallet_detail": {
                JSONObject w = walletById(r.s("id"));
                BigDecimal total = dec(w.opt("all_tender_money"));
                return ok("", obj("id", w.optString("id"), "name", w.optString("name"),
                        "wallet_apr", w.optString("wallet_apr"), "wait_tender_money", fmt(walletWait(w)),
                        "all_tender_money", fmt(total), "borrow_account_scale", scale(dec(w.opt("tender_yes")), total),
                        "tender_account_min", w.optString("tender_account_min"),
                        "wallet_contents_wap", w.optString("contents"), "assure_model_list", assure()));
            }
            case "wallet_project_list":
                return ok("", walletById(r.s("id")).optJSONArray("projects"));
            case "user_account_info":
                return account(r.user());
            case "tender_list": {
                JSONObject u = r.user();
                // all three keys, only the asked one (invest, recover or finish) filled
                JSONObject data = obj("invest", new JSONArray(), "recover", new JSONArray(), "finish", new JSONArray());
                for (JSONObject t : tenders(u, r.s("type"))) {
                    data.getJSONArray(r.s("type")).put(tenderItem(t));
                }
                return ok("", data);
            }
            case "tender_wait":
                return "sum".equals(r.s("type")) ? planSum(r.user()) : planRange(r, r.user());
            case "my_change":
                return myChange(r);
            case "my_wallet_list": {
                JSONObject u = r.user();
                List<JSONObject> items = new ArrayList<>();
                BigDecimal sum = BigDecimal.ZERO;
                for (JSONObject h : holdings(u)) {
                    JSONObject w = find("wallets", "id", h.optString("wallet_id"));
                    sum = sum.add(dec(h.opt("account")));
                    items.add(obj("id", h.optString("id"), "name", w.optString("name") + "-" + date(h.optLong("addtime")).replace('-', '.'),
                            "interest", fmt(accrued(h)), "account", fmt(dec(h.opt("account"))),
                            "day", String.valueOf(heldDays(h.optLong("addtime")))));
                }
                return ok("", put(paged(r, items), "current_account", fmt(sum)));
            }
            case "my_wallet": {
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject h : holdings(r.user())) {
                    items.add(obj("name", find("wallets", "id", h.optString("wallet_id")).optString("name"),
                            "days", String.valueOf(heldDays(h.optLong("addtime"))), "money", fmt(dec(h.opt("account")))));
                }
                return ok("", paged(r, items));
            }
            case "change": {
                JSONObject t = ownTender(r.user(), r.s("tender_id"));
                if (!transferable(t)) {
                    throw Req.fail("该投资不可转让");
                }
                // sh_account: capital and interest still due, the highest transfer price;
                // penalty: the fee kept from the price when the claim sells.
                return ok("", obj("id", t.optString("id"), "penalty", fmt(transferFee(t)),
                        "recover_account_capital_wait", fmt(dec(t.opt("capital"))), "ext_interest_wait", fmt(dec(t.opt("interest"))),
                        "ext_interest_yes", "0.00", "ext_capital_yes", "0.00",
                        "sh_account", fmt(dec(t.opt("capital")).add(dec(t.opt("interest")))),
                        "holdDays", heldDays(t.optLong("addtime")), "view_type", 0));
            }
            case "ransom": {
                JSONObject t = ownTender(r.user(), r.s("tender_id"));
                if (!redeemable(t)) {
                    throw Req.fail("该投资不可赎回");
                }
                return ok("", obj("yu_money", fmt(dec(t.opt("capital"))), "jz", fmt(ransomValue(t))));
            }
            default:
                throw Req.fail("未知请求");
        }
    }

    private static JSONObject recommended() {
        JSONArray a = new JSONArray();
        for (JSONObject rec : all("recommend", x -> true)) {
            int rtype = rec.optInt("rtype");
            String ref = rec.optString("ref");
            JSONObject item = null;
            if (rtype <= 1 && borrow(ref) != null) {
                item = loanItem(borrow(ref));
            } else if (rtype == 2 && find("changes", "id", ref) != null) {
                item = claimItem(find("changes", "id", ref));
            } else if (rtype >= 3 && find("wallets", "id", ref) != null) {
                item = walletItem(find("wallets", "id", ref));
            }
            if (item != null) {
                a.put(put(item, "rtype", rtype));
            }
        }
        return ok("", a);
    }

    private static JSONObject investList(Req r) {
        String type = r.s("type");
        List<JSONObject> items = new ArrayList<>();
        if (type.equals("wallet_list")) {
            for (JSONObject w : all("wallets", w -> true)) {
                items.add(walletItem(w));
            }
        } else if (type.equals("change_tender")) {
            List<JSONObject> claims = all("changes", c -> !c.optString("status").equals("2"));
            claims.sort(Comparator.comparing((JSONObject c) -> c.optString("status"))
                    .thenComparing(Comparator.comparingLong((JSONObject c) -> c.optLong("addtime")).reversed()));
            for (JSONObject c : claims) {
                items.add(claimItem(c));
            }
        } else {
            boolean fresh = type.equals("borrow_new");
            List<JSONObject> loans = all("borrows", b -> (b.optInt("borrow_new") == 1) == fresh);
            loans.sort(Comparator.comparing((JSONObject b) -> waitOf(b).signum() == 0)
                    .thenComparing(Comparator.comparingLong((JSONObject b) -> b.optLong("verify_time")).reversed()));
            for (JSONObject b : loans) {
                items.add(loanItem(b));
            }
        }
        return ok("", paged(r, items));
    }

    private static JSONObject loanDetail(Req r) {
        JSONObject b = borrow(r.s("borrow_nid"));
        if (b == null) {
            throw Req.fail("项目不存在");
        }
        BigDecimal wait = waitOf(b);
        long repay = repayTime(b);
        return ok("", obj("name", b.optString("name"),
                "tender_account_min", b.optString("tender_account_min"), "borrow_days", b.optInt("borrow_days"),
                "borrow_full_status", wait.signum() == 0 ? 1 : 0, "borrow_status", wait.signum() == 0 ? "3" : "1",
                "tender_account_max", b.optString("tender_account_max"), "borrow_account_wait", fmt(wait),
                "borrow_contents_wap", BORROW_PAGE_URL + b.optString("borrow_nid"), "borrow_apr", b.optString("borrow_apr"),
                "borrow_new", b.optInt("borrow_new"), "repay_each_time", String.valueOf(dayOfMonth(repay)),
                "account", fmt(dec(b.opt("account"))), "view_borrow_period", b.optInt("borrow_days") + "天",
                "repay_last_time", date(repay), "style_name", "按月付息，到期还本",
                "verify_remark", "<p>" + b.optString("contents") + "</p>",
                "borrow_account_scale", scale(dec(b.opt("account_yes")), dec(b.opt("account"))),
                "borrow_contents", b.optString("contents"), "assure_model_list", assure()));
    }

    private static JSONObject claimDetail(Req r) {
        JSONObject c = find("changes", "id", r.s("id"));
        if (c == null) {
            throw Req.fail("债权不存在");
        }
        JSONObject t = find("tenders", "id", c.optString("tender_id"));
        JSONObject b = borrow(t.optString("borrow_nid"));
        BigDecimal price = dec(c.opt("account"));
        return ok("", obj("borrow_name", b.optString("name"), "borrow_nid", b.optString("borrow_nid"),
                "bonds_apr", t.optString("apr"), "recover_account_capital_wait", fmt(dec(t.opt("capital"))),
                "recover_account_interest_wait", fmt(dec(t.opt("interest"))), "yuqishouyi", buyerYield(c, t),
                "repay_last_time", date(t.optLong("recover_time")),
                "repay_each_time", String.valueOf(dayOfMonth(t.optLong("recover_time"))), "account", fmt(price),
                "tender_id", t.optString("id"), "verify_remark", "<p>" + b.optString("contents") + "</p>",
                "lastDays", String.valueOf(lastDays(t)), "borrow_contents_wap", BORROW_PAGE_URL + b.optString("borrow_nid"),
                "change_period", String.valueOf(periods(lastDays(t))), "borrow_period", String.valueOf(periods(b.optInt("borrow_days"))),
                "shouyi", fmt(dec(t.opt("capital")).add(dec(t.opt("interest"))).subtract(price)),
                "borrow_contents", b.optString("contents"), "assure_model_list", assure()));
    }

    static JSONObject account(JSONObject u) {
        BigDecimal capital = BigDecimal.ZERO;
        BigDecimal interest = BigDecimal.ZERO;
        for (JSONObject t : tenders(u, null)) {
            if (!state(t).equals("finish")) {
                capital = capital.add(dec(t.opt("capital")));
                interest = interest.add(dec(t.opt("interest")));
            }
        }
        BigDecimal wallet = BigDecimal.ZERO;
        BigDecimal walletInterest = BigDecimal.ZERO;
        for (JSONObject h : holdings(u)) {
            wallet = wallet.add(dec(h.opt("account")));
            walletInterest = walletInterest.add(accrued(h));
        }
        BigDecimal balance = dec(u.opt("balance"));
        BigDecimal frost = dec(u.opt("frost"));
        return ok("", obj("total", fmt(balance.add(frost).add(capital).add(interest).add(wallet).add(walletInterest)),
                "balance", fmt(balance), "balance_cash", u.optString("balance_cash", fmt(balance)), "frost", fmt(frost),
                "balance_frost", fmt(dec(u.opt("balance_frost"))), "balance_frost_endtime", u.optString("balance_frost_endtime", "0"),
                "recover_wait_capital", fmt(capital), "recover_wait_interest", fmt(interest),
                "recover_yes_interest", fmt(dec(u.opt("recover_yes_interest"))),
                "wallet_current_account", fmt(wallet), "wallet_current_interest", fmt(walletInterest)));
    }

    private static JSONObject tenderItem(JSONObject t) {
        boolean done = state(t).equals("finish");
        return obj("id", t.optString("id"), "borrow_name", borrowName(t),
                "recover_account_capital_wait", done ? "0.00" : fmt(dec(t.opt("capital"))),
                "addtime", String.valueOf(t.optLong("addtime")), "repay_last_time", date(t.optLong("recover_time")),
                "borrow_apr", t.optString("apr"), "borrow_interest_wait_all", done ? "0.00" : fmt(dec(t.opt("interest"))),
                "flag_str", flag(t), "account", fmt(dec(t.opt("account"))));
    }

    /** #49: {year: {month: {recover_account}}} of what is still to be paid back. */
    private static JSONObject planSum(JSONObject u) {
        JSONObject data = new JSONObject();
        for (JSONObject t : tenders(u, null)) {
            if (state(t).equals("finish")) {
                continue;
            }
            ZonedDateTime d = Instant.ofEpochSecond(t.optLong("recover_time")).atZone(ZoneId.systemDefault());
            JSONObject year = data.optJSONObject(String.valueOf(d.getYear()));
            if (year == null) {
                year = new JSONObject();
                put(data, String.valueOf(d.getYear()), year);
            }
            JSONObject month = year.optJSONObject(String.valueOf(d.getMonthValue()));
            if (month == null) {
                month = obj("recover_account", "0.00");
                put(year, String.valueOf(d.getMonthValue()), month);
            }
            add(month, "recover_account", dec(t.opt("capital")).add(dec(t.opt("interest"))));
        }
        // nothing to pay back: an empty list, as a PHP server encodes an empty array
        return ok("", data.length() == 0 ? new JSONArray() : data);
    }

    /** #33: repayments strictly between start_time and end_time (yyyy-MM-dd, the days around a month). */
    private static JSONObject planRange(Req r, JSONObject u) {
        long from = epoch(LocalDate.parse(r.s("start_time"))) + 86400;
        long to = epoch(LocalDate.parse(r.s("end_time")));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : tenders(u, null)) {
            long at = t.optLong("recover_time");
            if (!state(t).equals("finish") && at >= from && at < to) {
                BigDecimal capital = dec(t.opt("capital"));
                BigDecimal interest = dec(t.opt("interest"));
                items.add(obj("id", t.optString("id"), "borrow_name", borrowName(t), "borrow_apr", t.optString("apr"),
                        "recover_time", String.valueOf(at), "borrow_buy_time", String.valueOf(t.optLong("addtime")),
                        "repay_last_time", date(at), "recover_account", fmt(capital.add(interest)),
                        "recover_capital", fmt(capital), "recover_interest", fmt(interest)));
            }
        }
        items.sort(Comparator.comparing((JSONObject o) -> o.optString("recover_time")));
        return ok("", paged(r, items));
    }

    /** #42 (no type), #50 now, #51 buys, #52 cancels: an array directly under data. */
    private static JSONObject myChange(Req r) {
        JSONObject u = r.user();
        String type = r.s("type");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : tenders(u, null)) {
            String cs = t.optString("change_status");
            boolean bought = !t.optString("buy_userid", "0").equals("0");
            boolean keep;
            switch (type) {
                case "now":
                    keep = cs.equals("now");
                    break;
                case "cancels":
                    keep = cs.equals("cancel");
                    break;
                case "buys":
                    keep = bought && (cs.isEmpty() || cs.equals("sold")) && !t.optString("status").equals("invest");
                    break;
                default:
                    keep = !bought && (cs.isEmpty() || cs.equals("sold")) && !t.optString("status").equals("invest");
            }
            if (keep) {
                items.add(obj("id", t.optString("id"), "tender_id", t.optString("id"), "borrow_name", borrowName(t),
                        "account", fmt(dec(cs.equals("now") ? openClaim(t.optString("id")).opt("account") : t.opt("capital"))),
                        "borrow_apr", t.optString("apr"),
                        "changeflag", transferable(t) ? "1" : "0", "borrow_ransom_flag", redeemable(t) ? "2" : "0",
                        "buy_userid", t.optString("buy_userid", "0"),
                        "repeats", cs.equals("sold") ? "0" : cs.equals("cancel") ? "2" : "1",
                        "recover_full_status", t.optString("status").equals("finish") ? "1" : "0"));
            }
        }
        return ok("", array(page(r, items)));
    }

    // ------------------------------------------------------------------ ?user, q=code/borrow/...

    static JSONObject user(Req r, String q) throws Exception {
        String p = r.s("p");
        if (q.equals("code/borrow/tender")) {
            switch (p) {
                case "add":
                    return invest(r);
                case "wallet_add":
                    return walletAdd(r);
                case "auto_tender":
                    return AccountApi.autoTender(r);
                default:
                    break;
            }
        } else if (q.equals("code/borrow/change")) {
            switch (p) {
                case "buy":
                    return buyClaim(r);
                case "cancel":
                    return cancelClaim(r);
                case "ransom":
                    return ransom(r);
                case "changeapi":
                    return transfer(r);
                case "wallet_ransom":
                case "wallet_ransom_all":
                    return walletRansom(r, p.equals("wallet_ransom_all"));
                default:
                    break;
            }
        }
        throw Req.fail("未知请求");
    }

    private static JSONObject invest(Req r) {
        JSONObject u = r.user();
        JSONObject b = borrow(r.s("borrow_nid"));
        if (b == null) {
            throw Req.fail("项目不存在");
        }
        if (b.optLong("verify_time") > now()) {
            throw Req.fail("项目尚未开始投资");
        }
        BigDecimal wait = waitOf(b);
        if (wait.signum() == 0) {
            throw Req.fail("此项目已满标");
        }
        if (b.optInt("borrow_new") == 1 && u.optInt("isnew") != 1) {
            throw Req.fail("此标只允许新手购买，您不符合要求");
        }
        if (b.optInt("borrow_new") == 2 && u.optInt("vip_status") != 1) {
            throw Req.fail("此标只允许VIP购买，您不符合要求");
        }
        BigDecimal money = amount(r.s("money"), "请输入正确的投资金额");
        BigDecimal min = dec(b.opt("tender_account_min"));
        BigDecimal max = dec(b.opt("tender_account_max"));
        if (money.compareTo(min) < 0 && wait.compareTo(min) >= 0) {
            throw Req.fail("本项目" + min.stripTrailingZeros().toPlainString() + "元起投");
        }
        if (max.signum() > 0 && money.compareTo(max) > 0) {
            throw Req.fail("本项目单笔投资上限" + max.stripTrailingZeros().toPlainString() + "元");
        }
        if (money.compareTo(wait) > 0) {
            throw Req.fail("本项目可投总额" + fmt(wait) + "元");
        }
        checkPay(u, r.s("paypassword"));
        JSONObject voucher = null;
        String avuid = r.s("avuid");
        if (!avuid.isEmpty() && !avuid.equals("0")) {
            voucher = find(arr(u, "vouchers"), "id", avuid);
            if (voucher == null || voucher.optInt("isuse") != 0 || voucher.optLong("endtime") <= now()
                    || money.compareTo(dec(voucher.opt("use_limit"))) < 0) {
                throw Req.fail("该礼券不可用");
            }
        }
        BigDecimal apr = dec(b.opt("borrow_apr"));
        BigDecimal pay = money;
        if (voucher != null && voucher.optInt("type") == 2) {
            apr = apr.add(dec(voucher.opt("amount")));
        } else if (voucher != null) {
            pay = money.subtract(dec(voucher.opt("amount"))).max(BigDecimal.ZERO);
        }
        checkBalance(u, pay);
        move(u, pay.negate(), "投资", "投资：" + b.optString("name") + (voucher == null ? "" : "（使用" + voucher.optString("name") + "）"));
        add(b, "account_yes", money);
        if (voucher != null) {
            put(voucher, "isuse", 1);
            put(voucher, "usetime", now());
        }
        boolean full = waitOf(b).signum() == 0;
        arr(S, "tenders").put(obj("id", nextId(), "user_id", u.optString("user_id"), "borrow_nid", b.optString("borrow_nid"),
                "account", fmt(money), "capital", fmt(money), "interest", fmt(interest(money, apr, b.optLong("borrow_days"))),
                "apr", fmt(apr), "addtime", now(), "recover_time", repayTime(b), "status", full ? "recover" : "invest",
                "change_status", "", "buy_userid", "0"));
        if (full) {
            for (JSONObject t : all("tenders", t -> t.optString("borrow_nid").equals(b.optString("borrow_nid"))
                    && t.optString("status").equals("invest"))) {
                put(t, "status", "recover");
            }
        }
        put(u, "isnew", 0);
        JSONObject inviter = userById(u.optString("inviter"));
        if (inviter != null) {
            BigDecimal reward = money.multiply(new BigDecimal("0.005")).setScale(2, RoundingMode.DOWN);
            add(inviter, "invite_money", reward);
            move(inviter, reward, "邀请奖励", "好友" + u.optString("username") + "投资奖励");
        }
        int granted = 0;
        JSONObject cfg = S.optJSONObject("config");
        if (money.compareTo(dec(cfg.opt("reward_min_money"))) >= 0 && cfg.optJSONObject("reward_voucher") != null) {
            JSONObject rv = cfg.optJSONObject("reward_voucher");
            arr(u, "vouchers").put(obj("id", nextId(), "name", rv.optString("name"), "type", rv.optInt("type"),
                    "amount", rv.optString("amount"), "use_range", rv.optString("use_range"),
                    "use_limit", rv.optString("use_limit"), "isuse", 0, "receivetime", now(),
                    "endtime", now() + rv.optLong("days", 30) * 86400, "usetime", 0));
            granted = 1;
        }
        return put(ok("投资成功", null), "selfVouchersNum", String.valueOf(granted));
    }

    private static JSONObject walletAdd(Req r) {
        JSONObject u = r.user();
        JSONObject w = walletById(r.s("id"));
        BigDecimal money = amount(r.s("money"), "请输入正确的认购金额");
        BigDecimal min = dec(w.opt("tender_account_min"));
        if (money.compareTo(min) < 0) {
            throw Req.fail("本项目" + min.stripTrailingZeros().toPlainString() + "元起投");
        }
        if (money.compareTo(walletWait(w)) > 0) {
            throw Req.fail("认购金额不可大于可认购金额");
        }
        checkPay(u, r.s("paypassword"));
        checkBalance(u, money);
        move(u, money.negate(), "零钱宝转入", "认购" + w.optString("name"));
        add(w, "tender_yes", money);
        arr(S, "wallet_tenders").put(obj("id", nextId(), "user_id", u.optString("user_id"), "wallet_id", w.optString("id"),
                "account", fmt(money), "interest_base", "0.00", "since", now(), "addtime", now(), "status", "1"));
        return ok("认购成功", null);
    }

    private static JSONObject walletRansom(Req r, boolean all) {
        JSONObject u = r.user();
        List<JSONObject> picked = new ArrayList<>();
        for (String id : r.s("id").split("\\|")) {
            JSONObject h = find("wallet_tenders", "id", id.trim());
            if (h != null && h.optString("user_id").equals(u.optString("user_id")) && h.optString("status").equals("1")) {
                picked.add(h);
            } else if (!id.trim().isEmpty()) {
                throw Req.fail("赎回项目不存在");
            }
        }
        if (picked.isEmpty()) {
            throw Req.fail("请选择赎回项目");
        }
        BigDecimal amount = all ? null : amount(r.s("ronsomm_oney"), "请输入正确的赎回本金");
        if (!all && amount.compareTo(dec(picked.get(0).opt("account"))) > 0) {
            throw Req.fail("赎回本金不能大于持有本金");
        }
        checkPay(u, r.s("paypassword"));
        for (JSONObject h : picked) {
            BigDecimal account = dec(h.opt("account"));
            BigDecimal part = all ? account : amount;
            BigDecimal accrued = accrued(h);
            BigDecimal interest = accrued.multiply(part).divide(account, 2, RoundingMode.DOWN);
            JSONObject w = find("wallets", "id", h.optString("wallet_id"));
            move(u, part.add(interest), "零钱宝赎回", "赎回" + w.optString("name") + "，本金" + fmt(part) + "元，利息" + fmt(interest) + "元");
            add(u, "recover_yes_interest", interest);
            add(w, "tender_yes", part.negate());
            put(h, "account", fmt(account.subtract(part)));
            put(h, "interest_base", fmt(accrued.subtract(interest)));
            put(h, "since", now());
            if (account.compareTo(part) == 0) {
                put(h, "status", "0");
            }
        }
        return ok("赎回成功", null);
    }

    private static JSONObject transfer(Req r) {
        JSONObject u = r.user();
        JSONObject t = ownTender(u, r.s("tender_id"));
        if (!transferable(t)) {
            throw Req.fail("该投资不可转让");
        }
        checkPay(u, r.s("paypassword"));
        BigDecimal price = amount(r.s("account"), "请输入正确的转让价格");
        if (price.compareTo(dec(t.opt("capital")).add(dec(t.opt("interest")))) > 0) {
            throw Req.fail("转让价格不能高于待收本息");
        }
        // zr_apr: the discount of the price on the remaining capital, in percent.
        BigDecimal capital = dec(t.opt("capital"));
        BigDecimal discount = capital.subtract(price).multiply(BigDecimal.valueOf(100)).divide(capital, 2, RoundingMode.HALF_UP);
        if (discount.subtract(dec(r.s("zr_apr"))).abs().compareTo(new BigDecimal("0.01")) > 0) {
            throw Req.fail("折让率与转让价格不符");
        }
        arr(S, "changes").put(obj("id", nextId(), "tender_id", t.optString("id"), "user_id", u.optString("user_id"),
                "account", fmt(price), "zr_apr", r.s("zr_apr"), "addtime", now(), "status", "0"));
        put(t, "change_status", "now");
        return ok("转让申请成功", null);
    }

    private static JSONObject openClaim(String tenderId) {
        List<JSONObject> l = all("changes", c -> c.optString("tender_id").equals(tenderId) && c.optString("status").equals("0"));
        return l.isEmpty() ? null : l.get(0);
    }

    private static JSONObject buyClaim(Req r) {
        JSONObject u = r.user();
        JSONObject c = openClaim(r.s("id"));
        if (c == null) {
            throw Req.fail("该债权已转让或不存在");
        }
        if (c.optString("user_id").equals(u.optString("user_id"))) {
            throw Req.fail("不能购买自己转让的债权");
        }
        checkPay(u, r.s("paypassword"));
        BigDecimal price = dec(c.opt("account"));
        checkBalance(u, price);
        JSONObject t = find("tenders", "id", c.optString("tender_id"));
        JSONObject seller = userById(c.optString("user_id"));
        BigDecimal fee = transferFee(t);
        String name = borrowName(t);
        move(u, price.negate(), "购买债权", "购买债权：" + name);
        move(seller, price.subtract(fee), "债权转让", "转让债权：" + name + "，手续费" + fmt(fee) + "元");
        put(t, "change_status", "sold");
        put(c, "status", "1");
        arr(S, "tenders").put(obj("id", nextId(), "user_id", u.optString("user_id"), "borrow_nid", t.optString("borrow_nid"),
                "account", fmt(price), "capital", t.optString("capital"), "interest", t.optString("interest"),
                "apr", t.optString("apr"), "addtime", now(), "recover_time", t.optLong("recover_time"), "status", "recover",
                "change_status", "", "buy_userid", seller.optString("user_id")));
        return ok("购买成功", null);
    }

    private static JSONObject cancelClaim(Req r) {
        JSONObject u = r.user();
        JSONObject c = openClaim(r.s("id"));
        if (c == null || !c.optString("user_id").equals(u.optString("user_id"))) {
            throw Req.fail("转让记录不存在");
        }
        checkPay(u, r.s("paypassword"));
        put(c, "status", "2");
        put(find("tenders", "id", c.optString("tender_id")), "change_status", "cancel");
        return ok("撤销转让成功", null);
    }

    private static JSONObject ransom(Req r) {
        JSONObject u = r.user();
        JSONObject t = ownTender(u, r.s("tender_id"));
        if (!redeemable(t)) {
            throw Req.fail("该投资不可赎回");
        }
        checkPay(u, r.s("paypassword"));
        BigDecimal value = ransomValue(t);
        move(u, value, "赎回", "提前赎回：" + borrowName(t));
        add(u, "recover_yes_interest", earned(t));
        put(t, "status", "finish");
        put(t, "change_status", "");
        put(t, "ransomed", 1);
        return ok("赎回成功", null);
    }
}
