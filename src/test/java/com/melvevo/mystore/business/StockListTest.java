/*
 * Checks the purchase order list against the test server's shared state. It reads the stock count
 * on the merchant home screen, then checks the fields of the order rows. It submits price tags for
 * one order through its share popup, then deletes the first order in edit mode. Finally it checks
 * that the list, a newly opened list and the home count all agree. The home count is read before
 * anything changes, so the final figure can be worked out from it.
 */
package com.melvevo.mystore.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.function.MerchantAct;
import com.melvevo.mystore.function.business.stock.StockListAct;
import com.melvevo.mystore.stub.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StockListTest extends BusinessTestBase {

    @Test
    public void ordersOfTheStoreWithShareTagsAndDelete() {
        MerchantAct home = open(MerchantAct.class, null);
        TestSupport.waitFor(() -> text(home, R.id.tv_stock).endsWith(" 件"));
        // The count text ends in " 件", so stripping that suffix leaves the integer. For example,
        // "120 件" gives 120, which is the base for the last assertion.
        int stock = Integer.parseInt(text(home, R.id.tv_stock).replace(" 件", ""));

        StockListAct orders = open(StockListAct.class, null);
        ListView lv = orders.findViewById(R.id.lv_stock);
        waitRows(lv, 3);
        View jh2 = row(lv, 1);
        assertEquals("单号：JH0002", text(jh2, R.id.tv_stock_srl));
        assertEquals("供货商：好味食品贸易公司", text(jh2, R.id.tv_stock_supplier));
        assertEquals("实收数：28.000", text(jh2, R.id.tv_stock_num));
        assertEquals("总金额：150.60", text(jh2, R.id.tv_stock_money));
        assertEquals("含税总额：103.06", text(row(lv, 2), R.id.tv_tax_alll_money));
        // The third row's share icon is hidden while the second row's icon is clicked below, so
        // the icon's visibility depends on the row's own data.
        assertEquals(View.GONE, row(lv, 2).findViewById(R.id.iv_share).getVisibility());

        jh2.findViewById(R.id.iv_share).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        jh2.findViewById(R.id.tv_price_tag).performClick();
        TestSupport.waitFor(() -> "价签提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        // JH0002 brought in 薯片 and 巧克力
        assertEquals(2, state().rows("price_tags").size());
        // The first stored price tag row must point at product 3.
        assertEquals(3, State.integer(state().rows("price_tags").get(0), "product_id"));

        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tv_del_order).getVisibility());
        // The title's right button switches to edit mode, which shows each row's delete button and
        // relabels the title button 完成.
        orders.findViewById(R.id.tv_title_right).performClick();
        assertEquals("完成", text(orders, R.id.tv_title_right));
        row(lv, 0).findViewById(R.id.tv_del_order).performClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        waitRows(lv, 2);
        assertEquals("该进货单已经从系统中删除！", ShadowToast.getTextOfLatestToast());
        // A newly opened list also has two rows, so the delete reached the server state and not
        // only the adapter.
        waitRows(open(StockListAct.class, null).findViewById(R.id.lv_stock), 2);
        MerchantAct again = open(MerchantAct.class, null);
        // Deleting the first order lowers the home stock by 30. A start of 120 must become "90 件".
        waitText(again, R.id.tv_stock, (stock - 30) + " 件");
    }
}
