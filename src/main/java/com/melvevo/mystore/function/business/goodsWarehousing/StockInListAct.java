/*
 * Placeholder screen for stock-in that only sets its title, with a back button, over a simple info
 * layout.
 */
package com.melvevo.mystore.function.business.goodsWarehousing;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

/**
 * 商品入库
 */
public class StockInListAct extends BaseFrgAct {

    @Override
    protected int getLayoutId() {
        return R.layout.act_simple_info;
    }

    @Override
    protected void initViews() {
        initTitle(true, "商品入库");
    }
}
