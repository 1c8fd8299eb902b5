package com.melvevo.mystore.function.business.creditManage;

import android.widget.TextView;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

/**
 * 授信管理
 */
public class CreditManageAct extends BaseFrgAct {

    private TextView infoView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_simple_info;
    }

    @Override
    protected void initViews() {
        initTitle(true, "授信管理");
        infoView = (TextView) findViewById(R.id.tv_info);
        infoView.setText("暂无数据");
    }
}
