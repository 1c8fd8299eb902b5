/*
 * Shows a plain info screen titled 活动. When started with a positive act_id it shows that number;
 * otherwise the info text stays as the layout defines it.
 */
package com.melvevo.mystore.function.activity;

import android.widget.TextView;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

/**
 * 活动
 */
public class ActHome extends BaseFrgAct {

    private TextView infoView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_simple_info;
    }

    @Override
    protected void initViews() {
        initTitle(true, "活动");
        infoView = (TextView) findViewById(R.id.tv_info);
    }

    @Override
    protected void initData() {
        // A push passes act_id as an int; the 活动 button passes none.
        int actId = getIntent().getIntExtra("act_id", 0);
        // Zero, the default when the extra is absent, and negative ids leave the text untouched.
        if (actId > 0) {
            infoView.setText("活动编号：" + actId);
        }
    }
}
