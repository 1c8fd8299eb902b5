/*
 * Walks the three tabs of the stock warning screen: restock, slow-moving and stock-threshold
 * warnings. It checks the totals line, the rows and where a row click leads, and that changing
 * store reloads from the first page. A request that fails on load-more is then used to show that
 * the same page is asked for again. The fail hook records the page numbers of the requests it
 * fails.
 */
package com.melvevo.mystore.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.NObj_ProductApp;
import com.melvevo.mystore.function.business.goodsManage.ProductSaleHistoryAct;
import com.melvevo.mystore.function.business.stockWarning.WarningAct;
import com.melvevo.widget.refresh.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WarningTest extends BusinessTestBase {

    @Test
    public void tabsPageTheWarningsOfTheStoreAndAStoreChangeStartsAtPageOne() {
        WarningAct warnings = open(WarningAct.class, null);
        ListView lv = warnings.findViewById(R.id.lv_list);
        PullToRefreshView refresh = warnings.findViewById(R.id.view_refresh);
        ViewGroup tabs = warnings.findViewById(R.id.warning_title);

        // 补货: 二号店 sold 2 巧克力 yesterday and holds none
        waitRows(lv, 1);
        assertEquals("总计共有1种商品预警，其中零库存的商品1种", text(warnings, R.id.tv_total));
        assertEquals("品名：巧克力", text(row(lv, 0), R.id.asosw_tv_product_name));
        lv.performItemClick(null, 0, 0);
        Intent it = shadowOf(warnings).getNextStartedActivity();
        assertEquals(ProductSaleHistoryAct.class.getName(), it.getComponent().getClassName());
        // The row opens the product's sale history with the product passed under its class name.
        assertEquals(4, ((NObj_ProductApp) it.getSerializableExtra(NObj_ProductApp.class.getName())).getId());

        // 滞销: 5 products in 一号店, 3 in 二号店, 2 in 三号店
        tabs.getChildAt(1).performClick();
        waitRows(lv, 10);
        assertTrue(text(warnings, R.id.tv_total).startsWith("总计共有10种商品滞销"));
        pull(refresh, true);
        // All ten slow-moving rows are already shown, so pulling for more adds none.
        assertEquals(10, lv.getAdapter().getCount());
        warnings.findViewById(R.id.tv_title).performClick();
        pickInDialog(2);
        assertEquals("二号店", text(warnings, R.id.tv_title));
        waitRows(lv, 3);
        // After switching to the second store, the total shows only that store's 3 products and
        // their combined cost.
        assertEquals("总计共有3种商品滞销，总成本为207.00元", text(warnings, R.id.tv_total));

        // 库存预警: 二号店's 绿茶 15 is under its warning value 20; its rows open nothing
        tabs.getChildAt(2).performClick();
        waitRows(lv, 1);
        assertEquals("预警阈值：20", text(row(lv, 0), R.id.asosw_tv_sale_num));
        lv.performItemClick(null, 0, 0);
        // Rows on the threshold tab start no screen.
        assertEquals(null, shadowOf(warnings).getNextStartedActivity());

        warnings.findViewById(R.id.tv_title_right).performClick();
        // The title's right button opens a help dialog whose text covers the restock warning.
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.tv_text).contains("补货提醒"));

        // a load-more that fails asks for the same page the next time
        List<Integer> pages = failPages("business/alarm/queryStockWarningPage");
        tabs.getChildAt(0).performClick();
        TestSupport.waitFor(() -> pages.size() == 1);
        pull(refresh, true);
        pull(refresh, true);
        // Reselecting the first tab loads page 1. Each failing pull then asks for page 2 again,
        // which gives [1, 2, 2].
        assertEquals(Arrays.asList(1, 2, 2), pages);
    }
}
