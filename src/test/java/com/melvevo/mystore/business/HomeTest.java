/*
 * Checks MerchantAct's figures against the seeded stub data as the store, the date range and the
 * ProfitAct round trip change. It also checks that every shortcut and the title icon open the
 * expected screen with the expected extras. Each step waits on the shown text, so the requests the
 * screen sends have been answered before values are compared.
 */
package com.melvevo.mystore.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.DateSelectorDao;
import com.melvevo.mystore.comm.bean.NObj_SaleStatistics;
import com.melvevo.mystore.function.MerchantAct;
import com.melvevo.mystore.function.business.businessProfit.ProfitAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends BusinessTestBase {

    /**
     * The controller is kept so that the activity can be paused and resumed around each result it
     * receives, as happens when another screen is shown on top of it.
     */
    @Test
    public void figuresFollowTheStoreTheRangeAndTheProfitScreen() {
        ActivityController<MerchantAct> ctl = Robolectric.buildActivity(MerchantAct.class).setup();
        MerchantAct home = ctl.get();
        // 全部门店, today: XS0001 14.00 and XS0002 19.40, bought in at 8.00 and 10.70
        waitText(home, R.id.tv_turnover, "33.40");
        assertEquals("2", text(home, R.id.tv_total_order));
        assertEquals("14.70", text(home, R.id.tv_profit));
        assertEquals("33.40", text(home, R.id.tv_total_day));
        waitText(home, R.id.tv_total_day_pre, "昨日 22.00");
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_online_order_tip).getVisibility());

        // 二号店: nothing sold today, XS0003 yesterday, no new online order
        home.findViewById(R.id.tv_title).performClick();
        // Position 2 in the store list is 二号店, as the title assertion below confirms.
        pickInDialog(2);
        assertEquals("二号店", text(home, R.id.tv_title));
        waitText(home, R.id.tv_turnover, "0.00");
        TestSupport.waitFor(() -> home.findViewById(R.id.iv_online_order_tip).getVisibility() == View.GONE);

        home.findViewById(R.id.tv_date_select).performClick();
        ctl.pause();
        chooseDate(home, R.id.tv_yesterday);
        ctl.resume();
        assertEquals("昨天", text(home, R.id.tv_date_select));
        waitText(home, R.id.tv_turnover, "22.00");
        assertEquals("1", text(home, R.id.tv_total_order));
        // Yesterday's 22.00 with a profit of 7.00 means that XS0003 was bought in at 15.00.
        assertEquals("7.00", text(home, R.id.tv_profit));

        // the summary opens ProfitAct with the range and figures; the range changed there comes back
        home.findViewById(R.id.ll_summary).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        // The request code 0x200 ties the result that comes back to this launch.
        assertEquals(0x200, asked.requestCode);
        assertEquals("22.00", ((NObj_SaleStatistics) asked.intent.getSerializableExtra("SALESRLSTATISTICSDATA")).real_money);
        ProfitAct profit = open(ProfitAct.class, asked.intent);
        assertEquals("22.00", text(profit, R.id.tv_turnover));
        profit.findViewById(R.id.tv_date_select).performClick();
        chooseDate(profit, R.id.tv_today);
        waitText(profit, R.id.tv_turnover, "0.00");
        profit.findViewById(R.id.ib_back).performClick();
        // Leaving ProfitAct through its back button sets result code 0x1, which is the code passed
        // back to home.
        assertEquals(0x1, shadowOf(profit).getResultCode());
        ctl.pause();
        shadowOf(home).receiveResult(asked.intent, 0x1, shadowOf(profit).getResultIntent());
        ctl.resume();
        // The range becomes 今天 again while 二号店 stays selected, so home shows that store's empty
        // today: 0.00 and 0 orders.
        assertEquals("今天", text(home, R.id.tv_date_select));
        waitText(home, R.id.tv_turnover, "0.00");
        assertEquals("0", text(home, R.id.tv_total_order));
    }

    /**
     * The shortcuts are checked only after yesterday's total has appeared, so that the warning
     * counts in the first intent come from loaded data.
     */
    @Test
    public void titleIconAndShortcutsOpenTheirScreens() {
        MerchantAct home = open(MerchantAct.class, null);
        waitText(home, R.id.tv_total_day_pre, "昨日 22.00");
        int[] ids = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9, R.id.ib_title_right};
        String[] screens = {"stockWarning.WarningAct", "goodsWarehousing.StockInListAct", "check.CheckListAct", "goodsManage.ProductCategoryAct",
                "stock.StockListAct", "vipManage.VipListAct", "orderOnline.OrderOnlineListAct", "depositManage.KeepGoodsAct",
                "creditManage.CreditManageAct", "businessProfit.StoreSaleSortAct"};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // Each click must start exactly one activity, because getNextStartedActivity consumes
            // them in order, one per loop step.
            Intent it = shadowOf(home).getNextStartedActivity();
            assertEquals("com.melvevo.mystore.function.business." + screens[i], it.getComponent().getClassName());
            if (i == 0) {
                // restock: 二号店 sold its last 巧克力; slow: every other stocked product
                assertEquals(1, it.getIntExtra("stock_warn_p_count", -1));
                assertEquals(10, it.getIntExtra("sale_warn_p_count", -1));
                assertEquals(View.GONE, home.findViewById(R.id.iv_tip).getVisibility());
            }
            // The title-right icon passes the currently selected range, which is still 今天 at this
            // point.
            if (i == 9) assertEquals("今天", ((DateSelectorDao) it.getSerializableExtra(DateSelectorDao.class.getName())).dateStr);
        }
    }
}
