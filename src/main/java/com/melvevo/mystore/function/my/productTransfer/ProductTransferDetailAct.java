/*
 * Shows the header and lines of the transfer record held by ProductTransferSrlHolder and offers
 * one action chosen by its status: approval for 3, delivery for 2 and receipt for 0. Approval
 * posts only the id, delivery posts the whole record, and both close the screen on success.
 * Receipt opens ProductTransferCheckAct and closes this screen only when it reports status 999.
 * The title's right button shows the record's remark; with no record the screen closes at once.
 */
package com.melvevo.mystore.function.my.productTransfer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransferSrl;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;
import com.melvevo.mystore.comm.dialog.ShowTextDialog;
import com.melvevo.mystore.function.my.productTransfer.adapter.ProductTransferDetailAdapter;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

import java.util.HashMap;

/**
 * 调货明细
 */
public class ProductTransferDetailAct extends BaseFrgAct {
    private TextView tvFromStoreName,tvToStoreName;
    private TextView tvKinds;		// 调货商品种类
    private TextView tvQty ;		// 调货商品数量
    private TextView tvStatus;
    private TextView tvName;		//调货人
    private ListView lvDetail;		//商品列表
    private ProductTransferDetailAdapter adapter;
    /**
     * Bar around the action button; it is hidden for statuses that have no action.
     */
    private LinearLayout llBottom;
    private Button btnAccept;
    private ObjBProductStoreTransferSrl srl = null;


    @Override
    protected int getLayoutId() {
        return R.layout.act_product_transfer_detail;
    }

    @Override
    protected void initViews() {

        // Read from the holder, which the check screen reads too; a null value closes the screen
        // in initData.
        srl = ProductTransferSrlHolder.getInstance().getSrl();

        initTitle(true,"调货明细","备注");

        tvFromStoreName = (TextView) findViewById(R.id.tv_from_store_name);
        tvToStoreName = (TextView) findViewById(R.id.tv_to_store_name);
        tvKinds = (TextView) findViewById(R.id.tv_kinds);
        tvQty = (TextView) findViewById(R.id.tv_qty);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvName = (TextView) findViewById(R.id.tv_name);

        lvDetail = (ListView) findViewById(R.id.lv_detail);
        // The adapter gets the record's status, or 0 when there is no record.
        adapter = new ProductTransferDetailAdapter(this,srl == null ? 0 : srl.status);
        lvDetail.setAdapter(adapter);

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);

        btnAccept = (Button) findViewById(R.id.btn_accept);

    }

    @Override
    protected void initData() {
        if(srl == null){
            finish();
        }else {

            // Status 3 keeps the layout's button text for approval. Status 2 relabels the button
            // for delivery, status 0 for receipt. Any other status hides the bar and removes the
            // listener, so the button cannot act.
            if(srl.status == 3){
                llBottom.setVisibility(View.VISIBLE);
                btnAccept.setOnClickListener(this);
            }else if(srl.status == 2){
                llBottom.setVisibility(View.VISIBLE);
                btnAccept.setText("出库");
                btnAccept.setOnClickListener(this);
            }else if(srl.status == 0){
                llBottom.setVisibility(View.VISIBLE);
                btnAccept.setText("收货");
                btnAccept.setOnClickListener(this);
            }else{
                llBottom.setVisibility(View.GONE);
                btnAccept.setOnClickListener(null);
            }

            tvFromStoreName.setText("出货："+ srl.from_store_name);
            tvToStoreName.setText("入货："+ srl.to_store_name);
            tvKinds.setText("种类："+ srl.transfer_class);
            tvQty.setText("数量："+ srl.transfer_num);
            tvStatus.setText("状态：" + srl.getStatusStr());
            tvName.setText("调货人："+srl.transfer_name);
            adapter.setData(srl.productList);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_title_right){ //备注
            // An empty remark shows a fixed placeholder text instead.
            String receipt_remark = StringUtil.isEmpty(srl.remark)?"无备注信息":srl.remark;
            new ShowTextDialog(this, "备注", receipt_remark).show();
        }else if(v.getId() == R.id.btn_accept){ //审批通过、出库或收货

            if(srl.status == 0){
                // Request 0x1 is answered in onActivityResult, which closes this screen only on
                // status 999.
                startActivityForResult(new Intent(this, ProductTransferCheckAct.class), 0x1);
            }else if(srl.status == 3){
                new ConfirmDialog(this, "您确认要将该调货单审批通过吗？", new BaseDialog.ConfirmCallback() {
                    @Override
                    public void onOkClick() {
                        // Approval sends only the record id.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", srl.id);
                        MY_API.instance().post(ProductTransferDetailAct.this.context, "business/ProductTransferToExamine",
                                map, Object.class, new VolleyFactory.BaseRequest<Object>() {
                                    @Override
                                    public void requestSucceed(int what, Object par) {
                                        ToastUtil.show(ProductTransferDetailAct.this.context, "调货单审批成功");
                                        finish();
                                    }

                                    // On failure the screen stays open.
                                    @Override
                                    public void requestFailed(int what, String errorMsg) {

                                    }
                                }, true);

                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
            }else if(srl.status == 2){
                new ConfirmDialog(this, "您确认要将该调货单出库吗？", new BaseDialog.ConfirmCallback() {
                    @Override
                    public void onOkClick() {
                        // Delivery posts the whole record, lines included.
                        MY_API.instance().post(ProductTransferDetailAct.this.context, "business/ProductTransferToDelivery",
                                srl, Object.class, new VolleyFactory.BaseRequest<Object>() {
                                    @Override
                                    public void requestSucceed(int what, Object par) {
                                        ToastUtil.show(ProductTransferDetailAct.this.context, "调货单出库成功");
                                        finish();
                                    }

                                    @Override
                                    public void requestFailed(int what, String errorMsg) {

                                    }
                                }, true);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check screen answers status 999 once the transfer is received.
        if (requestCode == 0x1 && resultCode == RESULT_OK && data != null && data.getIntExtra("status", 0) == 999) {
            finish();
        }
    }
}
