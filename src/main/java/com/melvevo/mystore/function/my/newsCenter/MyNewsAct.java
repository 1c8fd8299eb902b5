package com.melvevo.mystore.function.my.newsCenter;

import android.widget.TextView;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

/**
 * 消息中心
 */
public class MyNewsAct extends BaseFrgAct {

    private TextView infoView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_simple_info;
    }

    @Override
    protected void initViews() {
        initTitle(true, "消息中心");
        infoView = (TextView) findViewById(R.id.tv_info);
        infoView.setText("暂无数据");
    }
}
