/*
 * Checks the prepaid-card screens reached from the 我 tab: the totals loaded into MyPrePaidAct, and
 * the recharge and consumption lists. It also tests the filter screen, which hands either a member
 * or a date range back to the recharge list. Each screen is built through Screens from the intent
 * its parent started.
 */
package com.melvevo.mystore.my;

import static com.melvevo.mystore.my.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.NObj_BVipCardsHis;
import com.melvevo.mystore.function.commAct.DateSelectorActivity;
import com.melvevo.mystore.function.my.vipValueCard.ConsumptionDetailsAct;
import com.melvevo.mystore.function.my.vipValueCard.MyPrePaidAct;
import com.melvevo.mystore.function.my.vipValueCard.MyPrePaidFilterAct;
import com.melvevo.mystore.function.my.vipValueCard.RechargeDetailsAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrePaidTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void totalsAndTheRechargeAndConsumptionLists() throws Exception {
        MyPrePaidAct paid = open(myTab(), R.id.tv_prepaid);
        // The figures load asynchronously; waiting on the total means the other labels are set by
        // then.
        TestSupport.waitFor(() -> "500.00".equals(text(paid, R.id.tv_total)));
        assertEquals("480.00", text(paid, R.id.tv_credit));
        // 480.00 credit plus 20.00 gift gives the 500.00 total.
        assertEquals("20.00", text(paid, R.id.tv_gift_amount));
        assertEquals("450.00", text(paid, R.id.tv_non_consumption));
        // 450.00 unspent plus 50.00 spent also makes 500.00.
        assertEquals("50.00", text(paid, R.id.tv_his_consumption));

        RechargeDetailsAct recharges = open(paid, R.id.ll_recharge_details);
        TestSupport.waitFor(() -> rows(recharges, R.id.lv_content) == 2);
        ConsumptionDetailsAct uses = open(paid, R.id.ll_consumption_details);
        TestSupport.waitFor(() -> rows(uses, R.id.lv_content) == 1);
        assertEquals("XS0001", ((NObj_BVipCardsHis) row(uses, R.id.lv_content, 0)).sale_srl);
    }

    @Test
    public void theFilterPassesMemberAndRangeBack() throws Exception {
        RechargeDetailsAct recharges = open(open(myTab(), R.id.tv_prepaid), R.id.ll_recharge_details);
        TestSupport.waitFor(() -> rows(recharges, R.id.lv_content) == 2);

        recharges.findViewById(R.id.ib_title_right).performClick();
        Intent toFilter = next(recharges);
        MyPrePaidFilterAct filter = start(toFilter);
        filter.findViewById(R.id.rl_vip_select_layout).performClick();
        Intent pick = next(filter);
        // MODEL 1 is the member-picking mode whose result Screens.picked reproduces.
        assertEquals(1, pick.getIntExtra("MODEL", 0));
        // The result code passed is 1 rather than RESULT_OK, and the filter still takes the pick.
        shadowOf(filter).receiveResult(pick, 1, picked(3, "周强"));
        filter.findViewById(R.id.btn_ok).performClick();
        Intent back = shadowOf(filter).getResultIntent();
        assertEquals(3, back.getIntExtra("vid", 0));
        // No date was chosen, so BeginDate is an empty string rather than missing.
        assertEquals("", back.getStringExtra("BeginDate"));
        shadowOf(recharges).receiveResult(toFilter, 1, back);
        // Filtering to member 3 leaves a single recharge row.
        TestSupport.waitFor(() -> rows(recharges, R.id.lv_content) == 1);
        assertEquals("周强", ((NObj_BVipCardsHis) row(recharges, R.id.lv_content, 0)).vip_name);

        recharges.findViewById(R.id.ib_title_right).performClick();
        toFilter = next(recharges);
        filter = start(toFilter);
        filter.findViewById(R.id.rl_date_select_layout).performClick();
        Intent toDates = next(filter);
        DateSelectorActivity dates = start(toDates);
        dates.findViewById(R.id.tv_today).performClick();
        // The date selector's own code and intent are forwarded by hand, since Robolectric does
        // not pass them on.
        shadowOf(filter).receiveResult(toDates, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        assertEquals("今天", text(filter, R.id.tv_date_select));
        filter.findViewById(R.id.btn_ok).performClick();
        back = shadowOf(filter).getResultIntent();
        // A new filter screen starts with no member, so vid is -1; the earlier pick does not carry
        // over.
        assertEquals(-1, back.getIntExtra("vid", 0));
        shadowOf(recharges).receiveResult(toFilter, 1, back);
        // No recharge falls on today, so the list empties.
        TestSupport.waitFor(() -> rows(recharges, R.id.lv_content) == 0);
    }
}
