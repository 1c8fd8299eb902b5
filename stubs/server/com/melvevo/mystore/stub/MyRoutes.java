// Part of the stand-in for the app's backend (its HTTP server cannot be had here), written for this project.
package com.melvevo.mystore.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The 我 tab: merchant profile, stores, times cards and stored-value card history. */
public final class MyRoutes {

    private MyRoutes() {
    }

    public static void register(StubServer s) {
        s.route("business/modifyBUserInfo", MyRoutes::modifyUser);
        s.route("business/getStoreListsByParams", MyRoutes::storeList);
        s.route("business/addOrUpdateBStore", MyRoutes::saveStore);
        s.route("business/updateAllStoreCheckCfg", MyRoutes::allStoreCheckCfg);
        s.route("business/getVipTimesCardChargeList", MyRoutes::vipTimesCards);
        s.route("business/queryTimesProductList", MyRoutes::timesProducts);
        s.route("business/saveOrModifyTimesProduct", MyRoutes::saveTimesProduct);
        s.route("business/delTimesProduct", MyRoutes::delTimesProduct);
        s.route("business/getVipConsumeInfoTimescard", MyRoutes::timesCardInfo);
        s.route("business/createVipTimesCardConsume", MyRoutes::timesCardConsume);
        s.route("business/vip/cardMoneyTotal", MyRoutes::cardMoneyTotal);
        s.route("business/vip/queryCardHisPage", MyRoutes::cardHisPage);
    }

    private static final String[] USER_FIELDS = {"name", "nickname", "contact_name", "phone", "email",
            "face_domain", "face_url", "province_code", "city_code", "area_code", "contact_addr",
            "industry_name", "add_date"};

    /** data = User with the editable fields. Writes them to the merchant's row; answers "". */
    static Object modifyUser(StubServer.Call c) {
        for (String f : USER_FIELDS) {
            if (c.data().has(f) && !c.data().get(f).isJsonNull()) c.session().user.add(f, c.data().get(f).deepCopy());
        }
        return "";
    }

    // ---------------------------------------------------------------- stores

    static JsonObject storeJson(JsonObject row) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"store_name", "contact_name", "contact_phone", "contact_addr", "close_date"}) {
            o.addProperty(f, State.str(row, f));
        }
        o.addProperty("id", State.integer(row, "id"));
        o.addProperty("check_flag", State.integer(row, "check_flag"));
        return o;
    }

    /** No data. Answers the merchant's stores (NObj_Store). */
    static Object storeList(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject row : c.state().where("stores", "uid", c.session().uid())) out.add(storeJson(row));
        return out;
    }

    /** data = NObj_Store; id 0 adds a store, another id changes that store of the merchant. Answers "". */
    static Object saveStore(StubServer.Call c) throws StubServer.Refused {
        JsonObject row;
        int id = c.integer("id");
        if (id > 0) {
            row = c.state().find("stores", "id", id);
            if (row == null || State.integer(row, "uid") != c.session().uid()) throw new StubServer.Refused("门店不存在");
        } else {
            if (c.state().where("stores", "uid", c.session().uid()).size() >= 10) throw new StubServer.Refused("最多可添加十家门店");
            row = new JsonObject();
            row.addProperty("uid", c.session().uid());
            row.addProperty("status", 1);
            row.addProperty("check_flag", 2);
            row.addProperty("close_date", "");
            c.state().insert("stores", row);
        }
        for (String f : new String[]{"store_name", "contact_name", "contact_phone", "contact_addr"}) {
            row.addProperty(f, c.str(f));
        }
        if (id > 0) {
            row.addProperty("check_flag", c.integer("check_flag") == 1 ? 1 : 2);
            row.addProperty("close_date", c.str("close_date"));
        }
        return "";
    }

    /** data = {check_flag 1|2, close_date}. Applies to every store of the merchant; answers "". */
    static Object allStoreCheckCfg(StubServer.Call c) {
        for (JsonObject row : c.state().where("stores", "uid", c.session().uid())) {
            row.addProperty("check_flag", c.integer("check_flag") == 1 ? 1 : 2);
            row.addProperty("close_date", c.str("close_date"));
        }
        return "";
    }

    // ---------------------------------------------------------------- times cards

    private static String storeName(State st, int sid) {
        return State.str(st.find("stores", "id", sid), "store_name");
    }

    private static JsonObject ownVip(StubServer.Call c, int vid) {
        JsonObject vip = c.state().find("vips", "id", vid);
        return vip != null && State.integer(vip, "uid") == c.session().uid() ? vip : null;
    }

    static JsonObject cardJson(State st, JsonObject card) {
        JsonObject o = new JsonObject();
        o.addProperty("id", State.integer(card, "id"));
        o.addProperty("vid", State.integer(card, "vid"));
        o.addProperty("pid", State.integer(card, "pid"));
        o.addProperty("name", State.str(card, "name"));
        o.addProperty("store_name", storeName(st, State.integer(card, "sid")));
        for (String f : new String[]{"order_date", "total_times", "available_times", "exp_date"}) {
            o.addProperty(f, State.str(card, f));
        }
        return o;
    }

    /** data = {vid}. Answers the member's times cards (NObj_VipTimesCard). */
    static Object vipTimesCards(StubServer.Call c) {
        JsonArray out = new JsonArray();
        if (ownVip(c, c.integer("vid")) == null) return out;
        for (JsonObject card : c.state().where("vip_times_cards", "vid", c.integer("vid"))) out.add(cardJson(c.state(), card));
        return out;
    }

    static JsonObject productJson(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", State.integer(p, "id"));
        o.addProperty("product_type", State.integer(p, "product_type"));
        for (String f : new String[]{"product_name", "product_code", "sale_price", "buying_price", "card_count"}) {
            o.addProperty(f, State.str(p, f));
        }
        o.addProperty("stock_qty", "0");
        return o;
    }

    private static boolean ownTimesProduct(StubServer.Call c, JsonObject p) {
        return p != null && State.integer(p, "uid") == c.session().uid() && State.integer(p, "product_type") == 2;
    }

    /** data = {productType: 2}. Answers the merchant's times-card products (NObj_ProductApp). */
    static Object timesProducts(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject p : c.state().where("products", "uid", c.session().uid())) {
            if (ownTimesProduct(c, p)) out.add(productJson(p));
        }
        return out;
    }

    /** data = NObj_ProductApp; id 0 adds a times card, another id changes it. Answers the product. */
    static Object saveTimesProduct(StubServer.Call c) throws StubServer.Refused {
        if (c.num("sale_price") <= 0 || c.num("card_count") <= 0) throw new StubServer.Refused("次卡售价和次数必须大于0");
        JsonObject p;
        int id = c.integer("id");
        if (id > 0) {
            p = c.state().find("products", "id", id);
            if (!ownTimesProduct(c, p)) throw new StubServer.Refused("次卡不存在");
        } else {
            p = new JsonObject();
            p.addProperty("uid", c.session().uid());
            p.addProperty("cid", 0);
            p.addProperty("product_type", 2);
            p.addProperty("spec", "");
            p.addProperty("unit", "张");
            p.addProperty("status", 1);
            c.state().insert("products", p);
        }
        p.addProperty("product_code", c.str("product_code"));
        p.addProperty("product_name", c.str("product_name"));
        p.addProperty("sale_price", State.money(c.num("sale_price")));
        p.addProperty("vip_price", State.money(c.num("sale_price")));
        p.addProperty("buying_price", State.money(c.num("buying_price")));
        p.addProperty("card_count", c.str("card_count"));
        return productJson(p);
    }

    /** data = {productId}. Removes the times card; answers "". */
    static Object delTimesProduct(StubServer.Call c) throws StubServer.Refused {
        JsonObject p = c.state().find("products", "id", c.integer("productId"));
        if (!ownTimesProduct(c, p)) throw new StubServer.Refused("次卡不存在");
        c.state().remove("products", "id", c.integer("productId"));
        return "";
    }

    private static JsonObject ownCard(StubServer.Call c, int vid, int cardId) {
        JsonObject card = c.state().find("vip_times_cards", "id", cardId);
        if (card == null || State.integer(card, "vid") != vid || ownVip(c, vid) == null) return null;
        return card;
    }

    private static JsonObject cardWithHistory(State st, JsonObject card) {
        JsonObject o = cardJson(st, card);
        List<JsonObject> rows = st.where("vip_times_card_consume", "card_id", State.integer(card, "id"));
        rows.sort(Comparator.comparing((JsonObject r) -> State.str(r, "order_time")).reversed());
        JsonArray dtl = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject d = new JsonObject();
            d.addProperty("vid", State.integer(r, "vid"));
            d.addProperty("oid", State.integer(r, "card_id"));
            d.addProperty("sid", State.integer(r, "sid"));
            for (String f : new String[]{"srl", "order_time", "qty", "after_qty", "remark"}) d.addProperty(f, State.str(r, f));
            d.addProperty("store_name", storeName(st, State.integer(r, "sid")));
            dtl.add(d);
        }
        o.add("vip_consume_dtl", dtl);
        return o;
    }

    /** data = {vid, oid (card id)}. Answers [the card with its uses in vip_consume_dtl], or [] . */
    static Object timesCardInfo(StubServer.Call c) {
        JsonArray out = new JsonArray();
        JsonObject card = ownCard(c, c.integer("vid"), c.integer("oid"));
        if (card != null) out.add(cardWithHistory(c.state(), card));
        return out;
    }

    /** data = NObj_VipTimesCardConsume {oid (card id), vid, sid, srl, order_time, qty, remark}. Answers [the card]. */
    static Object timesCardConsume(StubServer.Call c) throws StubServer.Refused {
        JsonObject card = ownCard(c, c.integer("vid"), c.integer("oid"));
        if (card == null) throw new StubServer.Refused("次卡不存在");
        double qty = c.num("qty");
        double left = State.num(card, "available_times");
        if (qty <= 0) throw new StubServer.Refused("消费次数必须大于0");
        if (qty > left) throw new StubServer.Refused("次卡可用次数不足");
        String after = num(left - qty);
        card.addProperty("available_times", after);
        JsonObject row = new JsonObject();
        row.addProperty("card_id", State.integer(card, "id"));
        row.addProperty("vid", State.integer(card, "vid"));
        row.addProperty("srl", c.str("srl"));
        row.addProperty("oid", State.integer(card, "id"));
        row.addProperty("order_time", c.str("order_time").isEmpty() ? State.now() : c.str("order_time"));
        // A use is stored as a negative qty, as the card history reads it (above 0 is a recharge).
        row.addProperty("qty", num(-qty));
        row.addProperty("after_qty", after);
        row.addProperty("remark", c.str("remark"));
        row.addProperty("sid", c.integer("sid"));
        c.state().insert("vip_times_card_consume", row);
        JsonArray out = new JsonArray();
        out.add(cardJson(c.state(), card));
        return out;
    }

    private static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : State.money(v);
    }

    // ---------------------------------------------------------------- stored-value cards

    /** Card history rows of the merchant's members. */
    private static List<JsonObject> cardHis(StubServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : c.state().rows("vip_cards_his")) {
            if (ownVip(c, State.integer(r, "vip_id")) != null) out.add(r);
        }
        return out;
    }

    /** No data. Answers CreditCardMoney summed from the card history (opt_type 1 recharge, 2 use, 3 refund). */
    static Object cardMoneyTotal(StubServer.Call c) {
        double total = 0, real = 0, give = 0, used = 0, refunded = 0;
        for (JsonObject r : cardHis(c)) {
            if (State.integer(r, "opt_type") == 1) {
                total += State.num(r, "opt_money");
                real += State.num(r, "realey_money");
                give += State.num(r, "give_money");
            } else if (State.integer(r, "opt_type") == 2) {
                used += State.num(r, "opt_money");
            } else if (State.integer(r, "opt_type") == 3) {
                refunded += State.num(r, "opt_money");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_money", State.money(total));
        o.addProperty("real_money", State.money(real));
        o.addProperty("give_money", State.money(give));
        o.addProperty("used_money", State.money(used));
        o.addProperty("balance_money", State.money(total - used - refunded));
        return o;
    }

    /**
     * data = Obj_BVipCardParam {opt_type, vip_id (-1 or 0: all), queryBeginDate, queryEndDate (yyyy-MM-dd,
     * "" = open), pageNo, pageSize}. Answers {rows: [NObj_BVipCardsHis]}, newest first.
     */
    static Object cardHisPage(StubServer.Call c) {
        String begin = c.str("queryBeginDate").trim(), end = c.str("queryEndDate").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : cardHis(c)) {
            String time = State.str(r, "opt_time");
            if (State.integer(r, "opt_type") != c.integer("opt_type")) continue;
            if (c.integer("vip_id") > 0 && State.integer(r, "vip_id") != c.integer("vip_id")) continue;
            if (!begin.isEmpty() && time.compareTo(begin) < 0) continue;
            if (!end.isEmpty() && time.substring(0, Math.min(time.length(), end.length())).compareTo(end) > 0) continue;
            rows.add(r);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> State.str(r, "opt_time")).reversed());
        int size = c.integer("pageSize") > 0 ? c.integer("pageSize") : 20;
        int from = (Math.max(c.integer("pageNo"), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            JsonObject r = rows.get(i), o = new JsonObject();
            o.addProperty("opt_time", State.str(r, "opt_time"));
            o.addProperty("vip_name", State.str(c.state().find("vips", "id", State.integer(r, "vip_id")), "vip_name"));
            o.addProperty("store_name", storeName(c.state(), State.integer(r, "sid")));
            for (String f : new String[]{"sale_srl", "opt_money", "realey_money", "give_money"}) o.addProperty(f, State.str(r, f));
            page.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("rows", page);
        return o;
    }
}
