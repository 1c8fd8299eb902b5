/*
 * Shows the lines whose counted quantity differs, taken from ProductTransferSrlHolder.buildDiffSrl
 * together with the source and target stores, and posts that difference record as the transfer
 * receipt once the user confirms. Success returns RESULT_OK with status 0 and closes the screen;
 * ProductTransferCheckAct takes any OK result from here as received. A null difference record
 * closes the screen at once.
 */
package com.melvevo.mystore.function.my.productTransfer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransferSrl;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;
import com.melvevo.mystore.function.my.productTransfer.adapter.ProductTransferCorrectionAdapter;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;


/**
 * 提交调整单
 */
public class ProductTransferCorrectAct extends BaseFrgAct {
    private TextView tvFromStoreName,tvToStoreName;
    private ListView listDetail;		//商品列表
    private ProductTransferCorrectionAdapter adapter;
    private Button btnCorrect;
    /**
     * Set once in initData from buildDiffSrl; the same object fills the list and is posted on
     * confirm.
     */
    private ObjBProductStoreTransferSrl srl = null;

    @Override
    protected int getLayoutId() {
        return R.layout.act_product_transfer_correct;
    }

    @Override
    protected void initViews() {
        initTitle(true, "提交调整单");
        tvFromStoreName = (TextView) findViewById(R.id.tv_from_store_name);
        tvToStoreName = (TextView) findViewById(R.id.tv_to_store_name);
        listDetail = (ListView) findViewById(R.id.lv_detail);
        adapter = new ProductTransferCorrectionAdapter(this);
        listDetail.setAdapter(adapter);

        btnCorrect = (Button) findViewById(R.id.btn_correct);
        // The button uses this activity as its listener, handled in onClick.
        btnCorrect.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Built in initData, after initViews has created the adapter that receives its lines.
        srl = ProductTransferSrlHolder.getInstance().buildDiffSrl();
        if (srl == null) {
            finish();
        } else {
            tvFromStoreName.setText("出货："+srl.from_store_name);
            tvToStoreName.setText("入货："+srl.to_store_name);
            adapter.setData(srl.productList);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_correct){
            new ConfirmDialog(this, "调整单确认","当前补货单已经核对完成，实收数与订货数存在差异，您确认提交此调整单吗？" , "提交", new BaseDialog.ConfirmCallback() {
                @Override
                public void onOkClick() {
                    MY_API.instance().post(ProductTransferCorrectAct.this.context, "business/ProductTransferReceipt",
                            srl, Object.class, new VolleyFactory.BaseRequest<Object>() {
                                @Override
                                public void requestSucceed(int what, Object par) {
                                    ToastUtil.show(ProductTransferCorrectAct.this,"调整单已成功提交，本单收货完成！" );
                                    Intent intent = new Intent();
                                    // The check screen finishes as received on any OK result from
                                    // here, so it does not read this status value.
                                    intent.putExtra("status", 0);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void requestFailed(int what, String errorMsg) {
                                    // Failure leaves the screen open so the user can submit again.
                                    ToastUtil.show(ProductTransferCorrectAct.this, errorMsg);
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
