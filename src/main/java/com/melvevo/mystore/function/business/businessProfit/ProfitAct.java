/*
 * Shows gross-profit figures for a date range. The range and the first statistics arrive as intent
 * extras. Picking a new range in DateSelectorActivity replaces dateSelectorDao and fetches the
 * statistics again from the server, and the back key returns the current dateSelectorDao to the
 * caller. dateSelectorDao is the one piece of state these paths share, so initData must set it
 * before any of them run.
 */
package com.melvevo.mystore.function.business.businessProfit;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.DateSelectorDao;
import com.melvevo.mystore.comm.bean.NObj_SaleStatistics;
import com.melvevo.mystore.comm.bean.business.HomeSaleSrlReq;
import com.melvevo.mystore.function.commAct.DateSelectorActivity;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

/**
 * 营业毛利：显示首页传来的时间段和统计；可改时间段，返回时把时间段以 0x1 带回首页。
 */
public class ProfitAct extends BaseFrgAct {

    private TextView dateSelectText;
    private TextView totalOrderText;
    private TextView turnoverText;
    private TextView profitText;

    /**
     * Holds the range being shown; it is replaced whole when a new range comes back, and sent back
     * on exit.
     */
    private DateSelectorDao dateSelectorDao;

    @Override
    protected int getLayoutId() {
        return R.layout.act_profit;
    }

    @Override
    protected void initViews() {
        initTitle(true, "营业毛利");
        dateSelectText = (TextView) findViewById(R.id.tv_date_select);
        totalOrderText = (TextView) findViewById(R.id.tv_total_order);
        turnoverText = (TextView) findViewById(R.id.tv_turnover);
        profitText = (TextView) findViewById(R.id.tv_profit);
        dateSelectText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both extras are read by fixed keys: the range under the DateSelectorDao class name and
        // the statistics under SALESRLSTATISTICSDATA. The caller must use the same keys.
        dateSelectorDao = (DateSelectorDao) getIntent().getSerializableExtra(DateSelectorDao.class.getName());
        dateSelectText.setText(dateSelectorDao.dateStr);
        showStatistics((NObj_SaleStatistics) getIntent().getSerializableExtra("SALESRLSTATISTICSDATA"));
    }

    private void showStatistics(NObj_SaleStatistics saleStatistics) {
        // 首页还没取到统计时为 null
        if (saleStatistics != null) {
            // Order count and profit go through StringUtil formatting, while real_money is shown
            // exactly as it arrived.
            totalOrderText.setText(StringUtil.formatNumber(saleStatistics.sale_count));
            turnoverText.setText(saleStatistics.real_money);
            profitText.setText(StringUtil.formatMoney(saleStatistics.profit_money));
        }
    }

    /**
     * 时间段改变后按新时间段重新取统计（与首页同一接口）
     */
    private void loadSaleStatistics() {
        HomeSaleSrlReq req = new HomeSaleSrlReq();
        // Pads the day-only dates to cover whole days: startDate D1 and endDate D2 become D1
        // 00:00:00 to D2 23:59:59, so a one-day range still spans all 24 hours.
        req.queryBeginDate = dateSelectorDao.startDate + " 00:00:00";
        req.queryEndDate = dateSelectorDao.endDate + " 23:59:59";
        // Statistics are always for the store currently selected on the logged-in user.
        req.sid = MyApp.getUser().curStore().id;
        MY_API.instance().post(context, "business/getSaleSrlStatisticsApp", req, NObj_SaleStatistics.class, new VolleyFactory.BaseRequest<NObj_SaleStatistics>() {
            @Override
            public void requestSucceed(int code, NObj_SaleStatistics saleStatistics) {
                // The reply reuses showStatistics, so a null body leaves the previous figures on
                // screen.
                showStatistics(saleStatistics);
            }

            @Override
            public void requestFailed(int code, String msg) {
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date_select:
                // Request code 0x300 ties the selector's reply to onActivityResult below.
                startActivityForResult(new Intent(context, DateSelectorActivity.class), 0x300);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0x1 carries a new range; any other result, such as backing out of the
        // selector, keeps the current range and figures.
        if (requestCode == 0x300 && resultCode == 0x1) {
            dateSelectorDao = (DateSelectorDao) data.getSerializableExtra(DateSelectorDao.class.getName());
            dateSelectText.setText(dateSelectorDao.dateStr);
            loadSaleStatistics();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回时带回（可能已改的）时间段
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra(DateSelectorDao.class.getName(), dateSelectorDao);
            setResult(0x1, intent);
            finish();
            // Returning true stops the default back handling; finish has already been called with
            // the result set.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
