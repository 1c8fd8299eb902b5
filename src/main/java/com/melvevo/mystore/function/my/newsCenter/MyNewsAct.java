/*
 * Shows the message-centre screen, titled 消息中心, using the shared act_simple_info layout and
 * loading no data of its own.
 */
package com.melvevo.mystore.function.my.newsCenter;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

/**
 * 消息中心
 */
public class MyNewsAct extends BaseFrgAct {

    @Override
    protected int getLayoutId() {
        return R.layout.act_simple_info;
    }

    @Override
    protected void initViews() {
        initTitle(true, "消息中心");
    }
}
