package com.melvevo.mystore.function.business.goodsWarehousing;

import android.widget.TextView;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

/**
 * 商品入库
 */
public class StockInListAct extends BaseFrgAct {

    private TextView infoView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_simple_info;
    }

    @Override
    protected void initViews() {
        initTitle(true, "商品入库");
        infoView = (TextView) findViewById(R.id.tv_info);
        infoView.setText("暂无数据");
    }
}
