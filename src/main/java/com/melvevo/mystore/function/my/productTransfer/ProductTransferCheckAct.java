/*
 * Lets a user check a received stock transfer line by line. A product code from the keypad or a
 * scan is matched by substring against the product list of the record from
 * ProductTransferSrlHolder, and the quantity typed for the chosen line is written onto that line
 * object as its real quantity. Codes with no match are looked up on the server and can be appended
 * as new lines or created on another screen. 完成 asks the holder for a difference record and either
 * opens the correction screen or posts the receipt directly. The caller gets status 999 after a
 * receipt and 0 on back.
 */
package com.melvevo.mystore.function.my.productTransfer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melvevo.util.ActivityHolder;
import com.melvevo.util.KeyboardUtil;
import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_PageProductApp;
import com.melvevo.mystore.comm.bean.NObj_ProductApp;
import com.melvevo.mystore.comm.bean.business.ProductQueryReq;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransferSrl;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;
import com.melvevo.mystore.comm.dialog.ListDialogG;
import com.melvevo.mystore.function.business.goodsManage.ProductAddAct;
import com.melvevo.mystore.function.business.goodsManage.ProductScanAct;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.calculator.CalculatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 调货核单
 */
public class ProductTransferCheckAct extends BaseFrgAct implements View.OnClickListener {


    /**
     * tvProductName shows the name of the selected line; tvCodeScan starts the scanner and is not
     * an input field.
     */
    private TextView tvProductName, tvCodeScan;

    /**
     * The only input method for both fields: key presses are routed by focusedViewId, and the soft
     * keyboard is hidden in initViews.
     */
    private CalculatorView calculatorView;
    /**
     * Holds the product code; a search runs on keypad OK, on Enter or on the editor action.
     */
    private TextView etProductCode;//输入框
    /**
     * Quantity counted for the selected line; it is prefilled with the expected stock_qty and
     * saved as stock_qty_real.
     */
    private TextView etTransferQty;
    /**
     * Holds the view id of the field the keypad types into. 0 means none is chosen, so keys are
     * ignored until fieldClickListener sets it.
     */
    private int focusedViewId = 0;// 当前选中的
    /**
     * Saves the current line and returns the keypad to the code field for the next product.
     */
    private Button btnNext;


    @Override
    protected int getLayoutId() {
        return R.layout.act_product_transfer_check;
    }

    @Override
    protected void initViews() {

        // Every search on this screen runs over this record's productList, and lines are marked
        // checked and given real quantities in place.
        srl = ProductTransferSrlHolder.getInstance().getSrl();
        // Registered here and cleared in finish; it is set again when the product-creation screen
        // returns.
        ActivityHolder.set(this);
        initTitle(true, "调货核单", "完成");
        // The title's right-hand 完成 view is routed to onClick, which calls submitReceipt.
        titleRightView.setOnClickListener(this);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);

        tvCodeScan = (TextView) findViewById(R.id.tv_code_scan);


        calculatorView = (CalculatorView) findViewById(R.id.view_calculator);

        btnNext = (Button) findViewById(R.id.btn_next);

        etProductCode = (TextView) findViewById(R.id.et_product_code);
        etTransferQty = (TextView) findViewById(R.id.et_transfer_qty);

        etProductCode.setOnClickListener(fieldClickListener);
        etTransferQty.setOnClickListener(fieldClickListener);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity is stored on the current line before the selection and fields are
                // cleared; performClick then runs fieldClickListener so keypad input goes to the
                // code field again.
                saveCheckedQty(selectedTransfer);
                selectedTransfer = null;
                resetForm();
                etProductCode.performClick();
            }
        });

        // The typed quantity is saved before resetForm drops the current selection. The scan
        // result comes back under request code 272.
        tvCodeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCheckedQty(selectedTransfer);
                resetForm();
                Intent intent = new Intent(context, ProductScanAct.class);
                // scanMode 0 is passed to the scanner; the scanned code comes back in the "code"
                // extra.
                intent.putExtra("scanMode", 0);
                startActivityForResult(intent, 272);
            }
        });

        calculatorView.init();
        calculatorView.setCalculatorClickListner(new CalculatorView.OnCalculatorClickListener() {
            @Override
            public void onKeyClick(String key) {
                try {
                    // Code field keys are appended with no limit; quantity keys go through
                    // appendInputValue, where 4 allows at most three digits after the point. Any
                    // exception is dropped and the field keeps its text.
                    if (etProductCode.getId() == focusedViewId) {
                        etProductCode.setText(new StringBuilder().append(etProductCode.getText()).append(key));
                    } else if (etTransferQty.getId() == focusedViewId) {
                        appendInputValue(etTransferQty, key, 4);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onClearClick() {
                try {
                    // Clear on the code field resets the whole form and drops the selection
                    // without saving its quantity; on the quantity field it empties only that
                    // field.
                    if (etProductCode.getId() == focusedViewId) {
                        resetForm();
                    }
                    if (etTransferQty.getId() == focusedViewId) {
                        etTransferQty.setText("");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onOkClick() {
                // Searches only when the code field has keypad focus, as checked in
                // searchCurrentCode.
                searchCurrentCode();
            }
        });
        // Operator keys are off and the point key is shown, so the keypad enters decimal
        // quantities.
        calculatorView.setOperateEnable(false);//设置是否启用操作功能
        calculatorView.setPointVisible(true);
        etProductCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Empty codes are ignored; returning true consumes the action either way.
                String code = etProductCode.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    etProductCode.setText(code);
                    searchByCode(code);
                }

                return true;
            }
        });

        // The calculator keypad replaces the soft keyboard. performClick runs fieldClickListener, so
        // keypad input goes to the code field from the start.
        etProductCode.requestFocus();

        KeyboardUtil.hideSoftInput(etProductCode);
        etProductCode.performClick();

    }

    /**
     * Shared by keypad OK and the Enter keys: a search runs only when focusedViewId is the code
     * field and the code is not empty.
     */
    private void searchCurrentCode() {
        if (etProductCode.getId() == focusedViewId) {//搜索条码
            String productCode = etProductCode.getText().toString();
            if (!TextUtils.isEmpty(productCode)) {
                searchByCode(productCode);
            }
        }
    }

    /**
     * Clears the selection and all three fields but does not save the typed quantity, so callers
     * that must keep it call saveCheckedQty first. requestFocus does not change focusedViewId;
     * callers use performClick for that.
     */
    private void resetForm() {
        selectedTransfer = null;
        etProductCode.requestFocus();
        tvProductName.setText("");
        etTransferQty.setText("");
        etProductCode.setText("");
    }

    /**
     * Appends key to the field's trimmed text and returns true only when it was accepted. A point
     * is refused on an empty field or on one that already has a point. With point 4, a point
     * followed by three digits blocks further keys: "12.345" has its point at index 2 and length
     * 6, and 6 - 4 = 2, so "6" is refused. The result is then parsed: "100000" plus "0" gives
     * 1000000 and is accepted, while "999999" plus "9" is refused.
     */
    private boolean appendInputValue(TextView inputView, String key, int point) {
        boolean inputResult = false;

        String existValue = inputView.getText().toString().trim();

        StringBuilder newValue = new StringBuilder();
        newValue.append(existValue);

        // 不能超过100万
        if (!(".".equals(key) && (0 == existValue.length() || existValue.contains(".")))
                && !(existValue.indexOf(".") > 0 && existValue.indexOf(".") == existValue.length() - point)) {
            newValue.append(key);
            if (!(Double.parseDouble(newValue.toString()) > 1000000)) {
                inputView.setText(newValue.toString());
                inputResult = true;
            }
        }
        return inputResult;
    }

    /**
     * Runs on taps and on performClick: both underlines are reset, then the chosen field gets the
     * red underline and its id becomes focusedViewId, which routes keypad input and Clear.
     */
    private View.OnClickListener fieldClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            etProductCode.setBackgroundResource(R.drawable.comm_bottom_border_bg);
            etTransferQty.setBackgroundResource(R.drawable.comm_bottom_border_bg);

            focusedViewId = view.getId();
            if (etProductCode.getId() == focusedViewId) {
                etProductCode.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
            }
            if (etTransferQty.getId() == focusedViewId) {
                etTransferQty.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
            }
        }
    };

    private ObjBProductStoreTransferSrl srl = null;

    /**
     * Every code entry path (keypad OK, Enter, editor action, scan result) ends here.
     */
    private void searchByCode(String code) {
        searchProductInList(code);
    }

    @Override
    protected void initData() {
        // An optional "title" extra replaces the title set in initViews.
        String title = getIntent().getStringExtra("title");

        if (!StringUtil.isEmpty(title)) {
            titleView.setText(title);
        }

    }

    /**
     * Fills the form from a line. The quantity field starts at the expected stock_qty, so leaving
     * it unchanged saves stock_qty_real equal to the expected quantity.
     */
    private void showTransfer(ObjBProductStoreTransfer transfer) {
        if (transfer != null) {
            etProductCode.setText(transfer.product_code);
            tvProductName.setText(transfer.product_name);
            etTransferQty.setText(transfer.stock_qty);
        }
    }

    /**
     * Does nothing for null. Otherwise the line is marked checked and the field text becomes
     * stock_qty_real, with an empty field saved as "0.000".
     */
    private void saveCheckedQty(ObjBProductStoreTransfer transfer) {
        if (transfer != null) {
            transfer.local_is_check = true;
            String stockRealQty = etTransferQty.getText().toString();
            transfer.stock_qty_real = StringUtil.isEmpty(stockRealQty) ? "0.000" : stockRealQty;
        }
    }

    /**
     * The line now shown. It is set by a single match, the choice dialog or the add-to-transfer
     * dialog, and cleared by resetForm and btnNext.
     */
    private ObjBProductStoreTransfer selectedTransfer = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled scan, change nothing.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 272:
                    // The scanned code is trimmed, put in the code field and searched exactly as a
                    // typed code.
                    String productCode = data.getStringExtra("code").trim();
                    if (!TextUtils.isEmpty(productCode)) {
                        etProductCode.setText(productCode);
                        if (!TextUtils.isEmpty(productCode)) {
                            searchByCode(productCode);
                        }
                    }
                    break;
                case 273://新增商品返回
                    // Back from the product-creation screen: the new code is looked up on the
                    // server, which leads to the add-to-transfer dialog.
                    ActivityHolder.set(this);
                    String code = data.getStringExtra("code");
                    if (!TextUtils.isEmpty(code)) {
                        queryProductByCode(code);
                    }
                    break;
                case 291:
                    // The correction screen sets RESULT_OK only after its post succeeds, so this
                    // result means the transfer was received.
                    finishWithReceived();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_title_right://完成
                submitReceipt();
                break;
            case R.id.ib_back:
                // Back arrow: like the Back key, it saves the current line and leaves with status
                // 0.
                finishWithResult();
                break;
            default:
                break;
        }
    }

    /**
     * Back and Enter are consumed, other keys (volume) go to the system. Back saves the current
     * line and leaves with status 0, and Enter searches.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            searchCurrentCode();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void submitReceipt() {
        // The line still on screen is saved first so its typed quantity is on the line before the
        // holder builds the difference record.
        if (selectedTransfer != null) {
            saveCheckedQty(selectedTransfer);
        }
        ObjBProductStoreTransferSrl diffSrl = ProductTransferSrlHolder.getInstance().buildDiffSrl();
        // Any differing line sends the user to the correction screen, whose OK result (291)
        // finishes this one as received; otherwise the receipt is confirmed here.
        if (diffSrl.productList != null && diffSrl.productList.size() > 0) {
            startActivityForResult(new Intent(this, ProductTransferCorrectAct.class), 291);
        } else {

            new ConfirmDialog(this, "收货确认", "当前补货单已经核对完成，实收数与订货数未发现有差异，确认收货吗？", "收货", new BaseDialog.ConfirmCallback() {
                @Override
                public void onOkClick() {
                    // With no differences, the receipt is sent with an empty product list.
                    // orig_srl carries the order's srl. A failed post puts the lines back.
                    final List<ObjBProductStoreTransfer> lines = srl.productList;
                    srl.orig_srl = srl.srl;
                    srl.productList = new ArrayList<ObjBProductStoreTransfer>();

                    MY_API.instance().post(ProductTransferCheckAct.this.context, "business/ProductTransferReceipt",
                            srl, Object.class, new VolleyFactory.BaseRequest<Object>() {
                                @Override
                                public void requestSucceed(int what, Object par) {
                                    ToastUtil.show(ProductTransferCheckAct.this, "已成功提交，本单收货完成！");
                                    // Status 999 tells the detail screen to close as well.
                                    finishWithReceived();
                                }

                                @Override
                                public void requestFailed(int what, String errorMsg) {
                                    srl.productList = lines;
                                    ToastUtil.show(ProductTransferCheckAct.this, errorMsg);
                                }
                            }, true);

                }

                @Override
                public void onCancelClick() {
                }
            }).show();
        }

    }

    /**
     * Leaves without receiving: the current line is saved, and status 0 with RESULT_OK keeps the
     * detail screen open, since it closes only on 999.
     */
    private void finishWithResult() {
        if (selectedTransfer != null) {
            saveCheckedQty(selectedTransfer);
        }

        Intent intent = new Intent();
        intent.putExtra("status", 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Status 999 marks the transfer as received; ProductTransferDetailAct closes itself on it.
     */
    private void finishWithReceived() {
        Intent intent = new Intent();
        intent.putExtra("status", 999);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        // Each finish call, from any path here, clears the ActivityHolder entry after the activity
        // finishes.
        super.finish();
        ActivityHolder.clear();
    }

    /**
     * Matches by substring of product_code: "123" finds both "0012345" and "1234". The
     * three-character minimum applies only when nothing matched; shorter codes then get just a
     * hint, and longer ones go to the server. One match is selected at once, and several open a
     * choice dialog. Any exception, such as a null record, ends the search with no message.
     */
    public void searchProductInList(String code) {
        ArrayList<ObjBProductStoreTransfer> list = new ArrayList<ObjBProductStoreTransfer>();
        try {
            for (int i = 0; i < srl.productList.size(); i++) {
                if (srl.productList.get(i).product_code.contains(code)) {
                    list.add(srl.productList.get(i));
                }
            }
            if (list.size() <= 0) {
                if (code.length() < 3) {
                    ToastUtil.show(context, "请至少输入3位以上条码");
                    return;
                }
                queryProductByCode(code);
            } else if (list.size() == 1) {
                selectedTransfer = list.get(0);
                selectTransfer();
            } else {
                new ListDialogG<ObjBProductStoreTransfer>(this, list, new ListDialogG.OnOkClickListener() {
                    @Override
                    public void onItemClick(Object obj) {
                        selectedTransfer = (ObjBProductStoreTransfer) obj;
                        selectTransfer();
                    }
                }).show();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Marks the line checked on selection, even before a quantity is saved, then shows it and
     * moves keypad focus to the quantity field.
     */
    private void selectTransfer() {
        selectedTransfer.local_is_check = true;
        showTransfer(selectedTransfer);
        etTransferQty.performClick();
    }

    /**
     * Posts the code to queryProductInfoPage. An empty product list leads to confirmAddProduct;
     * otherwise the first row can be added as a new transfer line.
     */
    private void queryProductByCode(String productCode) {
        final String code = productCode;
        ProductQueryReq req = new ProductQueryReq();
        req.queryProductCode = productCode;

        MY_API.instance().post(context, "business/queryProductInfoPage", req, NObj_PageProductApp.class,
                new VolleyFactory.BaseRequest() {
                    @Override
                    public void requestSucceed(int what, Object par) {
                        handleProductPage(what, ((NObj_PageProductApp) par));
                    }

                    public void handleProductPage(int what, final NObj_PageProductApp app) {

                        // Emptiness is checked on getProductList, while the new line is built from
                        // rows.
                        if (app.getProductList().size() == 0) {
                            confirmAddProduct(code);
                        } else {
                            if (app != null && app.rows.size() > 0) {
                                //设置弹出窗口内的信息
                                new ConfirmDialog(context, "扫描到新商品不在调货单中，是否添加到调货单中？",
                                        new BaseDialog.ConfirmCallback() {
                                            @Override
                                            public void onOkClick() {
                                                // New lines use id 0 and expected quantity "0.000";
                                                // appending to srl.productList lets later searches
                                                // find them.
                                                selectedTransfer = new ObjBProductStoreTransfer();
                                                selectedTransfer.id = 0;
                                                NObj_ProductApp product = app.rows.get(0);
                                                selectedTransfer.pid = product.getId();
                                                selectedTransfer.product_name = product.getProduct_name();
                                                selectedTransfer.product_code = product.getProduct_code();
                                                selectedTransfer.stock_qty = "0.000";
                                                srl.productList.add(selectedTransfer);
                                                selectTransfer();
                                                etTransferQty.performClick();
                                            }

                                            @Override
                                            public void onCancelClick() {

                                            }
                                        }).show();
                            }
                        }
                    }

                    @Override
                    public void requestFailed(int what, String errorMsg) {
                        // Only a message is shown; the code stays in the field for another try.
                        Toast.makeText(ProductTransferCheckAct.this, "获取商品信息失败，请确保网络正常后，重新扫描获取！", Toast.LENGTH_SHORT).show();
                    }
                }, true);
    }

    /**
     * On confirmation ProductAddAct opens in create mode with the code filled in; request 273
     * returns the saved code for a fresh lookup.
     */
    private void confirmAddProduct(final String code) {
        new ConfirmDialog(context, "此商品码不在此次进货单中，是否新增该商品?",
                new BaseDialog.ConfirmCallback() {
                    @Override
                    public void onOkClick() {
                        Intent intent = new Intent(context, ProductAddAct.class);
                        intent.putExtra("code", code);
                        intent.putExtra("editMode", false);
                        startActivityForResult(intent, 273);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
    }
}
