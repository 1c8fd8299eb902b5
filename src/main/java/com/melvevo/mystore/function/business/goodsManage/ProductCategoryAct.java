/*
 * Shows the shared simple info layout titled 商品分类管理; it loads no data and handles no input.
 */
package com.melvevo.mystore.function.business.goodsManage;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

/**
 * 商品分类管理
 */
public class ProductCategoryAct extends BaseFrgAct {

    @Override
    protected int getLayoutId() {
        return R.layout.act_simple_info;
    }

    @Override
    protected void initViews() {
        initTitle(true, "商品分类管理");
    }
}
