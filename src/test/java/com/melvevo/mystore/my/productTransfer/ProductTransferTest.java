/*
 * Tests transfers of goods between stores end to end against the stub server: the list filtered by
 * store and date range, building a transfer through the option, cart, search and keypad screens,
 * approval, dispatch and receipt with their stock effects, and the local rules of the cart,
 * keypad, check screen and difference builder. Each test signs in first; seedTransfer writes
 * transfer 1 straight into server state in a chosen status, and transfer() and stock() read state
 * back under its lock. Statuses seen here are 3 awaiting approval, 2 approved, 0 dispatched
 * awaiting receipt and 1 received. Screens are chained by taking each started intent with next()
 * and building it with start(), results are fed back with receiveResult, and dialogs are found by
 * class through dialog(), which polls.
 */
package com.melvevo.mystore.my.productTransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.DateSelectorDao;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransferSrl;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;
import com.melvevo.mystore.comm.dialog.ProductBatchAdjustDialog;
import com.melvevo.mystore.comm.dialog.SearchListDialog;
import com.melvevo.mystore.function.business.goodsManage.ProductAddAct;
import com.melvevo.mystore.function.business.goodsManage.ProductSearchAct;
import com.melvevo.mystore.function.commAct.DateSelectorActivity;
import com.melvevo.mystore.function.my.MyAct;
import com.melvevo.mystore.function.my.productTransfer.ConfirmTransferDialog;
import com.melvevo.mystore.function.my.productTransfer.ProductTransferAct;
import com.melvevo.mystore.function.my.productTransfer.ProductTransferCart;
import com.melvevo.mystore.function.my.productTransfer.ProductTransferCartAct;
import com.melvevo.mystore.function.my.productTransfer.ProductTransferCheckAct;
import com.melvevo.mystore.function.my.productTransfer.ProductTransferCorrectAct;
import com.melvevo.mystore.function.my.productTransfer.ProductTransferDetailAct;
import com.melvevo.mystore.function.my.productTransfer.ProductTransferNewAct;
import com.melvevo.mystore.function.my.productTransfer.ProductTransferNewOptionAct;
import com.melvevo.mystore.function.my.productTransfer.ProductTransferSrlHolder;
import com.melvevo.mystore.stub.State;
import com.melvevo.mystore.stub.StubServer;
import com.melvevo.widget.refresh.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.melvevo.widget.dialog.LoadingDialog;


@RunWith(RobolectricTestRunner.class)
public class ProductTransferTest {

    private State state;

    @Before
    public void setUp() {
        // A fresh server per test means the transfers table starts empty, so the first transfer a
        // test creates or seeds gets id 1.
        state = TestSupport.startServer().state();
        TestSupport.signIn();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** A transfer from 二号店 to 三号店 of 2 矿泉水 and 5 薯片 in the given status. */
    private void seedTransfer(int status) {
        // The lock covers the transfer and both lines, so the server never sees a transfer without
        // its lines. transfer_num 7.00 is the sum of the lines, 2.00 plus 5.00.
        synchronized (state) {
            JsonObject t = JsonParser.parseString("{uid:1,srl:'DH0001',from_sid:2,from_store_name:'二号店',to_sid:3,"
                    + "to_store_name:'三号店',transfer_num:'7.00',transfer_class:'2'}").getAsJsonObject();
            t.addProperty("transfer_date", State.now());
            t.addProperty("status", status);
            // The id assigned by the server state links the lines to this transfer.
            int id = State.integer(state.insert("transfers", t), "id");
            // Products 1 and 3; the check screen later finds them by the last six digits of these
            // codes.
            line(id, 1, "6901234500011", "2.00");
            line(id, 3, "6901234500035", "5.00");
        }
    }

    private void line(int transferId, int pid, String code, String qty) {
        // Runs only inside seedTransfer's lock; the name is "p" plus the product id, not the
        // catalogue name.
        JsonObject l = new JsonObject();
        l.addProperty("transfer_id", transferId);
        l.addProperty("pid", pid);
        l.addProperty("product_code", code);
        l.addProperty("product_name", "p" + pid);
        l.addProperty("stock_qty", qty);
        state.insert("transfer_lines", l);
    }

    private JsonObject transfer() {
        synchronized (state) {
            // Id 1 is the only transfer in these tests, whether seeded or made through the
            // screens.
            return state.find("transfers", "id", 1);
        }
    }

    private double stock(int sid, int pid) {
        synchronized (state) {
            // Scans the product's stock rows for the one of that store; 0 when the store has no
            // row. Store 2 starts with 80 of product 1 and 25 of product 3, store 3 with 50 and 0,
            // as the later assertions show.
            for (JsonObject r : state.where("stock", "product_id", pid)) if (State.integer(r, "sid") == sid) return State.num(r, "qty");
            return 0;
        }
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Building from the intent would create cls whatever it targets, so this check makes the
        // test fail when the app launched a different screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next(Activity act) {
        // Returns null when nothing was started, which storesMustBeChosen relies on.
        return shadowOf(act).getNextStartedActivity();
    }

    /** The newest dialog of that class still showing, or null. */
    private static Dialog showing(Class<?> cls) {
        Dialog found = null;
        // Later matches overwrite earlier ones, so the last shown dialog of the class wins;
        // dismissed ones are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (cls.isInstance(d) && d.isShowing()) found = d;
        return found;
    }

    private static <T extends Dialog> T dialog(Class<T> cls) {
        // Dialogs often open after a server reply, so this polls before casting.
        TestSupport.waitFor(() -> showing(cls) != null);
        return cls.cast(showing(cls));
    }

    private static void ok(Dialog d) {
        d.findViewById(R.id.btn_ok).performClick();
    }

    private static void pick(Dialog d, int position) {
        ListView lv = d.findViewById(R.id.lv_list);
        // The list is the chooser's item list; the id passed is 0 because only the position is
        // used here.
        lv.performItemClick(null, position, 0);
    }

    /** Row view i of a list (bound afresh, so its buttons act on item i). */
    private static View row(ListView lv, int i) {
        // Passing no convertView binds a new view for item i, so clicks on its buttons reach item
        // i rather than a recycled row.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** MyAct's 门店调货 row opens the list; waits for the list to load. */
    private ActivityController<ProductTransferAct> openList() {
        // Builds the My tab directly and checks that its transfer row launches the list screen.
        MyAct my = Robolectric.buildActivity(MyAct.class).setup().get();
        my.findViewById(R.id.tv_product_transfer).performClick();
        Intent intent = next(my);
        assertEquals(ProductTransferAct.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProductTransferAct.class, intent).setup();
    }

    /** Reloads the list (as on return to it) and opens the detail of its first row. */
    private ProductTransferDetailAct openDetail(ActivityController<ProductTransferAct> c) {
        // The first item before reloading is remembered so the wait below can tell fresh data from
        // the old list.
        ListView lv = (ListView) c.get().findViewById(R.id.lv_adjust);
        Object shown = lv.getAdapter().getCount() > 0 ? lv.getAdapter().getItem(0) : null;
        c.pause().resume();
        // Waits until the first item is a different object, proving the reload finished; with an
        // empty list before, any item counts.
        TestSupport.waitFor(() -> lv.getAdapter().getCount() > 0 && lv.getAdapter().getItem(0) != shown);
        lv.performItemClick(null, 0, 0);
        return start(ProductTransferDetailAct.class, next(c.get()));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Going through the decor view lets the same helper read views of activities and dialogs.
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void listSwitchesStoreAndRangeAndOpensTheDetail() {
        seedTransfer(3);
        ActivityController<ProductTransferAct> c = openList();
        ProductTransferAct act = c.get();
        ListView lv = (ListView) act.findViewById(R.id.lv_adjust);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);
        // Status 3 shows as awaiting approval in the list row.
        assertEquals("状态: 待审批", text(row(lv, 0), R.id.tv_status));

        act.findViewById(R.id.ib_title_right).performClick();
        Intent selector = next(act);
        assertEquals(DateSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // A range in 2001 excludes the transfer dated now, so the list empties; 0x1 is the result
        // code handed back.
        Intent range = new Intent().putExtra(DateSelectorDao.class.getName(), new DateSelectorDao("2001-01-01", "2001-01-31", ""));
        shadowOf(act).receiveResult(selector, 0x1, range);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 0);

        act.findViewById(R.id.ib_title_right).performClick();
        // A range of today only brings the transfer back.
        range = new Intent().putExtra(DateSelectorDao.class.getName(), new DateSelectorDao(State.today(), State.today(), "今天"));
        shadowOf(act).receiveResult(next(act), 0x1, range);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);
        lv.performItemClick(null, 0, 0);
        ProductTransferDetailAct detail = start(ProductTransferDetailAct.class, next(act));
        assertEquals("状态：待审批", text(detail, R.id.tv_status));
        // The detail lists the two seeded lines.
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_detail)).getAdapter().getCount());

        act.findViewById(R.id.tv_title).performClick();
        // Choosing a store that is neither sender nor receiver empties the list and becomes the
        // title.
        pick(dialog(SearchListDialog.class), 1); // 一号店: not part of the transfer
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 0);
        assertEquals("一号店", text(act, R.id.tv_title));
    }

    @Test
    public void aFailedPullUpAsksForThatPageAgainAndADetailWithoutTransferCloses() {
        seedTransfer(3);
        ActivityController<ProductTransferAct> c = openList();
        ListView lv = (ListView) c.get().findViewById(R.id.lv_adjust);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);
        List<Integer> asked = new CopyOnWriteArrayList<>();
        // From now on every page request is refused and its page number is recorded.
        TestSupport.server.route("business/queryProductTransferBatch", call -> {
            asked.add(call.integer("pageNo"));
            throw new StubServer.Refused("网络连接失败");
        });
        PullToRefreshView refresh = c.get().findViewById(R.id.view_refresh);
        // The footer is the last child; it turns GONE when a pull-up load ends, failed or not.
        View footer = refresh.getChildAt(refresh.getChildCount() - 1);
        for (int n = 0; n < 2; n++) {
            refresh.footerRefresh();
            TestSupport.waitFor(() -> footer.getVisibility() == View.GONE);
        }
        // Both pull-ups ask for page 2, so a failed page does not advance the page counter and is
        // asked for again.
        assertEquals(Arrays.asList(2, 2), asked);

        // With no transfer held, the detail screen finishes as soon as it is built.
        ProductTransferSrlHolder.getInstance().setSrl(null);
        assertTrue(Robolectric.buildActivity(ProductTransferDetailAct.class).setup().get().isFinishing());
    }

    @Test
    public void aNewTransferBuiltInTheCartAwaitsApproval() {
        ActivityController<ProductTransferAct> c = openList();
        c.get().findViewById(R.id.btn_transfer).performClick();
        ProductTransferNewOptionAct option = start(ProductTransferNewOptionAct.class, next(c.get()));
        option.findViewById(R.id.tv_store_name_from).performClick();
        // The user's own store is not offered, so position 0 is 二号店.
        pick(dialog(SearchListDialog.class), 0); // 二号店 (the user's own store is left out)
        option.findViewById(R.id.tv_store_name_to).performClick();
        pick(dialog(SearchListDialog.class), 1); // 三号店
        option.findViewById(R.id.btn_ok).performClick();
        Intent toCart = next(option);
        ActivityController<ProductTransferCartAct> cartC = Robolectric.buildActivity(ProductTransferCartAct.class, toCart).setup();
        ProductTransferCartAct cart = cartC.get();

        // by search in the sending store
        cart.findViewById(R.id.tv_code).performClick();
        Intent toSearch = next(cart);
        // Search is limited to the sending store, sid 2.
        assertEquals(2, toSearch.getIntExtra("sid", 0));
        ProductSearchAct search = start(ProductSearchAct.class, toSearch);
        ListView found = search.findViewById(R.id.lv_product);
        // Seven products are listed for store 2; picking the first adds 矿泉水 with quantity 1.
        TestSupport.waitFor(() -> found.getAdapter().getCount() == 7);
        found.performItemClick(null, 0, 0);
        shadowOf(cart).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        // by code on the keypad screen
        cart.findViewById(R.id.ib_code_scan_gun).performClick();
        Intent toKeypad = next(cart);
        ProductTransferNewAct keypad = start(ProductTransferNewAct.class, toKeypad);
        ((TextView) keypad.findViewById(R.id.et_product_code)).setText("6901234500035");
        keypad.onKeyDown(KeyEvent.KEYCODE_ENTER, null);
        TestSupport.waitFor(() -> text(keypad, R.id.tv_product_name).equals("薯片 原味"));
        // 25.00 is 薯片's stock in the sending store; 4 of it are put in the cart.
        assertEquals("25.00", text(keypad, R.id.tv_stock_qty));
        ((TextView) keypad.findViewById(R.id.et_transfer_qty)).setText("4");
        keypad.findViewById(R.id.tv_title_right).performClick();
        shadowOf(cart).receiveResult(toKeypad, Activity.RESULT_OK, shadowOf(keypad).getResultIntent());
        // Resuming the cart reloads its lines from the shared cart.
        cartC.pause().resume();

        ListView lines = cart.findViewById(R.id.lv_product);
        assertEquals(2, lines.getAdapter().getCount());
        // Lines are listed newest first, so row 1 is 矿泉水 and row 0 is 薯片.
        row(lines, 1).findViewById(R.id.tv_add).performClick(); // 矿泉水 1 -> 2
        row(lines, 0).findViewById(R.id.tv_product_name).performClick();
        ProductBatchAdjustDialog adjust = dialog(ProductBatchAdjustDialog.class);
        ((TextView) adjust.findViewById(R.id.et_qty)).setText("5");
        // 薯片 is set to 5, so the cart holds 2 plus 5, which is 7 items.
        ok(adjust);

        cart.findViewById(R.id.btn_commit).performClick();
        ConfirmTransferDialog confirm = dialog(ConfirmTransferDialog.class);
        // The confirmation shows the total 7.0; the server stores it as "7.00".
        assertTrue(text(confirm.getWindow().getDecorView(), R.id.tv_msg).startsWith("1.共计 7.0 件商品"));
        ((TextView) confirm.findViewById(R.id.et_remark)).setText("补货");
        ok(confirm);
        TestSupport.waitFor(cart::isFinishing);
        // Passing the cart's result back finishes the option screen as well.
        shadowOf(option).receiveResult(toCart, Activity.RESULT_OK, shadowOf(cart).getResultIntent());
        assertTrue(option.isFinishing());

        JsonObject t = transfer();
        // A new transfer waits for approval with status 3, carrying the remark typed in the
        // confirmation.
        assertEquals(3, State.integer(t, "status"));
        assertEquals("补货", State.str(t, "remark"));
        assertEquals("7.00", State.str(t, "transfer_num"));
        ListView lv = (ListView) c.get().findViewById(R.id.lv_adjust);
        c.pause().resume();
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("状态: 待审批", text(row(lv, 0), R.id.tv_status));
    }

    @Test
    public void approvalThenDispatchTakesTheGoodsOutOfTheSendingStore() {
        seedTransfer(3);
        ActivityController<ProductTransferAct> c = openList();
        ProductTransferDetailAct detail = openDetail(c);
        // Accepting at status 3 approves and finishes the detail; the transfer moves to status 2.
        detail.findViewById(R.id.btn_accept).performClick();
        ok(dialog(ConfirmDialog.class));
        TestSupport.waitFor(detail::isFinishing);
        assertEquals(2, State.integer(transfer(), "status"));

        detail = openDetail(c);
        // At status 2 the same button dispatches; dispatch sets status 0.
        assertEquals("出库", text(detail, R.id.btn_accept));
        detail.findViewById(R.id.btn_accept).performClick();
        ok(dialog(ConfirmDialog.class));
        TestSupport.waitFor(detail::isFinishing);
        assertEquals(0, State.integer(transfer(), "status"));
        // Dispatch takes the goods out of store 2: 80 minus 2 leaves 78, 25 minus 5 leaves 20.
        assertEquals(78, stock(2, 1), 0.001);
        assertEquals(20, stock(2, 3), 0.001);
        c.pause().resume();
        ListView lv = (ListView) c.get().findViewById(R.id.lv_adjust);
        TestSupport.waitFor(() -> text(row(lv, 0), R.id.tv_status).equals("状态: 待收货"));
    }

    /** Detail at status 0 -> 收货 -> check screen; every line is counted by code. */
    private ProductTransferCheckAct check(ActivityController<ProductTransferAct> c, String count1, String count3) {
        // openDetail reloads the list first, so the detail shows status 0 and its receipt button.
        ProductTransferDetailAct detail = openDetail(c);
        assertEquals("收货", text(detail, R.id.btn_accept));
        detail.findViewById(R.id.btn_accept).performClick();
        ProductTransferCheckAct check = start(ProductTransferCheckAct.class, next(detail));
        // Each line is found by the last six digits of its code, and its counted quantity is typed
        // before moving to the next.
        String[][] counts = {{"500011", count1}, {"500035", count3}};
        for (String[] count : counts) {
            ((TextView) check.findViewById(R.id.et_product_code)).setText(count[0]);
            check.onKeyDown(KeyEvent.KEYCODE_ENTER, null);
            ((TextView) check.findViewById(R.id.et_transfer_qty)).setText(count[1]);
            check.findViewById(R.id.btn_next).performClick();
        }
        // The title's right button submits the count; what follows depends on whether any line
        // differs.
        check.findViewById(R.id.tv_title_right).performClick();
        return check;
    }

    @Test
    public void receiptWithoutDifferenceAddsTheDocumentToTheReceivingStore() {
        seedTransfer(0);
        ActivityController<ProductTransferAct> c = openList();
        // "2.00" and "5" equal the document's 2.00 and 5.00 as numbers, so there is no difference.
        ProductTransferCheckAct check = check(c, "2.00", "5");
        ok(dialog(ConfirmDialog.class));
        TestSupport.waitFor(check::isFinishing);
        // 999 is the status the check screen returns after a completed receipt.
        assertEquals(999, shadowOf(check).getResultIntent().getIntExtra("status", 0));

        assertEquals(1, State.integer(transfer(), "status"));
        // srl_type 0 marks a receipt without correction; store 3 gains exactly the document: 50
        // plus 2 is 52 and 0 plus 5 is 5.
        assertEquals(0, State.integer(transfer(), "srl_type"));
        assertEquals(52, stock(3, 1), 0.001);
        assertEquals(5, stock(3, 3), 0.001);
        c.pause().resume();
        ListView lv = (ListView) c.get().findViewById(R.id.lv_adjust);
        TestSupport.waitFor(() -> text(row(lv, 0), R.id.tv_status).equals("状态: 已收货"));
        // Without a correction, the correction marker stays hidden.
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tv_is_correction).getVisibility());
    }

    @Test
    public void receiptWithDifferencePostsTheCorrectionAndAddsWhatWasCounted() {
        seedTransfer(0);
        ActivityController<ProductTransferAct> c = openList();
        // Product 3 is counted as 3 against 5 on the document, so the check screen opens the
        // correction screen instead of confirming.
        ProductTransferCheckAct check = check(c, "2", "3");
        Intent toCorrect = next(check);
        ProductTransferCorrectAct correct = start(ProductTransferCorrectAct.class, toCorrect);
        ListView lv = correct.findViewById(R.id.lv_detail);
        assertEquals(1, lv.getAdapter().getCount());
        // Only the differing line is listed, with 3 minus 5 giving -2; product 1 matched and is
        // left out.
        assertEquals("-2", ((ObjBProductStoreTransfer) lv.getAdapter().getItem(0)).stock_qty);
        View line = row(lv, 0);
        assertEquals("数量: 5 实收：3.000 差异：-2", text(line, R.id.tv_qty) + " " + text(line, R.id.tv_qty_real) + " " + text(line, R.id.tv_qty_diff));
        correct.findViewById(R.id.btn_correct).performClick();
        ok(dialog(ConfirmDialog.class));
        TestSupport.waitFor(correct::isFinishing);
        // The correction's result is passed back, after which the check screen ends with the same
        // 999 status.
        shadowOf(check).receiveResult(toCorrect, Activity.RESULT_OK, shadowOf(correct).getResultIntent());
        assertEquals(999, shadowOf(check).getResultIntent().getIntExtra("status", 0));

        JsonObject t = transfer();
        assertEquals(1, State.integer(t, "status"));
        // srl_type 1 marks a receipt with correction; store 3 receives what was counted, 3, not
        // the document's 5.
        assertEquals(1, State.integer(t, "srl_type"));
        assertEquals(52, stock(3, 1), 0.001);
        assertEquals(3, stock(3, 3), 0.001);
        c.pause().resume();
        ListView rows = (ListView) c.get().findViewById(R.id.lv_adjust);
        TestSupport.waitFor(() -> text(row(rows, 0), R.id.tv_status).equals("状态: 已收货"));
        // The corrected transfer shows the correction marker in the list.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_is_correction).getVisibility());
    }

    @Test
    public void storesMustBeChosenAndDiffer() {
        ProductTransferNewOptionAct option = Robolectric.buildActivity(ProductTransferNewOptionAct.class).setup().get();
        option.findViewById(R.id.btn_ok).performClick();
        // The sending store is checked first, then the receiving one, then that they differ.
        assertEquals("请先选择出货门店", ShadowToast.getTextOfLatestToast());
        option.findViewById(R.id.tv_store_name_from).performClick();
        pick(dialog(SearchListDialog.class), 0);
        option.findViewById(R.id.btn_ok).performClick();
        assertEquals("请先选择收货门店", ShadowToast.getTextOfLatestToast());
        option.findViewById(R.id.tv_store_name_to).performClick();
        pick(dialog(SearchListDialog.class), 0);
        option.findViewById(R.id.btn_ok).performClick();
        assertEquals("出货与收货门店不能相同", ShadowToast.getTextOfLatestToast());
        // None of the refusals starts the cart.
        assertNull(next(option));

        // no store to offer: no empty chooser
        synchronized (state) {
            // With the user's stores removed the chooser has nothing to offer; the loading dialog
            // ends and no empty chooser is shown.
            state.remove("stores", "uid", 1);
        }
        option.findViewById(R.id.tv_store_name_to).performClick();
        TestSupport.waitFor(() -> showing(LoadingDialog.class) == null);
        assertNull(showing(SearchListDialog.class));
    }

    private ProductTransferCartAct cart() {
        // The shared cart is filled directly, bypassing the option screen that normally sets both
        // stores.
        ProductTransferCart.getInstance().setFromStore(MyApp.getUser().getStoreById(2));
        ProductTransferCart.getInstance().setToStore(MyApp.getUser().getStoreById(3));
        return Robolectric.buildActivity(ProductTransferCartAct.class).setup().get();
    }

    private static ObjBProductStoreTransfer cartLine(int pid, String qty) {
        ObjBProductStoreTransfer l = new ObjBProductStoreTransfer();
        l.pid = pid;
        l.product_name = "p" + pid;
        l.stock_qty = qty;
        // The line goes into the shared cart; the returned object is the same line, so the test
        // can read and change its quantity.
        ProductTransferCart.getInstance().addProduct(l);
        return l;
    }

    @Test
    public void cartQuantitiesMustBeAboveZeroAndMinusStopsAtOne() {
        ProductTransferCartAct cart = cart();
        cart.findViewById(R.id.btn_commit).performClick();
        // An empty cart cannot be committed.
        assertEquals("请至少添加一件商品", ShadowToast.getTextOfLatestToast());

        ObjBProductStoreTransfer a = cartLine(1, "2.7");
        ObjBProductStoreTransfer b = cartLine(3, "1.5");
        cart.refreshCartList();
        ListView lines = cart.findViewById(R.id.lv_product);
        // Lines are listed newest first, so row 1 is a and row 0 is b.
        row(lines, 1).findViewById(R.id.tv_minus).performClick();
        row(lines, 0).findViewById(R.id.tv_minus).performClick();
        // a drops by one, 2.7 to 1.700; b at 1.5 would fall below 1, so it stops at 1.000.
        assertEquals("1.700", a.stock_qty);
        assertEquals("1.000", b.stock_qty);

        a.stock_qty = "0";
        cart.findViewById(R.id.btn_commit).performClick();
        // On commit each quantity must be above zero; the toast names the first bad line.
        assertEquals("p1 的数量不正确，数量必须大于0", ShadowToast.getTextOfLatestToast());
        row(lines, 1).findViewById(R.id.tv_product_code).performClick();
        ProductBatchAdjustDialog adjust = dialog(ProductBatchAdjustDialog.class);
        ((TextView) adjust.findViewById(R.id.et_qty)).setText("0");
        ok(adjust);
        // The adjust dialog refuses 0 and leaves the line's quantity as it was.
        assertEquals("请输入调拨数量", ShadowToast.getTextOfLatestToast());
        assertEquals("0", a.stock_qty);
        // Nothing reached the server from these refusals.
        assertEquals(0, state.rows("transfers").size());
    }

    @Test
    public void keypadCodeNeedsFiveCharactersAndAnUnknownOneCanBeCreated() {
        ProductTransferCartAct cart = cart();
        cart.findViewById(R.id.ib_code_scan_gun).performClick();
        ProductTransferNewAct keypad = start(ProductTransferNewAct.class, next(cart));
        TextView code = keypad.findViewById(R.id.et_product_code);
        code.setText("6901");
        keypad.onKeyDown(KeyEvent.KEYCODE_ENTER, null);
        // Codes shorter than five characters are refused before any lookup.
        assertEquals("请至少输入5位以上条码", ShadowToast.getTextOfLatestToast());

        code.setText("77777");
        keypad.onKeyDown(KeyEvent.KEYCODE_ENTER, null);
        // An unknown code asks whether to create the product; confirming opens the add screen with
        // the code filled in.
        ok(dialog(ConfirmDialog.class));
        Intent toAdd = next(keypad);
        ProductAddAct add = start(ProductAddAct.class, toAdd);
        assertEquals("77777", text(add, R.id.et_code));
        ((TextView) add.findViewById(R.id.et_name)).setText("新品");
        add.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitFor(add::isFinishing);
        shadowOf(keypad).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The created product is added to the shared cart and shown on the keypad screen.
        TestSupport.waitFor(() -> ProductTransferCart.getInstance().getProductCount() == 1);
        assertEquals("新品", ProductTransferCart.getInstance().getProductList().get(0).product_name);
        assertEquals("新品", text(keypad, R.id.tv_product_name));
    }

    @Test
    public void scanningTheNextProductKeepsTheTypedQuantity() {
        ProductTransferCartAct cart = cart();
        cart.findViewById(R.id.ib_code_scan_gun).performClick();
        ProductTransferNewAct keypad = start(ProductTransferNewAct.class, next(cart));
        ((TextView) keypad.findViewById(R.id.et_product_code)).setText("6901234500035");
        keypad.onKeyDown(KeyEvent.KEYCODE_ENTER, null);
        TestSupport.waitFor(() -> ProductTransferCart.getInstance().getProductCount() == 1);
        ((TextView) keypad.findViewById(R.id.et_transfer_qty)).setText("4");
        keypad.findViewById(R.id.tv_code_scan).performClick();
        // Pressing scan for the next product first stores the quantity typed for the current line.
        assertEquals("4", ProductTransferCart.getInstance().getProductList().get(0).stock_qty);

        ObjBProductStoreTransferSrl srl = new ObjBProductStoreTransferSrl();
        // A held transfer line of document quantity 10, found on the check screen by the last six
        // digits of its code.
        ObjBProductStoreTransfer line = held(5, "10", null);
        line.product_code = "6901234500011";
        srl.productList.add(line);
        ProductTransferSrlHolder.getInstance().setSrl(srl);
        ProductTransferCheckAct check = Robolectric.buildActivity(ProductTransferCheckAct.class).setup().get();
        ((TextView) check.findViewById(R.id.et_product_code)).setText("500011");
        check.onKeyDown(KeyEvent.KEYCODE_ENTER, null);
        ((TextView) check.findViewById(R.id.et_transfer_qty)).setText("7");
        check.findViewById(R.id.tv_code_scan).performClick();
        // The check screen likewise stores the typed 7 as the line's counted quantity before the
        // next scan.
        assertEquals("7", line.stock_qty_real);
    }

    @Test
    public void theDifferenceIsCountedMinusDocumentWhateverTheRuns() {
        ObjBProductStoreTransferSrl srl = new ObjBProductStoreTransferSrl();
        srl.srl = "DH0009";
        srl.productList.add(held(5, "10", "7.5"));
        srl.productList.add(held(6, "4", "4.000"));
        // An uncounted line is null; this one has document 0 and a count of 3.
        srl.productList.add(held(0, "0.000", "3"));
        ProductTransferSrlHolder.getInstance().setSrl(srl);
        // Building twice must give the same result, so building does not consume or change the
        // held lines.
        for (int run = 0; run < 2; run++) {
            ObjBProductStoreTransferSrl diff = ProductTransferSrlHolder.getInstance().buildDiffSrl();
            assertEquals(1, diff.srl_type);
            assertEquals("DH0009", diff.orig_srl);
            assertEquals(2, diff.productList.size());
            // 7.5 minus 10 is -2.5; 4.000 equals 4 and is left out; 3 minus 0 is 3.
            assertEquals("-2.5", diff.productList.get(0).stock_qty);
            assertEquals("3", diff.productList.get(1).stock_qty);
        }
        // The document quantity of the held line is unchanged after building.
        assertEquals("10", srl.productList.get(0).stock_qty);
    }

    private static ObjBProductStoreTransfer held(int id, String doc, String counted) {
        // Builds a line with an id, a document quantity and a counted quantity; null means not
        // counted.
        ObjBProductStoreTransfer l = new ObjBProductStoreTransfer();
        l.id = id;
        l.stock_qty = doc;
        l.stock_qty_real = counted;
        return l;
    }
}
