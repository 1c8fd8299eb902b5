/*
 * Covers times cards, which are use counts sold to members, from the My tab: choosing a member,
 * recording uses against the member's card, and adding, editing and deleting card products. Card 1
 * starts with 8 uses left in the seeded state, which left() reads under the state lock after each
 * server reply. Local checks in the use dialog refuse bad counts before any request, while a count
 * the server refuses leaves the card unchanged. Steps that wait on server replies are followed by
 * waitFor polls.
 */
package com.melvevo.mystore.my;

import static com.melvevo.mystore.my.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.NObj_ProductApp;
import com.melvevo.mystore.comm.bean.card.NObj_VipTimesCardConsume;
import com.melvevo.mystore.function.business.vipManage.VipListAct;
import com.melvevo.mystore.function.my.timescard.TimescardHomeAct;
import com.melvevo.mystore.function.my.timescard.TimescardMgmtAct;
import com.melvevo.mystore.function.my.timescard.VipTimescardConsumeAct;
import com.melvevo.mystore.stub.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimescardTest {

    private State state;

    @Before
    public void setUp() {
        state = TestSupport.startServer().state();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private String left() {
        // The count is read under the lock because the stub server writes it from its own handling
        // of the use request.
        synchronized (state) {
            return State.str(state.find("vip_times_cards", "id", 1), "available_times");
        }
    }

    @Test
    public void aPickedMembersCardIsUsedAndItsCountFalls() throws Exception {
        TimescardHomeAct home = open(myTab(), R.id.tv_timescard);
        // With no member chosen yet, opening the home screen only shows a prompt toast and lists
        // nothing.
        assertEquals("请先选择一个会员", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.tv_search).performClick();
        Intent pick = next(home);
        assertEquals(VipListAct.class.getName(), pick.getComponent().getClassName());
        // The member list is opened with MODEL set to 1; the test checks this extra before
        // answering it.
        assertEquals(1, pick.getIntExtra("MODEL", 0));
        // Answers the member list as if member 1 had been chosen, passing 1 as the result code;
        // the home screen then loads that member's one card.
        shadowOf(home).receiveResult(pick, 1, picked(1, "陈小明"));
        TestSupport.waitFor(() -> rows(home, R.id.lv_vip_timescard) == 1);

        // Store index 1 is selected before the use is made, because the operation label asserted
        // at the end names the current store.
        MyApp.getUser().setStoreIndex(1); // 一号店
        ((ListView) home.findViewById(R.id.lv_vip_timescard)).performItemClick(null, 0, 0);
        VipTimescardConsumeAct card = start(next(home));
        // The card already has two recorded uses when its screen opens.
        TestSupport.waitFor(() -> rows(card, R.id.lv_vip_timescard) == 2);

        card.findViewById(R.id.tv_title_right).performClick();
        Dialog use = ShadowDialog.getLatestDialog();
        type(use, R.id.et_times, "2");
        type(use, R.id.et_remark, "洗车");
        ok();
        waitToast("次卡消费记录成功提交！");
        // The new use appears as a third row and is listed first: 8 left minus 2 used gives 6,
        // both on the server and in the row's after_qty.
        TestSupport.waitFor(() -> rows(card, R.id.lv_vip_timescard) == 3);
        assertEquals("6", left());
        assertEquals("6", ((NObj_VipTimesCardConsume) row(card, R.id.lv_vip_timescard, 0)).after_qty);
        ListView uses = card.findViewById(R.id.lv_vip_timescard);
        // The row view is bound afresh from the adapter so its operation label reflects the newly
        // loaded use record.
        assertEquals("操作：消费(一号店)", ((TextView) uses.getAdapter().getView(0, null, uses).findViewById(R.id.tv_oper)).getText().toString());
    }

    @Test
    public void moreUsesThanLeftAreRefused() throws Exception {
        TestSupport.signIn();
        MyApp.getUser().setStoreIndex(1);
        // Skips the home screen by starting the use screen from a picked-member intent plus the
        // card's oid.
        VipTimescardConsumeAct card = start(picked(1, "陈小明").putExtra("oid", 1)
                .setClass(RuntimeEnvironment.getApplication(), VipTimescardConsumeAct.class));
        TestSupport.waitFor(() -> rows(card, R.id.lv_vip_timescard) == 2);

        card.findViewById(R.id.tv_title_right).performClick();
        // Zero is refused, then 9 is more than the 8 left; both are refused locally, and the same
        // dialog stays showing for the next entry.
        type(ShadowDialog.getLatestDialog(), R.id.et_times, "0");
        ok();
        assertEquals("消费次数必须大于0", ShadowToast.getTextOfLatestToast());
        type(ShadowDialog.getLatestDialog(), R.id.et_times, "9");
        ok();
        assertEquals("充值卡的可用次数不足", ShadowToast.getTextOfLatestToast());

        // Used elsewhere meanwhile: the server refuses what the screen still allowed.
        synchronized (state) {
            // The server's count drops to 1 while the screen still holds 8, so 3 passes the local
            // check and only the server refuses it; the card keeps its 1 use.
            state.find("vip_times_cards", "id", 1).addProperty("available_times", "1");
        }
        card.findViewById(R.id.tv_title_right).performClick();
        type(ShadowDialog.getLatestDialog(), R.id.et_times, "3");
        ok();
        waitToast("次卡消费记录提交失败，请重试！");
        assertEquals("1", left());
    }

    @Test
    public void cardProductsAreAddedEditedAndDeletedWithTheirChecks() throws Exception {
        TimescardHomeAct home = open(myTab(), R.id.tv_timescard);
        TimescardMgmtAct mgmt = open(home, R.id.tv_title_right);
        // Two card products are seeded, so the list shows two rows before any is added.
        TestSupport.waitFor(() -> rows(mgmt, R.id.lv_timescard) == 2);

        mgmt.findViewById(R.id.tv_title_right).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // Each step presses ok, expects the toast of the first field still invalid, then fixes
        // that field; the dialog checks name, sale price, times and buying price in this order.
        String[][] steps = {{"et_product_name", "按摩3次卡", "请输入次卡名称！"}, {"et_sale_price", "99", "次卡售价必须大于0"},
                {"et_times", "3", "次卡次数必须大于0"}, {"et_buying_price", "5", "次卡成本不能小于0"}};
        // The buying price starts at -1 so the fourth check fails on a negative cost rather than a
        // missing one; after the fourth fix the fifth ok succeeds.
        type(add, R.id.et_buying_price, "-1");
        for (String[] step : steps) {
            ok();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            // The field id is looked up from its resource name, so the steps table can hold names
            // as strings.
            type(add, mgmt.getResources().getIdentifier(step[0], "id", mgmt.getPackageName()), step[1]);
        }
        ok();
        waitToast("次卡添加成功！");
        TestSupport.waitFor(() -> rows(mgmt, R.id.lv_timescard) == 3);

        ListView list = mgmt.findViewById(R.id.lv_timescard);
        // Row 2 is the product just added after the two seeded ones; a freshly bound row view is
        // used so its edit button acts on that item.
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_modify).performClick();
        type(ShadowDialog.getLatestDialog(), R.id.et_times, "4");
        ok();
        waitToast("次卡修改成功！");
        // The edit is seen only after the list reloads, so the poll waits until row 2 reports a
        // card count of 4.
        TestSupport.waitFor(() -> "4".equals(((NObj_ProductApp) row(mgmt, R.id.lv_timescard, 2)).getCard_count()));

        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_del).performClick();
        ok();
        TestSupport.waitFor(() -> rows(mgmt, R.id.lv_timescard) == 2);
        synchronized (state) {
            // Deleting removes the product row from the server, not just from the list.
            assertNull(state.find("products", "product_name", "按摩3次卡"));
        }
    }
}
