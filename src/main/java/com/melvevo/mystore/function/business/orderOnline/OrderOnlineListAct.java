/*
 * Placeholder screen for online-shop orders that only sets its title, with a back button, over a
 * simple info layout.
 */
package com.melvevo.mystore.function.business.orderOnline;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

/**
 * 网店订单
 */
public class OrderOnlineListAct extends BaseFrgAct {

    @Override
    protected int getLayoutId() {
        return R.layout.act_simple_info;
    }

    @Override
    protected void initViews() {
        initTitle(true, "网店订单");
    }
}
