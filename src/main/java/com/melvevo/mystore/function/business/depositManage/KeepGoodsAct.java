/*
 * Shows the shared simple info layout titled 宝贝寄存; it loads no data and handles no input.
 */
package com.melvevo.mystore.function.business.depositManage;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

/**
 * 宝贝寄存
 */
public class KeepGoodsAct extends BaseFrgAct {

    @Override
    protected int getLayoutId() {
        return R.layout.act_simple_info;
    }

    @Override
    protected void initViews() {
        initTitle(true, "宝贝寄存");
    }
}
