/*
 * Shows the store sales ranking title with a one-line summary of the date range passed in. Without
 * the extra, the info text stays as the layout defines it.
 */
package com.melvevo.mystore.function.business.businessProfit;

import android.widget.TextView;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.DateSelectorDao;

/**
 * 门店销售排行
 */
public class StoreSaleSortAct extends BaseFrgAct {

    private TextView infoView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_simple_info;
    }

    @Override
    protected void initViews() {
        initTitle(true, "门店销售排行");
        infoView = (TextView) findViewById(R.id.tv_info);
    }

    @Override
    protected void initData() {
        // MerchantAct passes the range it is showing.
        DateSelectorDao dao = (DateSelectorDao) getIntent().getSerializableExtra(DateSelectorDao.class.getName());
        if (dao != null) {
            // Builds the text as dateStr, then startDate 至 endDate, each as the range holds it.
            infoView.setText(dao.dateStr + "：" + dao.startDate + " 至 " + dao.endDate);
        }
    }
}
