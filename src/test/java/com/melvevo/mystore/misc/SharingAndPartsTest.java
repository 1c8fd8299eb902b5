/*
 * Exercises shared pieces after signing in against the TestSupport server: handing a remote-pay
 * order and a stock link to OnekeyShare, and the pick callbacks of two list dialogs. It also tests
 * the substring lookup of MyLikeHashMap and the string arithmetic of BigDecimalCalUtil.
 * OnekeyShare.last holds the latest share request and is cleared before each test, so a value left
 * from an earlier test cannot satisfy the waits.
 */
package com.melvevo.mystore.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.BankBean;
import com.melvevo.mystore.comm.dialog.BankListDialog;
import com.melvevo.mystore.comm.dialog.BottomListDialog;
import com.melvevo.mystore.comm.dialog.ShareDialog;
import com.melvevo.mystore.comm.helper.BigDecimalCalUtil;
import com.melvevo.mystore.comm.utils.MyLikeHashMap;
import com.melvevo.mystore.function.myAccount.NewIncomeOrderAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class SharingAndPartsTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn();
        OnekeyShare.last = null;
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void aRemotePayOrderAndAStockOrderAreHandedToTheShareService() {
        NewIncomeOrderAct order = Robolectric.buildActivity(NewIncomeOrderAct.class).setup().get();
        ((EditText) order.findViewById(R.id.cet_amt)).setText("25.50");
        order.findViewById(R.id.btn_remotepay).performClick();
        // The share comes only after the order is created on the server, so it is awaited rather
        // than read at once.
        TestSupport.waitFor(() -> OnekeyShare.last != null);
        assertEquals("Wechat", OnekeyShare.last.platform);
        assertEquals("好店平台-付款单", OnekeyShare.last.title);
        assertTrue(OnekeyShare.last.text.contains("[张店长]"));
        // The oid must be a positive integer with no leading zero, which ties the url to the id
        // the server assigned.
        assertTrue(OnekeyShare.last.url.matches("http://payapi.example/RemotePay\\?oid=[1-9]\\d*"));

        View anchor = order.findViewById(R.id.cet_amt);
        // ShareDialog is built directly from a url and shown as a popup anchored to a view already
        // on screen.
        ShareDialog share = new ShareDialog(order, "http://stock.example/5/JH0005");
        share.show(anchor);
        share.getContentView().findViewById(R.id.tv_qq).performClick();
        // Tapping a platform both shares the link and dismisses the dialog.
        assertFalse(share.isShowing());
        assertEquals("QQ", OnekeyShare.last.platform);
        assertEquals("好店平台", OnekeyShare.last.title);
        assertEquals("http://stock.example/5/JH0005", OnekeyShare.last.titleUrl);
    }

    @Test
    public void listDialogsReportThePickedRow() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 0 collects the pick from BankListDialog and index 1 the pick from
        // BottomListDialog; -1 means that callback never ran. An array is used because lambdas can
        // only capture effectively final locals.
        final int[] picked = {-1, -1};
        BankBean icbc = new BankBean();
        icbc.bank = "工商银行";
        icbc.bankcode = "ICBC";
        BankBean abc = new BankBean();
        abc.bank = "农业银行";
        abc.bankcode = "ABC";
        BankListDialog banks = new BankListDialog(act, new ArrayList<>(Arrays.asList(icbc, abc)), p -> picked[0] = p);
        banks.show();
        ListView bankList = banks.findViewById(R.id.lv_list);
        // Rows follow the order of the list passed in, so row 1 is abc.
        assertEquals(abc, bankList.getAdapter().getItem(1));
        // The arguments are view, position and id; the view may be null, and the callback receives
        // position 1.
        bankList.performItemClick(null, 1, 1);
        assertEquals(1, picked[0]);
        assertFalse(banks.isShowing());

        View anchor = new View(act);
        // The anchor must be attached to a window before the popup can show against it, so it
        // becomes the activity's content first.
        act.setContentView(anchor);
        BottomListDialog bottom = new BottomListDialog(act,
                new ArrayAdapter<>(act, R.layout.item_dialog_text, Arrays.asList("拍照", "相册")), p -> picked[1] = p);
        bottom.show(anchor);
        ((ListView) bottom.getContentView().findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
        assertEquals(0, picked[1]);
        assertFalse(bottom.isShowing());
    }

    @Test
    public void likeMapFindsAtMostTwentyValuesByKeyText() {
        MyLikeHashMap<String, Integer> map = new MyLikeHashMap<>();
        // Keys run from 690120 to 6901229; all 30 contain 6901, but getLike returns at most 20 of
        // them.
        for (int i = 0; i < 30; i++) map.put("69012" + i, i);
        map.put("xyz", 99);
        assertEquals(20, map.getLike("6901").size());
        // Only "xyz" contains "yz", since the other keys are all digits; the match is on any part
        // of the key, not only its start.
        assertEquals(Collections.singletonList(99), map.getLike("yz"));
        assertTrue(map.getLike("q").isEmpty());
    }

    @Test
    public void decimalsAreExactAndRoundedHalfUp() {
        assertEquals("3.00", BigDecimalCalUtil.add("1", "2"));
        // At two places 1.005 rounds half up to 1.01; add always returns two decimals.
        assertEquals("1.01", BigDecimalCalUtil.add("1.005", "0"));
        assertEquals("0.30", BigDecimalCalUtil.add("0.1", "0.2"));
        assertEquals("-0.20", BigDecimalCalUtil.sub("0.1", "0.3"));
        assertEquals("4.69", BigDecimalCalUtil.mul("2.345", "2"));
        // The optional last argument sets the scale, giving 4.690 at scale 3 against 4.69 at the
        // default of 2.
        assertEquals("4.690", BigDecimalCalUtil.mul("2.345", "2", 3));
        assertEquals("0.67", BigDecimalCalUtil.div("2", "3"));
        assertEquals("3.3333", BigDecimalCalUtil.div("10", "3", 4));
        // compareTo ignores scale, so 1.0 and 1.00 compare equal.
        assertEquals(0, BigDecimalCalUtil.compareTo("1.0", "1.00"));
        assertEquals(-1, BigDecimalCalUtil.compareTo("0.99", "1"));
        assertEquals("12.5", BigDecimalCalUtil.formatDecimalStr("12.500"));
        // Trailing zeros are dropped, and the point goes too when nothing is left after it.
        assertEquals("100", BigDecimalCalUtil.formatDecimalStr("100.00"));
        try {
            BigDecimalCalUtil.div("1", "3", -1);
            fail();
        } catch (IllegalArgumentException expected) {
            // a negative scale is refused
        }
        try {
            // A zero divisor throws rather than returning a value.
            BigDecimalCalUtil.div("1", "0");
            fail();
        } catch (ArithmeticException expected) {
            // division by zero
        }
    }
}
