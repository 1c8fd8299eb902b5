package com.melvevo.mystore.misc;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.NObj_ProductCheck;
import com.melvevo.mystore.comm.dialog.CheckDialog;
import com.melvevo.mystore.function.business.check.CheckListAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StockCountTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn();
        MyApp.getUser().setStoreIndex(1); // 一号店
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private static Dialog search(CheckListAct act, String code) {
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) act.findViewById(R.id.et_code)).setText(code);
        act.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof CheckDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static String status(Dialog d, String entry) {
        ((EditText) d.findViewById(R.id.et_check_num)).setText(entry);
        return ((TextView) d.findViewById(R.id.tv_check_status)).getText().toString();
    }

    private static NObj_ProductCheck onlyRow(CheckListAct act) {
        ListView list = act.findViewById(R.id.lv_check);
        assertEquals(1, list.getAdapter().getCount());
        return (NObj_ProductCheck) list.getAdapter().getItem(0);
    }

    @Test
    public void countedQuantityAndStatusAreSavedAndAddUpOverCounts() {
        CheckListAct act = Robolectric.buildActivity(CheckListAct.class).setup().get();
        act.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入商品条码", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.et_code)).setText("0000");
        act.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor(() -> "未找到该商品".equals(ShadowToast.getTextOfLatestToast()));

        // 矿泉水 has 120 in store 1: counting 100 is a loss.
        Dialog d = search(act, "6901234500011");
        assertEquals("库存：120.000", ((TextView) d.findViewById(R.id.tv_stock_num)).getText().toString());
        assertEquals("盘亏", status(d, "100"));
        d.findViewById(R.id.btn_ok).performClick();
        NObj_ProductCheck row = onlyRow(act);
        assertEquals("100", row.chek_qty);
        assertEquals(-1, row.status);

        // Reopened, the list is still there; a second count adds to the first and the status
        // follows the total against stock.
        CheckListAct reopened = Robolectric.buildActivity(CheckListAct.class).setup().get();
        assertEquals("100", onlyRow(reopened).chek_qty);
        d = search(reopened, "6901234500011");
        assertEquals("100", ((TextView) d.findViewById(R.id.tv_checked_num)).getText().toString());
        assertEquals("正常", status(d, "20"));
        assertEquals("盘盈", status(d, "25"));

        // The price-tag button queues the product's tag.
        d.findViewById(R.id.tv_price_tag).performClick();
        TestSupport.waitFor(() -> "价签提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> tags = TestSupport.server.state().rows("price_tags");
        assertEquals(1, tags.get(tags.size() - 1).get("product_id").getAsInt());
        assertEquals(1, tags.get(tags.size() - 1).get("sid").getAsInt());

        d.findViewById(R.id.btn_ok).performClick();
        row = onlyRow(reopened);
        assertEquals("125", row.chek_qty);
        assertEquals(1, row.status);
        ListView list = reopened.findViewById(R.id.lv_check);
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("盘盈", ((TextView) item.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("已盘：125", ((TextView) item.findViewById(R.id.tv_check_qty)).getText().toString());
    }
}
