package com.melvevo.mystore.function.business.depositManage;

import android.widget.TextView;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

/**
 * 宝贝寄存
 */
public class KeepGoodsAct extends BaseFrgAct {

    private TextView infoView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_simple_info;
    }

    @Override
    protected void initViews() {
        initTitle(true, "宝贝寄存");
        infoView = (TextView) findViewById(R.id.tv_info);
        infoView.setText("暂无数据");
    }
}
