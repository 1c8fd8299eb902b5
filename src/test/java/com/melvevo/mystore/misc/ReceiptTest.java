/*
 * Prints sale receipts through the Bluetooth printer layer. setUp signs in, grants
 * BLUETOOTH_CONNECT, pairs one named printer and clears the static list of printed lines. Sale
 * detail screens are opened and wait for their line rows. The first print offers the paired
 * printers and prints nothing. Picking one connects it, and later prints add their text lines to
 * PrinterManager.printed, which the tests search for a member sale and a non-member sale.
 */
package com.melvevo.mystore.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.melvevo.device.printer.PrinterManager;
import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.NObj_VipInfoApp;
import com.melvevo.mystore.comm.bean.Nobj_SaleSrl;
import com.melvevo.mystore.comm.dialog.ListDialogG;
import com.melvevo.mystore.function.business.businessProfit.ProfitDetailAct;
import com.melvevo.mystore.function.business.vipManage.VipConsumeAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn();
        // Without this permission the app could not read the bonded devices.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("小票机");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        // printed is static and shared across tests, so it is emptied before each one.
        PrinterManager.printed.clear();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Opens the sale detail for the intent and waits until the adapter holds exactly the given
     * number of lines.
     */
    private static ProfitDetailAct open(Intent intent, int lines) {
        ProfitDetailAct act = Robolectric.buildActivity(ProfitDetailAct.class, intent).setup().get();
        ListView list = act.findViewById(R.id.lv_detail);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == lines);
        return act;
    }

    private static List<String> print(ProfitDetailAct act) {
        // Clearing before each press leaves only that press's lines.
        PrinterManager.printed.clear();
        act.findViewById(R.id.btn_print).performClick();
        // A copy is returned, so later clears of the shared list do not empty it.
        return new ArrayList<>(PrinterManager.printed);
    }

    @Test
    public void aMemberSaleAndANonMemberSalePrintTheirLines() {
        // A member's purchase, opened from the member's consumption list.
        NObj_VipInfoApp vip = new NObj_VipInfoApp();
        vip.id = 1;
        VipConsumeAct consume = Robolectric.buildActivity(VipConsumeAct.class,
                new Intent().putExtra(NObj_VipInfoApp.class.getName(), vip)).setup().get();
        ListView sales = consume.findViewById(R.id.lv_consume);
        TestSupport.waitFor(() -> sales.getAdapter().getCount() > 0);
        sales.performItemClick(null, 0, 0);
        // The member sale opened from the consumption list has 3 lines.
        ProfitDetailAct member = open(shadowOf(consume).getNextStartedActivity(), 3);

        // The first 打印 offers the paired printers; picking one connects it, the next 打印 prints.
        Dialog before = ShadowDialog.getLatestDialog();
        // With no printer connected yet, the press prints nothing and opens a new ListDialogG of
        // paired devices.
        assertTrue(print(member).isEmpty());
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ListDialogG);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
        // Picking the only paired device connects it and confirms with a toast.
        assertEquals("蓝牙小票机连接成功!", ShadowToast.getTextOfLatestToast());
        List<String> receipt = print(member);
        assertTrue(receipt.contains("单号：XS0001"));
        // The member's name and phone are masked on the receipt.
        assertTrue(receipt.contains("会员：陈** 137****0001"));
        assertTrue(receipt.contains("6901234500011/矿泉水 550ml"));
        // Each item line is quantity, price/price, then total, so 2 × 2.00 gives 4.00.
        assertTrue(receipt.contains("  2 2.00/2.00 4.00"));
        assertTrue(receipt.contains("本单为您节省：1.00"));
        assertTrue(receipt.contains("本单新增积分：0"));
        assertTrue(receipt.contains("地址：北京市东城区东四北大街1号"));

        // A non-member sale: no member data, no saving line.
        Nobj_SaleSrl sale = new Nobj_SaleSrl();
        sale.id = 2;
        sale.sid = 1;
        sale.srl = "XS0002";
        sale.store_name = "一号店";
        sale.payable_money = "19.40";
        sale.real_money = "19.40";
        // A sale built by hand, id 2 in store 1, is passed under "SaleSrlDetail", and its detail
        // loads 3 lines.
        ProfitDetailAct other = open(new Intent().putExtra("SaleSrlDetail", sale), 3);
        receipt = print(other);
        assertTrue(receipt.contains("会员：非会员"));
        // 3 × 2.00 gives 6.00.
        assertTrue(receipt.contains("  3 2.00/2.00 6.00"));
        // With payable and real money both 19.40, the original and discounted prices match.
        assertTrue(receipt.contains("原价：19.40 折扣价：19.40"));
        // The whole list's text is searched, so no line may contain these phrases even as a part.
        assertFalse(receipt.toString().contains("本单为您节省"));
        assertFalse(receipt.toString().contains("本单新增积分"));
    }
}
