// Part of the stand-in for the app's backend (its HTTP server cannot be had here), written for this project.
package com.melvevo.mystore.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Home dashboard, stock warnings, VIP members and stock orders. Figures are computed from the
 * tables sales / sale_lines / stock / products / vips / stock_srls; sid 0 means all of the
 * merchant's stores. (business/tag/submitProPriceTagPrint, which the stock order rows also post, is
 * served by MiscRoutes.) Dates compare by day (the first 10 characters), so "2024-05-01" and
 * "2024-05-01 23:59:59" both bound a range at that day.
 */
public final class BusinessRoutes {

    /** Code answered when a member with stored value left is deleted. */
    public static final int CODE_CARD_MONEY_LEFT = 1100;
    /** Window of the sale rate behind the restock and slow-sale warnings. */
    static final int RATE_DAYS = 90;
    /** Restock: stock sells out within this many days. */
    static final int RESTOCK_DAYS = 30;

    private BusinessRoutes() {
    }

    public static void register(StubServer s) {
        s.route("business/OnlineOrderGetNewOrderCnt", BusinessRoutes::newOrderCount);
        s.route("business/getSaleSrlStatisticsApp", BusinessRoutes::saleStatistics);
        s.route("business/getSummaryStoreStock", BusinessRoutes::stockSummary);
        s.route("business/getHomePageInfoApp", BusinessRoutes::homePageInfo);
        s.route("business/alarm/queryStockWarningPage", c -> warningPage(c, 0));
        s.route("business/alarm/querySaleWarningPage", c -> warningPage(c, 1));
        s.route("business/alarm/querySaleWarningSafePage", c -> warningPage(c, 2));
        s.route("business/vip/queryVipByPage", BusinessRoutes::vipPage);
        s.route("business/sms/queryUserSmsNum", BusinessRoutes::smsNum);
        s.route("business/sms/sendUserSmsToVip", BusinessRoutes::sendSms);
        s.route("business/vip/updateOrAddVipInfo", BusinessRoutes::saveVip);
        s.route("business/vip/queryVipDetailById", c -> vipJson(c, ownVip(c, c.integer("vip_id"))));
        s.route("business/vip/deleteBVipByid", BusinessRoutes::deleteVip);
        s.route("business/vip/updateVipScore", BusinessRoutes::updateScore);
        s.route("business/vip/refundVipSavingCard", BusinessRoutes::refundCard);
        s.route("business/vip/queryVipSaleOneMonth", BusinessRoutes::vipSalesOneMonth);
        s.route("business/vip/queryVipListByUidForApp", BusinessRoutes::vipRanking);
        s.route("business/vip/queryVipProductWarningByPage", BusinessRoutes::vipDigestive);
        s.route("business/stock/queryStockSrlByTrems", BusinessRoutes::stockSrlPage);
        s.route("business/stock/deleteEmployeeStock", BusinessRoutes::deleteStockSrl);
    }

    // ---------------------------------------------------------------- home

    /** data = {sid}. Answers the number of new (status 1) online orders, a JSON number. */
    static Object newOrderCount(StubServer.Call c) {
        List<Integer> sids = stores(c, c.integer("sid"));
        int n = 0;
        for (JsonObject o : c.state().rows("online_orders")) {
            if (State.integer(o, "status") == 1 && sids.contains(State.integer(o, "sid"))) n++;
        }
        return n;
    }

    /** data = HomeSaleSrlReq {queryBeginDate, queryEndDate, sid}. Answers NObj_SaleStatistics. */
    static Object saleStatistics(StubServer.Call c) {
        List<JsonObject> sales = sales(c, stores(c, c.integer("sid")), c.str("queryBeginDate"), c.str("queryEndDate"));
        double real = 0, profit = 0;
        for (JsonObject sale : sales) {
            real += State.num(sale, "real_money");
            profit += State.num(sale, "real_money") - cost(c.state(), sale);
        }
        JsonObject o = new JsonObject();
        o.addProperty("sale_count", String.valueOf(sales.size()));
        o.addProperty("real_money", State.money(real));
        o.addProperty("profit_money", State.money(profit));
        return o;
    }

    /** data = {sid}. Answers NObj_StoreStock: stock, its cost and sale value, turnover of today, this week, this month. */
    static Object stockSummary(StubServer.Call c) {
        int sid = c.integer("sid");
        List<Integer> sids = stores(c, sid);
        double qty = 0, cost = 0, value = 0;
        for (JsonObject st : c.state().rows("stock")) {
            if (!sids.contains(State.integer(st, "sid"))) continue;
            JsonObject p = c.state().find("products", "id", State.integer(st, "product_id"));
            double q = State.num(st, "qty");
            qty += q;
            cost += q * State.num(p, "buying_price");
            value += q * State.num(p, "sale_price");
        }
        LocalDate today = LocalDate.now();
        JsonObject o = new JsonObject();
        o.addProperty("store_name", sid > 0 ? State.str(c.state().find("stores", "id", sid), "store_name") : "全部门店");
        o.addProperty("stock_qty", State.money(qty));
        o.addProperty("stock_money", State.money(cost));
        o.addProperty("sale_money", State.money(value));
        o.addProperty("dayTotal", turnover(c, sids, today, today));
        o.addProperty("weekTotal", turnover(c, sids, today.with(DayOfWeek.MONDAY), today));
        o.addProperty("monthTotal", turnover(c, sids, today.withDayOfMonth(1), today));
        return o;
    }

    /** data = {sid}. Answers NObj_HomePage: warning counts and turnover of yesterday, last week, last month. */
    static Object homePageInfo(StubServer.Call c) {
        List<Integer> sids = stores(c, c.integer("sid"));
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        LocalDate first = today.withDayOfMonth(1);
        JsonObject o = new JsonObject();
        o.addProperty("stock_warn_p_count", warnings(c, sids, 0).size());
        o.addProperty("sale_warn_p_count", warnings(c, sids, 1).size());
        o.addProperty("previousDayTotal", turnover(c, sids, today.minusDays(1), today.minusDays(1)));
        o.addProperty("previousWeekTotal", turnover(c, sids, monday.minusDays(7), monday.minusDays(1)));
        o.addProperty("previousMonthTotal", turnover(c, sids, first.minusMonths(1), first.minusDays(1)));
        return o;
    }

    // ---------------------------------------------------------------- stock warnings

    /**
     * data = Obj_WarningQuery {sid, pageNo, pageSize}. kind 0 restock (sold in the last 90 days, sells out
     * within 30), 1 slow sale (stock left that takes over 90 days to sell, or does not sell), 2 below the
     * warning value. Answers NObj_PageStockOrSaleWarning {alarmPage: {rows}, alarmTotal}.
     */
    static Object warningPage(StubServer.Call c, int kind) {
        List<JsonObject> rows = warnings(c, stores(c, c.integer("sid")), kind);
        int zero = 0;
        double money = 0;
        for (JsonObject r : rows) {
            if (State.num(r, "stock_qty") <= 0) zero++;
            money += State.num(r, "stock_money");
        }
        JsonObject total = new JsonObject();
        total.addProperty("product_item_num", rows.size());
        total.addProperty("zero_stock_num", zero);
        total.addProperty("sum_stock_money", State.money(money));
        JsonObject o = new JsonObject();
        o.add("alarmPage", page(rows, c.integer("pageNo"), c.integer("pageSize")));
        o.add("alarmTotal", total);
        return o;
    }

    /** One row a product of a store that has stock there or sold there in the last 90 days. */
    static List<JsonObject> warnings(StubServer.Call c, List<Integer> sids, int kind) {
        State state = c.state();
        String since = LocalDate.now().minusDays(RATE_DAYS - 1).toString();
        List<JsonObject> out = new ArrayList<>();
        for (int sid : sids) {
            Map<Integer, Double> qty = new LinkedHashMap<>();
            Map<Integer, Double> warn = new LinkedHashMap<>();
            Map<Integer, Double> sold = new LinkedHashMap<>();
            for (JsonObject st : state.where("stock", "sid", sid)) {
                qty.put(State.integer(st, "product_id"), State.num(st, "qty"));
                warn.put(State.integer(st, "product_id"), State.num(st, "warn_value"));
            }
            for (JsonObject sale : sales(c, java.util.Collections.singletonList(sid), since, "")) {
                for (JsonObject line : state.where("sale_lines", "sale_id", State.integer(sale, "id"))) {
                    sold.merge(State.integer(line, "product_id"), State.num(line, "sale_num"), Double::sum);
                }
            }
            List<Integer> pids = new ArrayList<>(qty.keySet());
            for (int pid : sold.keySet()) if (!pids.contains(pid)) pids.add(pid);
            for (int pid : pids) {
                double q = qty.getOrDefault(pid, 0.0), n = sold.getOrDefault(pid, 0.0);
                double rate = n / RATE_DAYS;
                double days = rate > 0 ? Math.ceil(Math.max(q, 0) / rate) : Double.MAX_VALUE;
                boolean hit = kind == 0 ? rate > 0 && days <= RESTOCK_DAYS
                        : kind == 1 ? q > 0 && days > RATE_DAYS
                        : warn.containsKey(pid) && q < warn.get(pid);
                if (!hit) continue;
                JsonObject p = state.find("products", "id", pid);
                JsonObject r = new JsonObject();
                r.addProperty("product_id", pid);
                r.addProperty("product_name", State.str(p, "product_name"));
                r.addProperty("product_code", State.str(p, "product_code"));
                r.addProperty("stock_qty", plain(q));
                r.addProperty("sale_num", plain(n));
                r.addProperty("sale_rate", Math.round(rate * 100) / 100.0);
                r.addProperty("sale_days", rate > 0 ? String.valueOf((long) days) : "--");
                r.addProperty("stock_money", State.money(Math.max(q, 0) * State.num(p, "buying_price")));
                r.addProperty("warn_value", plain(warn.getOrDefault(pid, 0.0)));
                out.add(r);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- members

    /** data = VipQueryParams {queryStr, pageNo, pageSize}. Members whose name, phone or code hold the text. */
    static Object vipPage(StubServer.Call c) {
        String q = c.str("queryStr").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : c.state().where("vips", "uid", c.session().uid())) {
            if (q.isEmpty() || State.str(v, "vip_name").contains(q) || State.str(v, "vip_phone").contains(q)
                    || State.str(v, "vip_code").contains(q)) {
                rows.add(vipJson(c, v));
            }
        }
        return page(rows, c.integer("pageNo"), c.integer("pageSize"));
    }

    /** Answers Obj_UserSmsNum {smsNum}. */
    static Object smsNum(StubServer.Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("smsNum", State.integer(c.state().obj("sms"), "smsNum"));
        return o;
    }

    /** data = Obj_BUserAppSms {smsTo (phones, comma separated), smsContent, smsType}. Sends one SMS a phone. */
    static Object sendSms(StubServer.Call c) throws StubServer.Refused {
        List<String> phones = new ArrayList<>();
        for (String p : c.str("smsTo").split(",")) if (!p.trim().isEmpty()) phones.add(p.trim());
        String content = c.str("smsContent").trim();
        if (phones.isEmpty() || content.isEmpty()) throw new StubServer.Refused("请选择会员并输入短信内容");
        JsonObject sms = c.state().obj("sms");
        int left = State.integer(sms, "smsNum");
        if (phones.size() > left) throw new StubServer.Refused("短信剩余" + left + "条，请充值");
        sms.addProperty("smsNum", left - phones.size());
        for (String phone : phones) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("phone", phone);
            m.put("content", content);
            m.put("smsType", c.integer("smsType"));
            c.state().record("sms", m);
        }
        return "";
    }

    /** data = NObj_VipInfoApp. id > 0 changes that member's profile, else adds one in store sid. Answers "". */
    static Object saveVip(StubServer.Call c) throws StubServer.Refused {
        String name = c.str("vip_name").trim(), phone = c.str("vip_phone").trim();
        if (name.isEmpty()) throw new StubServer.Refused("姓名不能为空");
        if (phone.isEmpty()) throw new StubServer.Refused("手机不能为空");
        int id = c.integer("id");
        for (JsonObject v : c.state().where("vips", "uid", c.session().uid())) {
            if (State.integer(v, "id") != id && phone.equals(State.str(v, "vip_phone"))) {
                throw new StubServer.Refused("该手机号已是会员");
            }
        }
        JsonObject row;
        if (id > 0) {
            row = ownVip(c, id);
        } else {
            int sid = c.integer("sid");
            if (sid <= 0 || !stores(c, 0).contains(sid)) throw new StubServer.Refused("请选择注册门店");
            row = new JsonObject();
            row.addProperty("uid", c.session().uid());
            row.addProperty("sid", sid);
            row.addProperty("vip_score", 0.0);
            row.addProperty("card_money", "0.00");
            row.addProperty("add_date", State.today());
            c.state().insert("vips", row);
            row.addProperty("vip_code", String.format("V%04d", State.integer(row, "id")));
        }
        row.addProperty("vip_name", name);
        row.addProperty("vip_phone", phone);
        row.addProperty("vip_sex", c.integer("vip_sex"));
        for (String f : new String[]{"vip_birthday", "vip_addr", "qq", "weixin"}) row.addProperty(f, c.str(f).trim());
        return "";
    }

    /** data = {vip_id}. A member with stored value left is refused with 1100. */
    static Object deleteVip(StubServer.Call c) throws StubServer.Refused {
        JsonObject v = ownVip(c, c.integer("vip_id"));
        if (State.num(v, "card_money") > 0) {
            throw new StubServer.Refused(CODE_CARD_MONEY_LEFT, "该会员储值卡余额不为0，不能删除");
        }
        c.state().remove("vips", "id", State.integer(v, "id"));
        return "";
    }

    /** data = {vid, oldVipScore, vipScore}. The score runs from 0 to below 10,000,000. Answers the member. */
    static Object updateScore(StubServer.Call c) throws StubServer.Refused {
        JsonObject v = ownVip(c, c.integer("vid"));
        double score = c.num("vipScore");
        if (score < 0 || score >= 10000000) throw new StubServer.Refused("积分须在0到10,000,000之间");
        v.addProperty("vip_score", Math.round(score * 100) / 100.0);
        return vipJson(c, v);
    }

    /** data = {vid, card_money (fen)}. Takes the amount off the stored value and logs it (opt_type 3). Answers the member. */
    static Object refundCard(StubServer.Call c) throws StubServer.Refused {
        JsonObject v = ownVip(c, c.integer("vid"));
        double amount = c.integer("card_money") / 100.0, left = State.num(v, "card_money");
        if (amount <= 0) throw new StubServer.Refused("请输入退款金额");
        if (amount > left + 0.0001) throw new StubServer.Refused("退款金额不能大于储值余额");
        v.addProperty("card_money", State.money(left - amount));
        JsonObject his = new JsonObject();
        his.addProperty("vip_id", State.integer(v, "id"));
        his.addProperty("sid", State.integer(v, "sid"));
        his.addProperty("opt_type", 3);
        his.addProperty("opt_money", State.money(amount));
        his.addProperty("realey_money", State.money(amount));
        his.addProperty("give_money", "0.00");
        his.addProperty("sale_srl", "");
        his.addProperty("opt_time", State.now());
        c.state().insert("vip_cards_his", his);
        return vipJson(c, v);
    }

    /** data = VipIdReq {vip_id}. The member's sales of the last 30 days, newest first (Obj_SaleSrlList). */
    static Object vipSalesOneMonth(StubServer.Call c) throws StubServer.Refused {
        JsonObject v = ownVip(c, c.integer("vip_id"));
        JsonArray rows = new JsonArray();
        for (JsonObject sale : sales(c, stores(c, 0), LocalDate.now().minusDays(30).toString(), "")) {
            if (State.integer(sale, "vip_id") == State.integer(v, "id")) rows.add(saleJson(c, sale));
        }
        JsonObject o = new JsonObject();
        o.add("rows", rows);
        return o;
    }

    /**
     * data = {condition 1 consumption | 2 score, is_up 1 descending | 2 ascending, queryBeginDate, queryEndDate}.
     * Every member with consume_money = turnover of the member's sales in the range. Answers a list.
     */
    static Object vipRanking(StubServer.Call c) {
        String begin = c.str("queryBeginDate"), end = c.str("queryEndDate");
        List<Integer> sids = stores(c, 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : c.state().where("vips", "uid", c.session().uid())) {
            double spent = 0;
            for (JsonObject sale : sales(c, sids, begin, end)) {
                if (State.integer(sale, "vip_id") == State.integer(v, "id")) spent += State.num(sale, "real_money");
            }
            JsonObject r = vipJson(c, v);
            r.addProperty("consume_money", State.money(spent));
            rows.add(r);
        }
        String key = "2".equals(c.str("condition")) ? "vip_score" : "consume_money";
        Comparator<JsonObject> by = Comparator.comparingDouble(r -> State.num(r, key));
        rows.sort("2".equals(c.str("is_up")) ? by : by.reversed());
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) out.add(r);
        return out;
    }

    /** data = {pageNo, pageSize, queryBeginDate, queryEndDate}. Products members bought in the range, oldest first. */
    static Object vipDigestive(StubServer.Call c) {
        List<JsonObject> sales = sales(c, stores(c, 0), c.str("queryBeginDate"), c.str("queryEndDate"));
        sales.sort(Comparator.comparing(s -> State.str(s, "order_time")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sale : sales) {
            JsonObject v = c.state().find("vips", "id", State.integer(sale, "vip_id"));
            if (State.integer(sale, "vip_id") <= 0 || v == null) continue;
            for (JsonObject line : c.state().where("sale_lines", "sale_id", State.integer(sale, "id"))) {
                JsonObject r = new JsonObject();
                r.addProperty("vip_name", State.str(v, "vip_name"));
                r.addProperty("vip_phone", State.str(v, "vip_phone"));
                r.addProperty("product_name", State.str(c.state().find("products", "id", State.integer(line, "product_id")), "product_name"));
                r.addProperty("sale_num", State.str(line, "sale_num"));
                r.addProperty("order_time", State.str(sale, "order_time"));
                rows.add(r);
            }
        }
        return page(rows, c.integer("pageNo"), c.integer("pageSize"));
    }

    // ---------------------------------------------------------------- stock orders

    /** data = QueryStockOutListParams {sid, from_date, to_date, sup_id, account_type, pageNo, pageSize}. Newest first. */
    static Object stockSrlPage(StubServer.Call c) {
        List<Integer> sids = stores(c, c.integer("sid"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject srl : c.state().rows("stock_srls")) {
            if (!sids.contains(State.integer(srl, "sid"))
                    || !inRange(State.str(srl, "order_time"), c.str("from_date"), c.str("to_date"))
                    || c.integer("sup_id") > 0 && c.integer("sup_id") != State.integer(srl, "sup_id")
                    || c.integer("account_type") > 0 && c.integer("account_type") != State.integer(srl, "account_type")) {
                continue;
            }
            rows.add(stockSrlJson(c, srl));
        }
        rows.sort(Comparator.comparing((JsonObject r) -> State.str(r, "order_time")).reversed());
        return page(rows, c.integer("pageNo"), c.integer("pageSize"));
    }

    /** data = {stockId}. Removes the order and takes its received quantities off the store's stock. */
    static Object deleteStockSrl(StubServer.Call c) throws StubServer.Refused {
        JsonObject srl = ownStockSrl(c, c.integer("stockId"));
        int id = State.integer(srl, "id");
        for (JsonObject line : c.state().where("stock_srl_lines", "srl_id", id)) {
            JsonObject st = stockRow(c.state(), State.integer(srl, "sid"), State.integer(line, "product_id"));
            if (st != null) st.addProperty("qty", State.num(st, "qty") - State.num(line, "stock_num"));
        }
        c.state().remove("stock_srl_lines", "srl_id", id);
        c.state().remove("stock_srls", "id", id);
        return "";
    }

    // ---------------------------------------------------------------- helpers

    /** The merchant's store ids: just sid when it is one of them, all of them for sid 0. */
    static List<Integer> stores(StubServer.Call c, int sid) {
        List<Integer> out = new ArrayList<>();
        for (JsonObject st : c.state().where("stores", "uid", c.session().uid())) {
            int id = State.integer(st, "id");
            if (sid <= 0 || sid == id) out.add(id);
        }
        return out;
    }

    /** True when the time's day lies in [begin, end] (by day; an empty bound is open). */
    static boolean inRange(String time, String begin, String end) {
        String day = day(time);
        return (day(begin).isEmpty() || day.compareTo(day(begin)) >= 0) && (day(end).isEmpty() || day.compareTo(day(end)) <= 0);
    }

    private static String day(String s) {
        s = s == null ? "" : s.trim();
        return s.length() > 10 ? s.substring(0, 10) : s;
    }

    /** The merchant's sales in those stores within the range, newest first. */
    static List<JsonObject> sales(StubServer.Call c, List<Integer> sids, String begin, String end) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sale : c.state().where("sales", "uid", c.session().uid())) {
            if (sids.contains(State.integer(sale, "sid")) && inRange(State.str(sale, "order_time"), begin, end)) out.add(sale);
        }
        out.sort(Comparator.comparing((JsonObject s) -> State.str(s, "order_time")).reversed());
        return out;
    }

    /** A quantity without trailing zeros: 15.0 gives "15". */
    static String plain(double v) {
        return java.math.BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static String turnover(StubServer.Call c, List<Integer> sids, LocalDate from, LocalDate to) {
        double sum = 0;
        for (JsonObject sale : sales(c, sids, from.toString(), to.toString())) sum += State.num(sale, "real_money");
        return State.money(sum);
    }

    /** Buying cost of a sale: quantity times the stock price of each line. */
    static double cost(State state, JsonObject sale) {
        double sum = 0;
        for (JsonObject line : state.where("sale_lines", "sale_id", State.integer(sale, "id"))) {
            sum += State.num(line, "sale_num") * State.num(line, "stock_price");
        }
        return sum;
    }

    /** rows of one page (pageNo from 1, pageSize 20 when not given) with total. */
    static JsonObject page(List<JsonObject> all, int pageNo, int pageSize) {
        if (pageNo < 1) pageNo = 1;
        if (pageSize < 1) pageSize = 20;
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) rows.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("rows", rows);
        o.addProperty("total", all.size());
        return o;
    }

    static JsonObject ownVip(StubServer.Call c, int id) throws StubServer.Refused {
        JsonObject v = c.state().find("vips", "id", id);
        if (v == null || State.integer(v, "uid") != c.session().uid()) throw new StubServer.Refused("会员不存在");
        return v;
    }

    /** A member as NObj_VipInfoApp: its row plus sale_money (all its sales), month_sale_num (last 30 days), card_num (times left). */
    static JsonObject vipJson(StubServer.Call c, JsonObject v) {
        JsonObject o = v.deepCopy();
        int id = State.integer(v, "id");
        o.addProperty("vip_score", State.num(v, "vip_score"));
        o.addProperty("card_money", State.num(v, "card_money"));
        double spent = 0;
        int month = 0;
        String since = LocalDate.now().minusDays(30).toString();
        for (JsonObject sale : c.state().where("sales", "vip_id", id)) {
            spent += State.num(sale, "real_money");
            if (inRange(State.str(sale, "order_time"), since, "")) month++;
        }
        int times = 0;
        for (JsonObject card : c.state().where("vip_times_cards", "vid", id)) times += State.integer(card, "available_times");
        o.addProperty("sale_money", State.money(spent));
        o.addProperty("month_sale_num", month);
        o.addProperty("card_num", times);
        return o;
    }

    /** A sale as Nobj_SaleSrl (without its lines). */
    static JsonObject saleJson(StubServer.Call c, JsonObject sale) {
        JsonObject o = new JsonObject();
        JsonObject v = c.state().find("vips", "id", State.integer(sale, "vip_id"));
        String[] payments = {"其它", "现金", "微信", "支付宝", "储值卡"};
        int pay = State.integer(sale, "pay_type");
        o.addProperty("id", State.integer(sale, "id"));
        o.addProperty("sid", State.integer(sale, "sid"));
        o.addProperty("srl", State.str(sale, "srl"));
        o.addProperty("store_name", State.str(c.state().find("stores", "id", State.integer(sale, "sid")), "store_name"));
        o.addProperty("order_time", State.str(sale, "order_time"));
        o.addProperty("vip_id", State.integer(sale, "vip_id"));
        o.addProperty("vip_name", State.str(v, "vip_name"));
        o.addProperty("vip_phone", State.str(v, "vip_phone"));
        o.addProperty("payable_money", State.str(sale, "payable_money"));
        o.addProperty("real_money", State.str(sale, "real_money"));
        o.addProperty("payment", pay > 0 && pay < payments.length ? payments[pay] : payments[0]);
        o.addProperty("emp_name", State.str(c.state().find("employees", "id", State.integer(sale, "emp_id")), "emp_name"));
        return o;
    }

    static JsonObject ownStockSrl(StubServer.Call c, int id) throws StubServer.Refused {
        JsonObject srl = c.state().find("stock_srls", "id", id);
        if (srl == null || State.integer(srl, "uid") != c.session().uid()) throw new StubServer.Refused("进货单不存在");
        return srl;
    }

    private static JsonObject stockRow(State state, int sid, int pid) {
        for (JsonObject st : state.where("stock", "sid", sid)) if (State.integer(st, "product_id") == pid) return st;
        return null;
    }

    /** A stock order as NObj_ProductStockSrl: names joined, sums and tax from its lines. */
    static JsonObject stockSrlJson(StubServer.Call c, JsonObject srl) {
        double orig = 0, got = 0, pay = 0;
        for (JsonObject line : c.state().where("stock_srl_lines", "srl_id", State.integer(srl, "id"))) {
            orig += State.num(line, "orig_stock_num");
            got += State.num(line, "stock_num");
            pay += State.num(line, "stock_num") * State.num(line, "stock_price");
        }
        double tax = pay * State.num(srl, "tax_rate") / 100;
        JsonObject o = srl.deepCopy();
        o.addProperty("store_name", State.str(c.state().find("stores", "id", State.integer(srl, "sid")), "store_name"));
        o.addProperty("sup_name", State.str(c.state().find("suppliers", "id", State.integer(srl, "sup_id")), "SupName"));
        o.addProperty("orig_stock_sum", State.money(orig));
        o.addProperty("stock_num", State.money(got));
        o.addProperty("total_real_pay", State.money(pay));
        o.addProperty("tax_money", State.money(tax));
        o.addProperty("tax_amount", State.money(pay + tax));
        return o;
    }
}
