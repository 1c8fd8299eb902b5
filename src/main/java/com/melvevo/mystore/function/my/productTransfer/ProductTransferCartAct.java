/*
 * Builds a new store-to-store transfer in the ProductTransferCart singleton, which also holds the
 * outgoing and incoming stores chosen before this screen opens. The cart is emptied on start, then
 * products picked through search (request 261) or scanning (request 260) are added with quantity
 * 1. On commit, every line's quantity is checked, store ids and names are copied onto each line
 * and onto the batch, and a confirmation dialog collects a remark. The batch is then posted to
 * business/ProductTransferBatch. On success the cart is cleared and the screen finishes with
 * RESULT_OK and status 1.
 */
package com.melvevo.mystore.function.my.productTransfer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_ProductApp;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransferSrl;
import com.melvevo.mystore.function.business.goodsManage.ProductSearchAct;
import com.melvevo.mystore.function.my.productTransfer.adapter.ProductTransferCartAdapter;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

import java.math.BigDecimal;
import java.util.List;

/**
 * 新增调拨
 */
public class ProductTransferCartAct extends BaseFrgAct {
    private TextView cartTitleView;
    private TextView fromStoreView;
    private TextView toStoreView;
    private TextView codeView;
    private ImageButton scanGunButton;
    private ListView productListView;
    private Button commitButton;
    private ProductTransferCartAdapter cartAdapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.act_product_new_adjust;
    }

    @Override
    protected void initViews() {
        // The right title text is handled by the tv_title_right case, which empties the cart.
        initTitle(true, "新增门店调货", "清空");
        cartAdapter = new ProductTransferCartAdapter(this);
        codeView = (TextView) findViewById(R.id.tv_code);
        scanGunButton = (ImageButton) findViewById(R.id.ib_code_scan_gun);
        commitButton = (Button) findViewById(R.id.btn_commit);
        productListView = (ListView) findViewById(R.id.lv_product);
        cartTitleView = (TextView) findViewById(R.id.tv_title);
        fromStoreView = (TextView) findViewById(R.id.tv_store_name_from);
        toStoreView = (TextView) findViewById(R.id.tv_store_name_to);

        codeView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        scanGunButton.setOnClickListener(this);

        // Only the scan-gun entry is shown and the camera-scan button is hidden.
        scanGunButton.setVisibility(View.VISIBLE);
        findViewById(R.id.ib_code_scan).setVisibility(View.GONE);
        productListView.setAdapter(cartAdapter);
    }

    @Override
    protected void initData() {
        showStoreNames();
        // The cart's from and to stores must already be set, because showStoreNames dereferences
        // them. Clearing removes products left over from an earlier transfer.
        ProductTransferCart.getInstance().clearProducts();
        refreshCartList();
    }

    public void refreshCartList() {
        // The adapter shows the cart's list. This is called after every cart change and on resume.
        cartAdapter.setData(ProductTransferCart.getInstance().getProductList());
    }

    private void showStoreNames() {
        fromStoreView.setText("出货：" + ProductTransferCart.getInstance().getFromStore().store_name);
        toStoreView.setText("入货：" + ProductTransferCart.getInstance().getToStore().store_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                Intent intent = new Intent(context, ProductSearchAct.class);
                // The search is limited to the outgoing store's sid, so picked products and their
                // stock come from that store.
                intent.putExtra("sid", ProductTransferCart.getInstance().getFromStore().id);
                intent.putExtra("selectMode", 10);
                intent.putExtra("cid", 0);
                startActivityForResult(intent, 261);
                break;
            case R.id.btn_commit:
                commitTransfer();
                break;
            case R.id.ib_code_scan_gun:
                // The scan screen also receives the outgoing store's sid, and its result arrives
                // under request code 260.
                Intent intentScan = new Intent(context, ProductTransferNewAct.class);
                intentScan.putExtra("sid", ProductTransferCart.getInstance().getFromStore().id);
                startActivityForResult(intentScan, 260);
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_title_right:
                ProductTransferCart.getInstance().clearProducts();
                refreshCartList();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCartList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 260:
            case 261:
                // Both request codes share this handling, and the "product" extra is read only
                // when the result is OK.
                if (resultCode == RESULT_OK) {
                    NObj_ProductApp product = (NObj_ProductApp) data.getSerializableExtra("product");
                    if (product != null) {
                        ObjBProductStoreTransfer transfer = new ObjBProductStoreTransfer();
                        transfer.product_code = product.getProduct_code();
                        transfer.pid = product.getId();
                        transfer.product_name = product.getProduct_name();
                        // Each added product starts at quantity "1", stored as a string. Both
                        // before-stock fields take the stock returned by the pick.
                        transfer.stock_qty = "1";
                        transfer.before_stock_qty_from = product.getStock_qty();
                        transfer.before_stock_qty_to = product.getStock_qty();
                        ProductTransferCart.getInstance().addProduct(transfer);
                        refreshCartList();
                    }
                }
                break;
        }
    }

    // 提交
    List<ObjBProductStoreTransfer> transferList = null;

    /**
     * Validates the cart, fills in store data, then asks for confirmation before posting.
     */
    private void commitTransfer() {

        // 效验
        if (ProductTransferCart.getInstance().getProductCount() > 0) {
            // The cart's own batch object is reused, and srl is reset to empty before sending.
            ObjBProductStoreTransferSrl transferSrl = ProductTransferCart.getInstance().getTransferSrl();
            transferSrl.srl = "";
            transferList = ProductTransferCart.getInstance().getProductList();
            double totalCount = 0;
            for (ObjBProductStoreTransfer transfer : transferList) {
                // count starts at -1, so a quantity BigDecimal cannot parse, such as "" or "abc",
                // stays -1 and fails the check. For example, "2.5" adds 2.5 to the total, while
                // "0" fails. The return aborts the whole commit at the first bad line.
                double count = -1;
                try {
                    count = new BigDecimal(transfer.stock_qty).doubleValue();
                    totalCount += count;
                } catch (Exception e) {
                }
                if (count <= 0) {
                    ToastUtil.show(this, transfer.product_name + " 的数量不正确，数量必须大于0");
                    return;
                }

                // Every line carries both store ids and names.
                transfer.from_sid = ProductTransferCart.getInstance().getFromStore().id;
                transfer.from_store_name = ProductTransferCart.getInstance().getFromStore().store_name;
                transfer.to_sid = ProductTransferCart.getInstance().getToStore().id;
                transfer.to_store_name = ProductTransferCart.getInstance().getToStore().store_name;
            }

            // The batch header gets the same store data plus the full line list.
            transferSrl.productList = transferList;
            transferSrl.from_sid = ProductTransferCart.getInstance().getFromStore().id;
            transferSrl.from_store_name = ProductTransferCart.getInstance().getFromStore().store_name;
            transferSrl.to_sid = ProductTransferCart.getInstance().getToStore().id;
            transferSrl.to_store_name = ProductTransferCart.getInstance().getToStore().store_name;

            // The total is a double, so for example quantities 1 and 2 are shown as "3.0".
            String strInfo = "1.共计 " + totalCount + " 件商品\r\n2.出货门店：“" + transferSrl.from_store_name + "”\r\n3.入货门店：“" + transferSrl.to_store_name + "”";
            ConfirmTransferDialog dialog = new ConfirmTransferDialog(this, strInfo, new ConfirmTransferDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String strRemark) {
                    // The remark is written onto the same cart batch object that is posted next.
                    ProductTransferCart.getInstance().getTransferSrl().remark = strRemark;
                    // The batch object itself is the request body, and the response is read as a
                    // String.
                    MY_API.instance().post(ProductTransferCartAct.this, "business/ProductTransferBatch", ProductTransferCart.getInstance().getTransferSrl(), String.class, new VolleyFactory.BaseRequest() {
                        @Override
                        public void requestSucceed(int requestCode, Object object) {
                            handleResult(requestCode, (String) object);
                        }

                        public void handleResult(int requestCode, String result) {
                            ToastUtil.show(ProductTransferCartAct.this, " 调货成功！");
                            // The caller receives status 1 through the result Intent.
                            ProductTransferCart.getInstance().clearProducts();
                            Intent intent = new Intent();
                            intent.putExtra("status", 1);
                            setResult(RESULT_OK, intent);
                            ProductTransferCartAct.this.finish();
                        }

                        // On failure nothing changes, so the cart stays filled and the user can
                        // commit again.
                        @Override
                        public void requestFailed(int requestCode, String errorMsg) {
                        }
                    }, true);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        } else {
            // An empty cart never reaches the dialog or the network call.
            ToastUtil.show(this, "请至少添加一件商品");
        }
    }

}
