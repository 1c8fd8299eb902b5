// Part of the stand-in for the app's backend (its HTTP server cannot be had here), written for this project.
package com.melvevo.mystore.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stock transfers between stores (tables "transfers", "transfer_lines", "transfer_corrections"),
 * with the product query/creation they use (the store list is MyRoutes'). Stock per store (table "stock")
 * follows each step: dispatch takes the document quantities out of the sending store, receipt puts
 * what was counted into the receiving store.
 * Status: 3 待审批 -> (ToExamine) 2 待出库 -> (ToDelivery) 0 待收货 -> (Receipt) 1 已收货.
 */
public final class TransferRoutes {

    private TransferRoutes() {
    }

    public static void register(StubServer s) {
        s.route("business/queryProductInfoPage", TransferRoutes::queryProducts);
        s.route("business/saveOrModifyProductInfo", TransferRoutes::saveProduct);
        s.route("business/queryProductTransferBatch", TransferRoutes::queryTransfers);
        s.route("business/ProductTransferBatch", TransferRoutes::newTransfer);
        s.route("business/ProductTransferToExamine", TransferRoutes::approve);
        s.route("business/ProductTransferToDelivery", TransferRoutes::dispatch);
        s.route("business/ProductTransferReceipt", TransferRoutes::receive);
    }

    /**
     * data = ProductQueryReq {queryVal (code or name, part of it), queryProductCode (whole code), sid, cid,
     * pageNo, pageSize}. Answers NObj_PageProductApp {rows}, stock_qty of store sid (all stores when 0).
     */
    static Object queryProducts(StubServer.Call c) {
        String val = c.str("queryVal").trim();
        String code = c.str("queryProductCode").trim();
        int sid = c.integer("sid"), cid = c.integer("cid");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : c.state().where("products", "uid", c.session().uid())) {
            if (State.integer(p, "status") != 1) continue;
            if (cid > 0 && State.integer(p, "cid") != cid) continue;
            if (!code.isEmpty() && !State.str(p, "product_code").equals(code)) continue;
            if (!val.isEmpty() && !State.str(p, "product_code").contains(val) && !State.str(p, "product_name").contains(val)) continue;
            JsonObject row = p.deepCopy();
            row.addProperty("stock_qty", State.money(stockOf(c.state(), sid, State.integer(p, "id"))));
            hits.add(row);
        }
        return page(hits, c.integer("pageNo"), c.integer("pageSize"));
    }

    /** data = {id?, sid, product_code, product_name, sale_price, buying_price}. Creates (or with id, changes) the product; answers it. */
    static Object saveProduct(StubServer.Call c) throws StubServer.Refused {
        String name = c.str("product_name").trim();
        if (name.isEmpty()) throw new StubServer.Refused("请输入商品名称");
        JsonObject p = c.integer("id") > 0 ? c.state().find("products", "id", c.integer("id")) : null;
        if (p == null) {
            p = new JsonObject();
            p.addProperty("uid", c.session().uid());
            p.addProperty("cid", c.integer("cid"));
            p.addProperty("product_type", 1);
            p.addProperty("spec", "");
            p.addProperty("unit", "");
            p.addProperty("card_count", "0");
            p.addProperty("status", 1);
            c.state().insert("products", p);
        }
        p.addProperty("product_code", c.str("product_code").trim());
        p.addProperty("product_name", name);
        p.addProperty("sale_price", State.money(c.num("sale_price")));
        p.addProperty("buying_price", State.money(c.num("buying_price")));
        p.addProperty("vip_price", State.money(c.num("sale_price")));
        return p.deepCopy();
    }

    /**
     * data = {sid (0: all stores), queryBeginDate, queryEndDate, pageNo, pageSize}. Answers
     * NObj_PageProductTransferSrlList {rows}: the transfers leaving or entering the store, newest first, each with its productList.
     */
    static Object queryTransfers(StubServer.Call c) {
        int sid = c.integer("sid");
        String begin = c.str("queryBeginDate").trim();
        String end = c.str("queryEndDate").trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject t : c.state().where("transfers", "uid", c.session().uid())) {
            if (sid > 0 && State.integer(t, "from_sid") != sid && State.integer(t, "to_sid") != sid) continue;
            String day = State.str(t, "transfer_date");
            if (!begin.isEmpty() && day.compareTo(begin) < 0) continue;
            if (!end.isEmpty() && day.substring(0, 10).compareTo(end.length() > 10 ? end.substring(0, 10) : end) > 0) continue;
            hits.add(withLines(c.state(), t));
        }
        Collections.reverse(hits);
        return page(hits, c.integer("pageNo"), c.integer("pageSize"));
    }

    /** data = ObjBProductStoreTransferSrl {from_sid, to_sid, remark, productList [{pid, stock_qty}]}. Stored awaiting approval (3); answers "". */
    static Object newTransfer(StubServer.Call c) throws StubServer.Refused {
        State st = c.state();
        JsonObject from = store(c, c.integer("from_sid"));
        JsonObject to = store(c, c.integer("to_sid"));
        if (from == null || to == null) throw new StubServer.Refused("请选择出货与收货门店");
        if (from == to) throw new StubServer.Refused("出货与收货门店不能相同");
        JsonArray lines = c.data().has("productList") && c.data().get("productList").isJsonArray()
                ? c.data().getAsJsonArray("productList") : new JsonArray();
        if (lines.size() == 0) throw new StubServer.Refused("请至少添加一件商品");
        double total = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            if (product(c, State.integer(l, "pid")) == null) throw new StubServer.Refused("商品不存在");
            if (State.num(l, "stock_qty") <= 0) throw new StubServer.Refused(State.str(l, "product_name") + " 的数量不正确，数量必须大于0");
            total += State.num(l, "stock_qty");
        }
        JsonObject t = new JsonObject();
        int id = st.nextId("transfers");
        t.addProperty("id", id);
        t.addProperty("uid", c.session().uid());
        t.addProperty("srl", "DH" + State.today().replace("-", "") + String.format("%04d", id));
        t.addProperty("from_sid", State.integer(from, "id"));
        t.addProperty("from_store_name", State.str(from, "store_name"));
        t.addProperty("to_sid", State.integer(to, "id"));
        t.addProperty("to_store_name", State.str(to, "store_name"));
        t.addProperty("transfer_name", State.str(c.session().user, "contact_name"));
        t.addProperty("transfer_num", State.money(total));
        t.addProperty("transfer_class", String.valueOf(lines.size()));
        t.addProperty("transfer_date", State.now());
        t.addProperty("remark", c.str("remark"));
        t.addProperty("status", 3);
        t.addProperty("srl_type", 0);
        t.addProperty("orig_srl", "");
        t.addProperty("type", 1);
        st.insert("transfers", t);
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            int pid = State.integer(l, "pid");
            JsonObject p = product(c, pid);
            JsonObject row = new JsonObject();
            row.addProperty("transfer_id", id);
            row.addProperty("pid", pid);
            row.addProperty("product_name", State.str(p, "product_name"));
            row.addProperty("product_code", State.str(p, "product_code"));
            row.addProperty("stock_qty", State.money(State.num(l, "stock_qty")));
            row.addProperty("real_qty", "0.000");
            st.insert("transfer_lines", row);
        }
        return "";
    }

    /** data = {id}. 待审批 (3) -> 待出库 (2). */
    static Object approve(StubServer.Call c) throws StubServer.Refused {
        JsonObject t = transfer(c, c.integer("id"), 3, "该调货单不是待审批状态");
        t.addProperty("status", 2);
        return "";
    }

    /** data = the srl {id, ...}. 待出库 (2) -> 待收货 (0); the document quantities leave the sending store. */
    static Object dispatch(StubServer.Call c) throws StubServer.Refused {
        JsonObject t = transfer(c, c.integer("id"), 2, "该调货单不是待出库状态");
        int from = State.integer(t, "from_sid");
        for (JsonObject l : c.state().where("transfer_lines", "transfer_id", State.integer(t, "id"))) {
            addStock(c.state(), from, State.integer(l, "pid"), -State.num(l, "stock_qty"));
        }
        t.addProperty("status", 0);
        return "";
    }

    /**
     * data = the srl as received: without differences the document itself (id, orig_srl = srl, empty
     * productList); with differences the correction (srl_type 1, orig_srl, productList of lines whose
     * stock_qty is counted minus document, or the counted quantity for a line not on the document).
     * 待收货 (0) -> 已收货 (1); the receiving store gains what was counted; a correction flags the transfer.
     */
    static Object receive(StubServer.Call c) throws StubServer.Refused {
        State st = c.state();
        JsonObject found = null;
        for (JsonObject t : st.where("transfers", "srl", c.str("orig_srl"))) {
            if (State.integer(t, "uid") == c.session().uid()) found = t;
        }
        JsonObject t = transfer(c, found == null ? 0 : State.integer(found, "id"), 0, "该调货单不是待收货状态");
        int id = State.integer(t, "id"), to = State.integer(t, "to_sid");
        List<JsonObject> lines = st.where("transfer_lines", "transfer_id", id);
        for (JsonObject l : lines) {
            l.addProperty("real_qty", State.str(l, "stock_qty"));
        }
        JsonArray diffs = c.integer("srl_type") == 1 && c.data().has("productList") && c.data().get("productList").isJsonArray()
                ? c.data().getAsJsonArray("productList") : new JsonArray();
        for (JsonElement e : diffs) {
            JsonObject d = e.getAsJsonObject();
            int pid = State.integer(d, "pid");
            double diff = State.num(d, "stock_qty");
            JsonObject line = null;
            for (JsonObject l : lines) if (State.integer(l, "pid") == pid) line = l;
            if (line == null) {
                JsonObject p = product(c, pid);
                if (p == null) throw new StubServer.Refused("商品不存在");
                line = new JsonObject();
                line.addProperty("transfer_id", id);
                line.addProperty("pid", pid);
                line.addProperty("product_name", State.str(p, "product_name"));
                line.addProperty("product_code", State.str(p, "product_code"));
                line.addProperty("stock_qty", "0.00");
                line.addProperty("real_qty", "0.00");
                st.insert("transfer_lines", line);
                lines.add(line);
            }
            line.addProperty("real_qty", State.money(State.num(line, "real_qty") + diff));
            JsonObject row = new JsonObject();
            row.addProperty("transfer_id", id);
            row.addProperty("pid", pid);
            row.addProperty("qty", State.money(diff));
            st.insert("transfer_corrections", row);
        }
        for (JsonObject l : lines) addStock(st, to, State.integer(l, "pid"), State.num(l, "real_qty"));
        t.addProperty("status", 1);
        if (diffs.size() > 0) t.addProperty("srl_type", 1);
        return "";
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject page(List<JsonObject> hits, int pageNo, int pageSize) {
        if (pageNo < 1) pageNo = 1;
        if (pageSize < 1) pageSize = 20;
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(hits.size(), pageNo * pageSize); i++) rows.add(hits.get(i));
        JsonObject out = new JsonObject();
        out.add("rows", rows);
        return out;
    }

    private static JsonObject withLines(State st, JsonObject t) {
        JsonObject out = t.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonObject l : st.where("transfer_lines", "transfer_id", State.integer(t, "id"))) {
            JsonObject line = l.deepCopy();
            line.remove("transfer_id");
            line.addProperty("srl", State.str(t, "srl"));
            line.addProperty("from_sid", State.integer(t, "from_sid"));
            line.addProperty("from_store_name", State.str(t, "from_store_name"));
            line.addProperty("to_sid", State.integer(t, "to_sid"));
            line.addProperty("to_store_name", State.str(t, "to_store_name"));
            line.addProperty("status", State.integer(t, "status"));
            line.addProperty("before_stock_qty_from", State.money(stockOf(st, State.integer(t, "from_sid"), State.integer(l, "pid"))));
            line.addProperty("before_stock_qty_to", State.money(stockOf(st, State.integer(t, "to_sid"), State.integer(l, "pid"))));
            list.add(line);
        }
        out.add("productList", list);
        return out;
    }

    private static JsonObject transfer(StubServer.Call c, int id, int status, String wrongStatus) throws StubServer.Refused {
        JsonObject t = c.state().find("transfers", "id", id);
        if (t == null || State.integer(t, "uid") != c.session().uid()) throw new StubServer.Refused("调货单不存在");
        if (State.integer(t, "status") != status) throw new StubServer.Refused(wrongStatus);
        return t;
    }

    private static JsonObject store(StubServer.Call c, int sid) {
        JsonObject s = c.state().find("stores", "id", sid);
        return s != null && State.integer(s, "uid") == c.session().uid() ? s : null;
    }

    private static JsonObject product(StubServer.Call c, int pid) {
        JsonObject p = c.state().find("products", "id", pid);
        return p != null && State.integer(p, "uid") == c.session().uid() ? p : null;
    }

    /** Stock of a product in a store; sid 0 sums every store. */
    static double stockOf(State st, int sid, int pid) {
        double sum = 0;
        for (JsonObject r : st.where("stock", "product_id", pid)) {
            if (sid == 0 || State.integer(r, "sid") == sid) sum += State.num(r, "qty");
        }
        return sum;
    }

    private static void addStock(State st, int sid, int pid, double qty) {
        for (JsonObject r : st.where("stock", "product_id", pid)) {
            if (State.integer(r, "sid") == sid) {
                r.addProperty("qty", State.num(r, "qty") + qty);
                return;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("sid", sid);
        r.addProperty("product_id", pid);
        r.addProperty("qty", qty);
        r.addProperty("warn_value", 0);
        st.insert("stock", r);
    }
}
