/*
 * Shows the shared simple info layout titled 授信管理; it loads no data and handles no input.
 */
package com.melvevo.mystore.function.business.creditManage;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

/**
 * 授信管理
 */
public class CreditManageAct extends BaseFrgAct {

    @Override
    protected int getLayoutId() {
        return R.layout.act_simple_info;
    }

    @Override
    protected void initViews() {
        initTitle(true, "授信管理");
    }
}
