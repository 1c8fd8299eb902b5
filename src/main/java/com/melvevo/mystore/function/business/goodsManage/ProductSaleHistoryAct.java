/*
 * Shows the product sales history title and, when a NObj_ProductApp extra is present, that
 * product's id. Without the extra, the info text stays as the layout defines it.
 */
package com.melvevo.mystore.function.business.goodsManage;

import android.widget.TextView;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_ProductApp;

/**
 * 商品销售历史
 */
public class ProductSaleHistoryAct extends BaseFrgAct {

    private TextView infoView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_simple_info;
    }

    @Override
    protected void initViews() {
        initTitle(true, "商品销售历史");
        infoView = (TextView) findViewById(R.id.tv_info);
    }

    @Override
    protected void initData() {
        // WarningAct passes a product that carries only its id.
        NObj_ProductApp product = (NObj_ProductApp) getIntent().getSerializableExtra(NObj_ProductApp.class.getName());
        // The extra is read with the NObj_ProductApp class name as its key, and only getId is
        // used, so other fields may be empty.
        if (product != null) {
            infoView.setText("商品ID：" + product.getId());
        }
    }
}
