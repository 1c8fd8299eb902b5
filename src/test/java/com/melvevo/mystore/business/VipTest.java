/*
 * Drives the member screens against the test server's state. It covers searching the list, bulk
 * SMS bounded by the message balance, paging and pick mode, adding and editing a member, balance
 * changes and deletion on the detail screen, purchase records, the consumption ranking, and
 * screens opened without a member. Results between screens are passed by hand: the test opens the
 * next activity with the intent the screen started, then feeds the result back with receiveResult.
 * Small helpers fill dialog fields, fire a search, and wait for a toast or for an exact list
 * order.
 */
package com.melvevo.mystore.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.NObj_VipInfoApp;
import com.melvevo.mystore.comm.bean.Nobj_SaleSrl;
import com.melvevo.mystore.function.business.businessProfit.ProfitDetailAct;
import com.melvevo.mystore.function.business.vipManage.VipAddAct;
import com.melvevo.mystore.function.business.vipManage.VipConsumeAct;
import com.melvevo.mystore.function.business.vipManage.VipConsumeSortListAct;
import com.melvevo.mystore.function.business.vipManage.VipDetailAct;
import com.melvevo.mystore.function.business.vipManage.VipListAct;
import com.melvevo.mystore.stub.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipTest extends BusinessTestBase {

    /**
     * Builds the extra that member screens read: an NObj_VipInfoApp keyed by its class name, with
     * only the id set.
     */
    private static Intent member(int id) {
        NObj_VipInfoApp v = new NObj_VipInfoApp();
        v.id = id;
        return new Intent().putExtra(NObj_VipInfoApp.class.getName(), v);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void dialogOk(String field, String text) {
        // The field name picks the input, and any name other than "et_number" goes to et_amount. A
        // null field skips typing and only confirms the current dialog.
        if (field != null) type(dialog().getWindow().getDecorView(), field.equals("et_number") ? R.id.et_number : R.id.et_amount, text);
        dialog().findViewById(R.id.btn_ok).performClick();
    }

    private static void search(VipListAct list, String keyword) {
        type(list.getWindow().getDecorView(), R.id.et_keyword, keyword);
        // An Enter key-down on the keyword field starts the search, so setting the text alone is
        // not enough.
        list.findViewById(R.id.et_keyword).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static void toast(String expected) {
        TestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitOrder(ListView lv, String... names) {
        TestSupport.waitFor(() -> {
            List<String> shown = new ArrayList<>();
            // Collects each adapter item's vip_name in order. The wait ends only when the whole
            // sequence equals the expected names, so order and count must both match.
            for (int i = 0; i < lv.getAdapter().getCount(); i++) shown.add(((NObj_VipInfoApp) lv.getAdapter().getItem(i)).vip_name);
            return shown.equals(Arrays.asList(names));
        });
    }

    @Test
    public void searchAndBulkSmsThatTheBalancePaysFor() {
        VipListAct list = open(VipListAct.class, null);
        ListView lv = list.findViewById(R.id.lv_vip);
        waitRows(lv, 4);
        // The unfiltered list shows a balance of 100 messages before anything is selected.
        waitText(list, R.id.btn_sms, "短信群发（剩余100条）");
        search(list, "刘");
        waitRows(lv, 1);
        row(lv, 0).findViewById(R.id.cb_select).performClick();
        // Selecting one row takes one message from the shown balance, so 100 becomes 99 before
        // anything is sent.
        assertEquals("短信群发（剩余99条）", text(list, R.id.btn_sms));
        list.findViewById(R.id.btn_sms).performClick();
        type(dialog().getWindow().getDecorView(), R.id.et_msg, "本周六会员日全场九折");
        dialogOk(null, null);
        // A successful send finishes the list screen, and its toast is read afterwards.
        TestSupport.waitFor(list::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700000002", state().sent("sms").get(0).get("phone"));
        // A reopened list still shows 99, so the balance was lowered on the server and not only on
        // screen.
        waitText(open(VipListAct.class, null), R.id.btn_sms, "短信群发（剩余99条）");
    }

    @Test
    public void selectAllTakesRowsInOrderWhileTheBalanceLasts() {
        // State changes are made under the state object's lock, as in the other tests that edit it
        // before opening a screen.
        synchronized (state()) {
            state().obj("sms").addProperty("smsNum", 3);
        }
        VipListAct list = open(VipListAct.class, null);
        ListView lv = list.findViewById(R.id.lv_vip);
        waitRows(lv, 4);
        waitText(list, R.id.btn_sms, "短信群发（剩余3条）");
        CheckBox all = list.findViewById(R.id.cb_select_all);
        all.performClick();
        // With a balance of 3, select-all stops when the balance reaches 0 and shows a recharge
        // toast.
        assertEquals("短信剩余0条，请充值", ShadowToast.getTextOfLatestToast());
        assertEquals("短信群发（剩余0条）", text(list, R.id.btn_sms));
        // Rows are taken in list order, so the first three are selected and the fourth is not.
        for (int i = 0; i < 4; i++)
            assertEquals(i < 3, ((NObj_VipInfoApp) lv.getAdapter().getItem(i)).isSelected);
        // A second click on select-all clears every selection and gives back the 3 messages.
        all.performClick();
        assertEquals("短信群发（剩余3条）", text(list, R.id.btn_sms));
        assertFalse(((NObj_VipInfoApp) lv.getAdapter().getItem(0)).isSelected);
    }

    @Test
    public void pagingTheSmsButtonComingBackAndPickMode() {
        synchronized (state()) {
            state().obj("sms").addProperty("smsNum", 0);
            for (int i = 0; i < 20; i++) {
                // Twenty copies of member 4 are added, each with id 0 and its own phone number
                // from "13900001000" to "13900001019".
                JsonObject v = state().find("vips", "id", 4).deepCopy();
                v.addProperty("id", 0);
                v.addProperty("vip_phone", "1390000" + (1000 + i));
                state().insert("vips", v);
            }
        }
        VipListAct list = open(VipListAct.class, null);
        ListView lv = list.findViewById(R.id.lv_vip);
        // The first page holds 20 rows even though 24 members exist.
        waitRows(lv, 20);
        waitText(list, R.id.btn_sms, "短信群发（剩余0条）");
        // With a balance of 0 the SMS button is disabled.
        assertFalse(list.findViewById(R.id.btn_sms).isEnabled());
        pull(list.findViewById(R.id.view_refresh), true);
        // Pulling up loads the next page: 20 plus the remaining 4 gives 24.
        assertEquals(24, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        // Returning result code 0x1 from the row's screen makes the list reload from the first
        // page, so it drops back to 20 rows.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 0x1, null);
        waitRows(lv, 20);
        synchronized (state()) {
            state().obj("sms").addProperty("smsNum", 5);
        }
        // A pull-down refresh reloads the balance, and the new value of 5 re-enables the button.
        pull(list.findViewById(R.id.view_refresh), false);
        waitText(list, R.id.btn_sms, "短信群发（剩余5条）");
        assertTrue(list.findViewById(R.id.btn_sms).isEnabled());

        // MODEL 1 opens the list in pick mode. The add button is hidden, and a row click returns
        // that member as the result instead of opening its detail.
        VipListAct pick = open(VipListAct.class, new Intent().putExtra("MODEL", 1));
        ListView plv = pick.findViewById(R.id.lv_vip);
        waitRows(plv, 20);
        assertEquals(View.GONE, pick.findViewById(R.id.iv_add_vip).getVisibility());
        plv.performItemClick(null, 1, 0);
        // The picked member comes back with result code 0x1 under the NObj_VipInfoApp class-name
        // key.
        assertEquals(0x1, shadowOf(pick).getResultCode());
        assertEquals("刘芳", ((NObj_VipInfoApp) shadowOf(pick).getResultIntent().getSerializableExtra(NObj_VipInfoApp.class.getName())).vip_name);
    }

    @Test
    public void addWithItsChecksThenEditFromTheDetail() {
        VipListAct list = open(VipListAct.class, null);
        ListView lv = list.findViewById(R.id.lv_vip);
        waitRows(lv, 4);
        list.findViewById(R.id.iv_add_vip).performClick();
        IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        VipAddAct add = open(VipAddAct.class, asked.intent);
        // Each step is {expected toast, field to fill, value}. Pressing OK with a required field
        // empty reports that field, and the test then fills it, so the third press reaches the
        // store check.
        String[][] steps = {{"姓名不能为空", "et_name", "赵敏"}, {"手机不能为空", "et_tel", "13700000009"}, {"请选择注册门店", null, null}};
        for (String[] step : steps) {
            add.findViewById(R.id.btn_ok).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            if (step[1] != null) type(add.getWindow().getDecorView(), step[1].equals("et_name") ? R.id.et_name : R.id.et_tel, step[2]);
        }
        add.findViewById(R.id.ll_store).performClick();
        // Dialog entry 1 is the store that is stored as sid 2, as the assertion below shows.
        pickInDialog(1);
        add.findViewById(R.id.btn_ok).performClick();
        toast("添加成功");
        // The add screen's own result code and data are handed to the list, which then reloads and
        // shows 5 rows.
        shadowOf(list).receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitRows(lv, 5);
        assertEquals(2, State.integer(state().find("vips", "vip_name", "赵敏"), "sid"));

        lv.performItemClick(null, 0, 0);
        IntentForResult toDetail = shadowOf(list).getNextStartedActivityForResult();
        VipDetailAct detail = open(VipDetailAct.class, toDetail.intent);
        waitText(detail, R.id.tv_name, "陈小明");
        detail.findViewById(R.id.btn_edit).performClick();
        IntentForResult toEdit = shadowOf(detail).getNextStartedActivityForResult();
        VipAddAct edit = open(VipAddAct.class, toEdit.intent);
        type(edit.getWindow().getDecorView(), R.id.et_name, "陈晓明");
        edit.findViewById(R.id.btn_ok).performClick();
        toast("修改成功");
        // The edit screen's result reaches the detail screen as RESULT_OK. The detail screen's
        // result code then reaches the list without data.
        shadowOf(detail).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shadowOf(list).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), null);
        // After the reload the edited name keeps the first place and the new member is last.
        waitOrder(lv, "陈晓明", "刘芳", "周强", "吴静", "赵敏");
    }

    @Test
    public void storedValueBlocksDeleteUntilRefundedAndTheScoreLimits() {
        VipDetailAct detail = open(VipDetailAct.class, member(1));
        // The detail summary joins stored value, count-card uses and score into one line.
        waitText(detail, R.id.tv_total, "储值卡: 150.0 | 次卡：8次 | 积分：120.0");
        assertEquals("最近1个月消费记录：1 条记录", text(detail, R.id.tv_month_sale));
        detail.findViewById(R.id.tv_call).performClick();
        assertEquals("tel:13700000001", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.tv_sms).performClick();
        assertEquals("smsto:13700000001", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.btn_del).performClick();
        dialogOk(null, null);
        // A member with a stored-value balance above 0 is not deleted. A message dialog explains
        // why instead.
        TestSupport.waitFor(() -> text(dialog().getWindow().getDecorView(), R.id.tv_msg).startsWith("该会员储值卡余额不为0"));

        // Each step is {menu entry, field, input, expected toast}. Entry 0 edits the score, which
        // must be above 0 and at most 10,000,000. Entry 1 refunds stored value, which may not
        // exceed the balance of 150.
        String[][] steps = {{"0", "et_number", "-1", "用户积分必须大于0"}, {"0", "et_number", "10000000", "用户积分修改不允许超过10,000,000"},
                {"0", "et_number", "200.555", "积分已修改"}, {"1", "et_amount", "150.01", "退款金额不能大于储值余额"}, {"1", "et_amount", "150", "储值卡退款成功！"}};
        for (String[] step : steps) {
            detail.findViewById(R.id.tv_title_right).performClick();
            pickInDialog(Integer.parseInt(step[0]));
            dialogOk(step[1], step[2]);
            // Accepted inputs raise a second confirmation dialog before their toast appears, while
            // rejected ones toast directly.
            if (step[3].endsWith("成功！") || step[3].equals("积分已修改")) dialogOk(null, null);
            toast(step[3]);
        }
        // A score of 200.555 is shown rounded to two places as 200.56, and the refund leaves
        // stored value at 0.0.
        assertEquals("储值卡: 0.0 | 次卡：8次 | 积分：200.56", text(detail, R.id.tv_total));
        assertEquals(200.56, State.num(state().find("vips", "id", 1), "vip_score"), 0.001);
        detail.findViewById(R.id.btn_del).performClick();
        dialogOk(null, null);
        TestSupport.waitFor(detail::isFinishing);
        // With the balance at 0, the delete goes through, returns result code 0x1 and removes the
        // record from the state.
        assertEquals(0x1, shadowOf(detail).getResultCode());
        assertNull(state().find("vips", "id", 1));
    }

    @Test
    public void purchasesOpenTheSaleAndTheRankingFollowsSortAndRange() {
        VipConsumeAct purchases = open(VipConsumeAct.class, member(1));
        ListView lv = purchases.findViewById(R.id.lv_consume);
        waitRows(lv, 1);
        lv.performItemClick(null, 0, 0);
        Nobj_SaleSrl sale = (Nobj_SaleSrl) shadowOf(purchases).getNextStartedActivity().getSerializableExtra("SaleSrlDetail");
        // A purchase row opens the sale screen with an Nobj_SaleSrl under the "SaleSrlDetail" key,
        // carrying serial number, store, member, payment and amount.
        assertEquals("XS0001 一号店 陈小明 现金 14.00", sale.srl + " " + sale.store_name + " " + sale.vip_name + " " + sale.payment + " " + sale.real_money);
        // picking a store reloads the records in place of the shown ones
        purchases.findViewById(R.id.tv_title).performClick();
        pickInDialog(1);
        // The list still holds exactly 1 record after the reload, so the picked store's records
        // replace the earlier rows instead of being added to them.
        assertEquals(1, lv.getAdapter().getCount());

        VipConsumeSortListAct overview = open(VipConsumeSortListAct.class, null);
        ListView rank = overview.findViewById(R.id.lv_vip);
        waitOrder(rank, "周强", "陈小明", "刘芳", "吴静");
        overview.findViewById(R.id.tv_score).performClick();
        // The first click on the score header sorts by score.
        waitOrder(rank, "陈小明", "刘芳", "吴静", "周强");
        overview.findViewById(R.id.tv_score).performClick();
        // A second click gives exactly the reverse of the previous order, so the header toggles
        // direction.
        waitOrder(rank, "周强", "吴静", "刘芳", "陈小明");
        overview.findViewById(R.id.tv_consume).performClick();
        overview.findViewById(R.id.tv_date_select).performClick();
        chooseDate(overview, R.id.tv_today);
        // Switching to consumption and limiting the range to today reorders the ranking, and the
        // top row shows 14.00.
        waitOrder(rank, "陈小明", "刘芳", "周强", "吴静");
        assertEquals("14.00", text(row(rank, 0), R.id.tv_consume_money));
        ((ViewGroup) overview.findViewById(R.id.vip_filter_list_title)).getChildAt(1).performClick();
        // The second title tab switches to the lv_vip_use list, which loads 3 rows.
        waitRows(overview.findViewById(R.id.lv_vip_use), 3);
        List<Integer> pages = failPages("business/vip/queryVipProductWarningByPage");
        pull(overview.findViewById(R.id.view_refresh), true);
        pull(overview.findViewById(R.id.view_refresh), true);
        // Both failing load-mores ask for page 2, so a failed page is not counted as loaded.
        assertEquals(Arrays.asList(2, 2), pages);
    }

    @Test
    public void screensWithoutTheirMemberOfferNoActionOnIt() {
        // Member 99 gives the detail screen nothing to act on.
        VipDetailAct detail = open(VipDetailAct.class, member(99));
        TestSupport.waitFor(() -> true);
        for (int id : new int[]{R.id.tv_title_right, R.id.btn_del, R.id.btn_edit}) {
            detail.findViewById(id).performClick();
            // None of the three action buttons may open a dialog.
            assertFalse(dialog() != null && dialog().isShowing());
        }
        // The edit button starts no screen either.
        assertNull(shadowOf(detail).getNextStartedActivityForResult());

        VipConsumeAct purchases = open(VipConsumeAct.class, null);
        purchases.findViewById(R.id.tv_title).performClick();
        pickInDialog(1);
        // Without a member extra, picking a store leaves the purchase list empty.
        assertEquals(0, ((ListView) purchases.findViewById(R.id.lv_consume)).getAdapter().getCount());
    }
}
