// Part of the stand-in for the app's backend (its HTTP server cannot be had here), written for this project.
package com.melvevo.mystore.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The merchant account: online pay orders (pay/2/*), withdrawal, pay password, qualification upload
 * and the income/spending records. Table "pay_orders", table "account_records", record "account"
 * (balance, auth_status 0 none / 1 in review / 2 passed / 3 rejected, pay_password, bank, cash_fee,
 * last_cash_date) and record "pay_acct". Payments, settlement, SMS and uploads to the payment
 * company are recorded with {@link State#record}; an online order is never paid unless a test calls
 * {@link #markPaid}.
 */
public final class AccountRoutes {

    private static final List<String> QUAL_TYPES = Arrays.asList("ID_CARD_FRONT", "ID_CARD_BACK", "PERSON_PHOTO",
            "BANK_CARD_FRONT", "BUSSINESS_LICENSE", "BANK_ACCOUNT_LICENCE", "ORGANIZATION_CODE", "TAX_REGISTRATION");

    private AccountRoutes() {
    }

    public static void register(StubServer s) {
        s.route("pay/2/QueryAcctHomeSummary", AccountRoutes::homeSummary);
        s.route("pay/2/OrderRefund", AccountRoutes::refund);
        s.route("pay/2/QueryUserAcctInfo", AccountRoutes::acctInfo);
        s.route("pay/2/ScanCodePay", AccountRoutes::scanCodePay);
        s.route("pay/2/QueryOnlinePayOrder", AccountRoutes::queryOrder);
        s.route("account/manualCashtransferShow", AccountRoutes::cashShow);
        s.route("account/manualCashTransfer", AccountRoutes::cashTransfer);
        s.route("account/sendChangePayPasswordSms", AccountRoutes::sendPayPwdSms);
        s.route("account/modifyPayPassword", AccountRoutes::modifyPayPwd);
        s.route("account/uploadYeepayQualification", AccountRoutes::uploadQualification);
        s.route("tranRecords/queryAccountIncome", c -> records(c, 1));
        s.route("tranRecords/queryAccountExpenses", c -> records(c, 2));
    }

    /** A test's own call standing for the payer: marks the online order paid. */
    public static void markPaid(State state, int orderId) {
        synchronized (state) {
            JsonObject o = state.find("pay_orders", "id", orderId);
            if (o == null) throw new IllegalArgumentException("no pay order " + orderId);
            setStatus(o, 2);
            o.addProperty("out_trade_no", "OT" + String.format("%04d", orderId));
            o.addProperty("detail", "付款成功，金额￥" + State.str(o, "amount"));
        }
    }

    static String statusDesc(int status) {
        switch (status) {
            case 1: return "支付中";
            case 2: return "支付成功";
            case 3: return "已退款";
            case -1: return "支付失败";
            default: return "未支付";
        }
    }

    private static void setStatus(JsonObject order, int status) {
        order.addProperty("pay_status", status);
        order.addProperty("pay_status_desc", statusDesc(status));
    }

    /** data = NObj_ParamQueryOrder {queryBeginDate, queryEndDate, uid, status}. Answers NObj_AcctHomeSummary. */
    static Object homeSummary(StubServer.Call c) {
        String begin = c.str("queryBeginDate"), end = c.str("queryEndDate");
        int status = c.integer("status");
        JsonArray list = new JsonArray();
        double total = 0;
        List<JsonObject> rows = c.state().where("pay_orders", "uid", c.session().uid());
        rows.sort((a, b) -> State.str(b, "order_time").compareTo(State.str(a, "order_time")));
        for (JsonObject o : rows) {
            String t = State.str(o, "order_time");
            if (State.integer(o, "pay_status") != status || t.compareTo(begin) < 0 || t.compareTo(end) > 0) continue;
            list.add(o.deepCopy());
            total += State.num(o, "amount");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total_amount", State.money(total));
        answer.add("orderList", list);
        return answer;
    }

    /** data = {id, eid, uid, machine_code}. A paid order becomes refunded; any other comes back unchanged. */
    static Object refund(StubServer.Call c) throws StubServer.Refused {
        JsonObject o = order(c);
        if (State.integer(o, "pay_status") == 2) {
            setStatus(o, 3);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("order_id", State.integer(o, "id"));
            m.put("amount", State.str(o, "amount"));
            c.state().record("refund", m);
        }
        return o.deepCopy();
    }

    private static JsonObject order(StubServer.Call c) throws StubServer.Refused {
        JsonObject o = c.state().find("pay_orders", "id", c.integer("id"));
        if (o == null || State.integer(o, "uid") != c.session().uid()) throw new StubServer.Refused("订单不存在");
        return o;
    }

    /** data = {uid}. Answers NObj_OnlinePayParam. */
    static Object acctInfo(StubServer.Call c) {
        return c.state().obj("pay_acct").deepCopy();
    }

    /** data = NObj_OnlinePayOrder (id 0, amount, pay_type 1 alipay / 2 wechat, type). Creates the order "支付中". */
    static Object scanCodePay(StubServer.Call c) throws StubServer.Refused {
        if (c.num("amount") <= 0) throw new StubServer.Refused("金额错误");
        State st = c.state();
        JsonObject o = new JsonObject();
        int id = st.nextId("pay_orders");
        o.addProperty("id", id);
        o.addProperty("uid", c.session().uid());
        o.addProperty("sid", State.integer(c.session().user, "sid"));
        o.addProperty("eid", c.integer("eid"));
        o.addProperty("machine_code", c.str("machine_code"));
        o.addProperty("trade_no", "T" + String.format("%04d", id));
        o.addProperty("out_trade_no", "");
        o.addProperty("pay_type", c.integer("pay_type"));
        o.addProperty("type", c.integer("type"));
        o.addProperty("type_desc", c.integer("pay_type") == 2 ? "微信" : "支付宝");
        o.addProperty("srl", "PO" + String.format("%04d", id));
        o.addProperty("barcode", c.str("barcode"));
        o.addProperty("amount", State.money(c.num("amount")));
        setStatus(o, 1);
        o.addProperty("qr_code", c.server().hostPay() + "qr/" + State.str(o, "trade_no"));
        o.addProperty("detail", "");
        o.addProperty("order_time", State.now());
        o.addProperty("remark", "");
        o.addProperty("queries", 0);
        st.insert("pay_orders", o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_id", id);
        m.put("amount", State.str(o, "amount"));
        m.put("pay_type", c.integer("pay_type"));
        st.record("payment", m);
        return o.deepCopy();
    }

    /** data = the order from ScanCodePay. Answers it as it stands now (counts the queries). */
    static Object queryOrder(StubServer.Call c) throws StubServer.Refused {
        JsonObject o = order(c);
        o.addProperty("queries", State.integer(o, "queries") + 1);
        return o.deepCopy();
    }

    /** Codes 101 to 105 that stop a withdrawal. */
    private static void checkCashAllowed(JsonObject acct) throws StubServer.Refused {
        int auth = State.integer(acct, "auth_status");
        if (auth == 0) throw new StubServer.Refused(101, "账户未认证");
        if (auth == 1) throw new StubServer.Refused(102, "账户认证审核中");
        if (auth == 3) throw new StubServer.Refused(105, "账户认证有误");
        if (State.str(acct, "pay_password").isEmpty()) throw new StubServer.Refused(103, "未设置支付密码");
        if (State.today().equals(State.str(acct, "last_cash_date"))) throw new StubServer.Refused(104, "今天已提现");
    }

    /** data = {userType}. Answers CashInfoBean or one of the codes 101-105. */
    static Object cashShow(StubServer.Call c) throws StubServer.Refused {
        JsonObject acct = c.state().obj("account");
        checkCashAllowed(acct);
        JsonObject bank = new JsonObject();
        bank.addProperty("bank", State.str(acct, "bank"));
        bank.addProperty("bankcode", State.str(acct, "bankcode"));
        bank.addProperty("bankaccountnumber", State.str(acct, "bankaccountnumber"));
        JsonObject money = new JsonObject();
        money.addProperty("available_money", State.str(acct, "available_money"));
        JsonObject answer = new JsonObject();
        answer.add("bYeepayRegistInfo", bank);
        answer.add("bAccountInfo", money);
        answer.addProperty("userBearCashFee", State.str(acct, "cash_fee"));
        return answer;
    }

    /** data = ReqCashBean {userType, amount, payPassword (encoded)}. The balance falls; settlement is recorded. */
    static Object cashTransfer(StubServer.Call c) throws StubServer.Refused {
        JsonObject acct = c.state().obj("account");
        checkCashAllowed(acct);
        if (!State.str(acct, "pay_password").equalsIgnoreCase(c.str("payPassword"))) throw new StubServer.Refused("支付密码错误");
        double amount = c.num("amount"), available = State.num(acct, "available_money");
        if (amount <= 0) throw new StubServer.Refused("请输入提现金额");
        if (amount > available) throw new StubServer.Refused("可用金额不足");
        acct.addProperty("available_money", State.money(available - amount));
        acct.addProperty("total_amount", State.money(State.num(acct, "total_amount") - amount));
        acct.addProperty("last_cash_date", State.today());
        JsonObject rec = new JsonObject();
        rec.addProperty("uid", c.session().uid());
        rec.addProperty("io_type", 2);
        rec.addProperty("source_type", 1);
        rec.addProperty("amount", State.money(amount));
        rec.addProperty("actual_fee", State.str(acct, "cash_fee"));
        rec.addProperty("status", 4);
        rec.addProperty("create_date", State.now());
        c.state().insert("account_records", rec);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", State.money(amount));
        m.put("bankaccountnumber", State.str(acct, "bankaccountnumber"));
        c.state().record("withdrawal", m);
        return "";
    }

    /** data = QueryCheckCodeBean {userType, smsType, phone}. Sends a code to the merchant's phone. */
    static Object sendPayPwdSms(StubServer.Call c) throws StubServer.Refused {
        String phone = c.str("phone");
        if (!phone.equals(c.session().phone())) throw new StubServer.Refused("手机号与账户不符");
        String code = String.format("%06d", new Random().nextInt(1000000));
        JsonObject sms = c.state().obj("pay_pwd_sms");
        sms.addProperty("phone", phone);
        sms.addProperty("code", code);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("phone", phone);
        m.put("code", code);
        m.put("smsType", c.str("smsType"));
        c.state().record("sms", m);
        return phone;
    }

    /** data = PayPwdBean {phone, verCode, payPassword (encoded)}. The new password is what withdrawal accepts. */
    static Object modifyPayPwd(StubServer.Call c) throws StubServer.Refused {
        JsonObject sms = c.state().obj("pay_pwd_sms");
        String code = State.str(sms, "code");
        if (code.isEmpty() || !code.equals(c.str("verCode")) || !State.str(sms, "phone").equals(c.str("phone"))) {
            throw new StubServer.Refused("验证码错误");
        }
        if (c.str("payPassword").isEmpty()) throw new StubServer.Refused("请输入支付密码");
        sms.remove("code");
        c.state().obj("account").addProperty("pay_password", c.str("payPassword"));
        return "";
    }

    /** Multipart: form ledgerno, filetype; part "file". Keeps the document, one per type. */
    static Object uploadQualification(StubServer.Call c) throws StubServer.Refused {
        String type = c.form("filetype") == null ? "" : c.form("filetype");
        if (c.file() == null) throw new StubServer.Refused("未收到文件");
        if (!QUAL_TYPES.contains(type)) throw new StubServer.Refused("证件类型错误");
        String name = "qual_" + c.session().uid() + "_" + type;
        c.state().files.put(name, c.file());
        c.state().remove("qualifications", "filetype", type);
        JsonObject row = new JsonObject();
        row.addProperty("uid", c.session().uid());
        row.addProperty("ledgerno", c.form("ledgerno") == null ? "" : c.form("ledgerno"));
        row.addProperty("filetype", type);
        row.addProperty("file", name);
        c.state().insert("qualifications", row);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("filetype", type);
        m.put("size", c.file().length);
        c.state().record("qualification", m);
        return "";
    }

    /** data = AccountDetailParams {pageNo, pageSize, userType}. Answers a page {rows} of AccountDetailBean, newest first. */
    static Object records(StubServer.Call c, int ioType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : c.state().where("account_records", "uid", c.session().uid())) {
            if (State.integer(r, "io_type") == ioType) rows.add(r);
        }
        rows.sort((a, b) -> State.str(b, "create_date").compareTo(State.str(a, "create_date")));
        int size = c.integer("pageSize") > 0 ? c.integer("pageSize") : 20;
        int from = (Math.max(c.integer("pageNo"), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            JsonObject r = rows.get(i).deepCopy();
            if (!r.has("pay_source")) {
                JsonObject src = new JsonObject();
                src.addProperty("orderTitle", "");
                src.addProperty("sourceUserName", "");
                r.add("pay_source", src);
            }
            page.add(r);
        }
        JsonObject answer = new JsonObject();
        answer.add("rows", page);
        return answer;
    }
}
