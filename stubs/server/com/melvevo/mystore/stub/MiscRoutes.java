// Part of the stand-in for the app's backend (its HTTP server cannot be had here), written for this project.
package com.melvevo.mystore.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Password reset by SMS code, stock count lookup, price-tag prints and sale lines. */
public final class MiscRoutes {

    private static final Random RANDOM = new Random();

    private MiscRoutes() {
    }

    public static void register(StubServer s) {
        s.open("verification/sendVerCode", MiscRoutes::sendVerCode);
        s.open("verification/checkVerCode", MiscRoutes::checkVerCode);
        s.open("business/foagetPassword", MiscRoutes::forgetPassword);
        s.route("business/check/queryProductQtyBySidForCheck", MiscRoutes::productForCheck);
        s.route("business/tag/submitProPriceTagPrint", MiscRoutes::priceTagPrint);
        s.route("business/sale/querySaleDetailListBySaleId", MiscRoutes::saleLines);
    }

    /**
     * data = Obj_BUserAppSms {phone, smsType, smsCheckType, userType (2 boss, 4 store)}. The phone
     * must belong to a merchant (or, for userType 4, an employee). Makes a 6-digit code, keeps it
     * in obj("ver_codes") under the phone and hands it to the SMS service (record "sms").
     * Answers NObj_UserverCode {phone, smsType} without the code.
     */
    static Object sendVerCode(StubServer.Call c) throws StubServer.Refused {
        String phone = c.str("phone").trim();
        if (phone.isEmpty()) throw new StubServer.Refused("请输入手机号");
        int userType = c.integer("userType");
        if (account(c.state(), phone, userType) == null) throw new StubServer.Refused("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject entry = new JsonObject();
        entry.addProperty("code", code);
        entry.addProperty("userType", userType);
        entry.addProperty("smsType", c.integer("smsType"));
        c.state().obj("ver_codes").add(phone, entry);
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("phone", phone);
        sms.put("code", code);
        sms.put("smsType", c.integer("smsType"));
        sms.put("userType", userType);
        c.state().record("sms", sms);
        JsonObject answer = new JsonObject();
        answer.addProperty("phone", phone);
        answer.addProperty("smsType", c.integer("smsType"));
        return answer;
    }

    /** data = NObj_UserverCode {phone, verCode, smsType}. Refuses a code that is not the one sent. Answers "". */
    static Object checkVerCode(StubServer.Call c) throws StubServer.Refused {
        sentCode(c);
        return "";
    }

    /**
     * data = NObj_UserverCode {phone, verCode, smsType, password (plain)}. Checks the code again,
     * stores the MD5 of the new password on the account the code was sent for and uses the code
     * up. Answers "".
     */
    static Object forgetPassword(StubServer.Call c) throws StubServer.Refused {
        JsonObject entry = sentCode(c);
        String password = c.str("password");
        if (password.isEmpty()) throw new StubServer.Refused("请输入新密码");
        String phone = c.str("phone").trim();
        JsonObject row = account(c.state(), phone, State.integer(entry, "userType"));
        if (row == null) throw new StubServer.Refused("该手机号未注册");
        row.addProperty("password", md5(password));
        c.state().obj("ver_codes").remove(phone);
        return "";
    }

    private static JsonObject sentCode(StubServer.Call c) throws StubServer.Refused {
        JsonElement e = c.state().obj("ver_codes").get(c.str("phone").trim());
        if (e == null || !State.str(e.getAsJsonObject(), "code").equals(c.str("verCode").trim())) {
            throw new StubServer.Refused("验证码错误");
        }
        return e.getAsJsonObject();
    }

    /** The account a reset is for: a users row by its sign-in phone (uname), or for userType 4 an employees row by emp_phone. */
    private static JsonObject account(State state, String phone, int userType) {
        return userType == 4 ? state.find("employees", "emp_phone", phone) : state.find("users", "uname", phone);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * data = {sid, code}. The merchant's product with that code and its stock in the store.
     * Answers NObj_ProductCheck; refuses sid 0 (全部门店) and an unknown code.
     */
    static Object productForCheck(StubServer.Call c) throws StubServer.Refused {
        int sid = c.integer("sid");
        JsonObject store = c.state().find("stores", "id", sid);
        if (store == null || State.integer(store, "uid") != c.session().uid()) throw new StubServer.Refused("请先选择门店");
        String code = c.str("code").trim();
        JsonObject product = null;
        for (JsonObject p : c.state().where("products", "product_code", code)) {
            if (State.integer(p, "uid") == c.session().uid()) {
                product = p;
                break;
            }
        }
        if (product == null) throw new StubServer.Refused("未找到该商品");
        double qty = 0;
        for (JsonObject st : c.state().where("stock", "product_id", State.integer(product, "id"))) {
            if (State.integer(st, "sid") == sid) qty += State.num(st, "qty");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("product_id", State.integer(product, "id"));
        answer.addProperty("sid", sid);
        answer.addProperty("product_code", State.str(product, "product_code"));
        answer.addProperty("product_name", State.str(product, "product_name"));
        answer.addProperty("stock_qty", qtyText(qty));
        answer.addProperty("stay_qty", "0");
        answer.addProperty("orig_stock_qty", qtyText(qty));
        answer.addProperty("orig_stay_qty", "0");
        answer.addProperty("checkType", 1);
        answer.addProperty("chek_qty", "");
        answer.addProperty("status", 0);
        answer.addProperty("last_ck_time", "");
        return answer;
    }

    private static String qtyText(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /**
     * data = NObj_PriceTagParams {sid, srlId, productIdList [{pid}]}: the products of a stock order
     * (srlId, table stock_srls / stock_srl_lines), or the listed ones in store sid, are queued for
     * price-tag printing (table price_tags). Answers "".
     */
    static Object priceTagPrint(StubServer.Call c) throws StubServer.Refused {
        int sid = c.integer("sid");
        List<Integer> pids = new ArrayList<>();
        if (c.integer("srlId") > 0) {
            JsonObject srl = c.state().find("stock_srls", "id", c.integer("srlId"));
            if (srl == null || State.integer(srl, "uid") != c.session().uid()) throw new StubServer.Refused("进货单不存在");
            sid = State.integer(srl, "sid");
            for (JsonObject line : c.state().where("stock_srl_lines", "srl_id", State.integer(srl, "id"))) {
                pids.add(State.integer(line, "product_id"));
            }
        } else if (c.data().has("productIdList") && c.data().get("productIdList").isJsonArray()) {
            for (JsonElement e : c.data().getAsJsonArray("productIdList")) pids.add(State.integer(e.getAsJsonObject(), "pid"));
        }
        if (pids.isEmpty()) throw new StubServer.Refused("没有要打印价签的商品");
        for (int pid : pids) {
            JsonObject p = c.state().find("products", "id", pid);
            if (p == null || State.integer(p, "uid") != c.session().uid()) throw new StubServer.Refused("商品不存在");
            JsonObject tag = new JsonObject();
            tag.addProperty("sid", sid);
            tag.addProperty("product_id", pid);
            tag.addProperty("product_name", State.str(p, "product_name"));
            tag.addProperty("sale_price", State.str(p, "sale_price"));
            tag.addProperty("add_time", State.now());
            c.state().insert("price_tags", tag);
        }
        return "";
    }

    /** data = SaleSrlPageReq {sale_id, sid}. The sale's lines as Nobj_SaleSrlDetail; refuses another merchant's sale. */
    static Object saleLines(StubServer.Call c) throws StubServer.Refused {
        JsonObject sale = c.state().find("sales", "id", c.integer("sale_id"));
        if (sale == null || State.integer(sale, "uid") != c.session().uid()) throw new StubServer.Refused("未找到该销售单");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject line : c.state().where("sale_lines", "sale_id", State.integer(sale, "id"))) {
            JsonObject p = c.state().find("products", "id", State.integer(line, "product_id"));
            JsonObject d = new JsonObject();
            d.addProperty("product_code", State.str(p, "product_code"));
            d.addProperty("product_name", State.str(p, "product_name"));
            d.addProperty("sale_num", State.str(line, "sale_num"));
            d.addProperty("sale_price", State.str(line, "sale_price"));
            d.addProperty("real_money", State.str(line, "real_money"));
            out.add(d);
        }
        return out;
    }
}
