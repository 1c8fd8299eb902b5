/*
 * Covers stock counting in CheckListAct for store index 1. Searching a barcode opens a CheckDialog
 * with the stock and the counted figure, and its status changes as a quantity is typed. Confirming
 * saves a row that survives reopening the screen and adds up with later counts. A second path
 * starts the camera through ProductScanAct, writes an EAN-13 photo to the capture output and
 * decodes it, ending in the same dialog. Around each test the TestSupport server is started,
 * signed in and stopped.
 */
package com.melvevo.mystore.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.TestSupport;
import com.melvevo.mystore.comm.bean.NObj_ProductCheck;
import com.melvevo.mystore.comm.dialog.CheckDialog;
import com.melvevo.mystore.function.business.check.CheckListAct;
import com.melvevo.mystore.function.business.goodsManage.ProductScanAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StockCountTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn();
        // The store index is set before any screen is built, so every CheckListAct queries store
        // 1.
        MyApp.getUser().setStoreIndex(1); // 一号店
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Remembers the dialog showing before the search, so the wait only ends on a new CheckDialog
     * and never on one left by an earlier search.
     */
    private static Dialog search(CheckListAct act, String code) {
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) act.findViewById(R.id.et_code)).setText(code);
        act.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof CheckDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Setting the text fires the dialog's listener at once, so the status label can be read
     * straight after.
     */
    private static String status(Dialog d, String entry) {
        ((EditText) d.findViewById(R.id.et_check_num)).setText(entry);
        return ((TextView) d.findViewById(R.id.tv_check_status)).getText().toString();
    }

    /**
     * Fails unless the list holds exactly one row, so repeat counts of one product must merge into
     * it rather than add rows.
     */
    private static NObj_ProductCheck onlyRow(CheckListAct act) {
        ListView list = act.findViewById(R.id.lv_check);
        assertEquals(1, list.getAdapter().getCount());
        return (NObj_ProductCheck) list.getAdapter().getItem(0);
    }

    /**
     * The system media provider, whose scan Robolectric's fake leaves unanswered: below target 30
     * a capture intent's file:// output is handed to it to scan, and this one answers with the
     * file's own uri.
     */
    public static class MediaProvider extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }
        /**
         * onCreate returns true so the provider counts as loaded; the other operations are not
         * used here.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aBarcodePhotoFromTheCameraIsDecodedAndCounted() throws Exception {
        // The provider is registered under MediaStore.AUTHORITY before any activity starts, so the
        // scan call reaches it.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        CheckListAct act = Robolectric.buildActivity(CheckListAct.class).setup().get();
        act.findViewById(R.id.btn_scan).performClick();
        Intent toScan = shadowOf(act).getNextStartedActivity();
        ProductScanAct scan = Robolectric.buildActivity(ProductScanAct.class, toScan).setup().get();
        // ProductScanAct starts the camera as soon as it is set up, so the capture intent is
        // already queued.
        Intent capture = shadowOf(scan).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes its photo where the intent asks
        BitMatrix bars = new EAN13Writer().encode("6901234500011", BarcodeFormat.EAN_13, 400, 200);
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 200; y++)
                photo.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The JPEG is written to the path the intent chose, which is where ProductScanAct reads
        // the photo back.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The result carries no data, so ProductScanAct has to find the photo at its own output
        // uri.
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("6901234500011", shadowOf(scan).getResultIntent().getStringExtra("code"));
        // The scan result is handed to CheckListAct by hand, because Robolectric does not route
        // one activity's result to another.
        shadowOf(act).receiveResult(toScan, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckDialog);
        // It shows the same stock as a manual search, proving the decoded code reaches the search
        // path.
        assertEquals("库存：120.000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_stock_num)).getText().toString());
    }

    @Test
    public void countedQuantityAndStatusAreSavedAndAddUpOverCounts() {
        CheckListAct act = Robolectric.buildActivity(CheckListAct.class).setup().get();
        act.findViewById(R.id.btn_search).performClick();
        // An empty code is refused at once with a toast, before any request.
        assertEquals("请输入商品条码", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.et_code)).setText("0000");
        act.findViewById(R.id.btn_search).performClick();
        // No product has code 0000; the not-found toast arrives asynchronously, so it is awaited.
        TestSupport.waitFor(() -> "未找到该商品".equals(ShadowToast.getTextOfLatestToast()));

        // 矿泉水 has 120 in store 1: counting 100 is a loss.
        Dialog d = search(act, "6901234500011");
        assertEquals("库存：120.000", ((TextView) d.findViewById(R.id.tv_stock_num)).getText().toString());
        assertEquals("盘亏", status(d, "100"));
        d.findViewById(R.id.btn_ok).performClick();
        NObj_ProductCheck row = onlyRow(act);
        assertEquals("100", row.chek_qty);
        // A status of -1 goes with the loss label, and 1 goes with the gain label further down.
        assertEquals(-1, row.status);

        // Reopened, the list is still there; a second count adds to the first and the status
        // follows the total against stock.
        CheckListAct reopened = Robolectric.buildActivity(CheckListAct.class).setup().get();
        assertEquals("100", onlyRow(reopened).chek_qty);
        d = search(reopened, "6901234500011");
        assertEquals("100", ((TextView) d.findViewById(R.id.tv_checked_num)).getText().toString());
        // Status compares the counted figure plus the entry against stock of 120: 100 + 20 = 120
        // reads 正常, and 100 + 25 = 125 reads 盘盈.
        assertEquals("正常", status(d, "20"));
        assertEquals("盘盈", status(d, "25"));

        // The price-tag button queues the product's tag.
        d.findViewById(R.id.tv_price_tag).performClick();
        TestSupport.waitFor(() -> "价签提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> tags = TestSupport.server.state().rows("price_tags");
        // Reads the last row, so any earlier price tags on the server do not matter; it expects
        // product 1 in store 1.
        assertEquals(1, tags.get(tags.size() - 1).get("product_id").getAsInt());
        assertEquals(1, tags.get(tags.size() - 1).get("sid").getAsInt());

        d.findViewById(R.id.btn_ok).performClick();
        row = onlyRow(reopened);
        // Confirming the entry of 25 raises the same row to 125.
        assertEquals("125", row.chek_qty);
        assertEquals(1, row.status);
        ListView list = reopened.findViewById(R.id.lv_check);
        // Builds the row view straight from the adapter to check what the list actually displays.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("盘盈", ((TextView) item.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("已盘：125", ((TextView) item.findViewById(R.id.tv_check_qty)).getText().toString());

        // Resetting the counted figure puts the status back against the entry alone.
        d = search(reopened, "6901234500011");
        // The counted figure is now 125, so an entry of 1 gives 126 against 120, a gain; the reset
        // clears the counted figure, leaving 1 against 120, a loss.
        assertEquals("盘盈", status(d, "1"));
        d.findViewById(R.id.tv_reset_checked).performClick();
        assertEquals("盘亏", ((TextView) d.findViewById(R.id.tv_check_status)).getText().toString());
    }
}
