/*
 * Shows the account's orders for a date range and one payment status, together with their total
 * amount. loadSummary posts the range, user id and orderStatus to the pay host. On a response with
 * an order list, it shows the total and replaces the list. It runs from initData, onResume, a
 * pull-down refresh, a tab change and a date chosen in DateSelectorActivity. Tabs set orderStatus
 * and the date picker sets beginDate and endDate, and loadSummary reads these values when it
 * builds each query.
 */
package com.melvevo.mystore.function.myAccount;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvevo.device.info.DeviceInfo;
import com.melvevo.util.DateFormatUtil;
import com.melvevo.util.entity.TabEntity;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.DateSelectorDao;
import com.melvevo.mystore.comm.bean.pay.NObj_AcctHomeSummary;
import com.melvevo.mystore.comm.bean.pay.NObj_ParamQueryOrder;
import com.melvevo.mystore.function.commAct.DateSelectorActivity;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.BaseUrl;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.util.ArrayList;

/**
 * 我的账户
 * 统计时间内的订单合计收入金额和收款信息List
 * ----支付状态
 * ----已支付
 * ----支付中
 * ----支付失败
 * ----已退款
 */
public class AccountHomeAct extends BaseFrgAct {
    private ListView orderListView;
    private AccountIncomeAdapter adapter = null;
    private Button newOrderButton;       //新订单按钮
    private TextView summaryText;       //合计金额
    private TextView dateText;       //日期选择
    private PullToRefreshView refreshView;

    private CommonTabLayout tabLayout; // 菜单
    /**
     * The tab order matches the status codes set in onTabSelect: 2, 1, -1 and 3.
     */
    private String[] tabTitles = new String[]{"已支付", "支付中", "支付失败", "已退款"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();        // 菜单实例
    /**
     * Starts at 2, the status of the first tab, so the first load matches the tab shown as
     * selected.
     */
    private int orderStatus = 2;     //状态默认是支付成功

    @Override
    protected int getLayoutId() {
        return R.layout.act_account_home;
    }


    @Override
    protected void initViews() {
        initTitle(false, "我的账户");
        dateText = (TextView) findViewById(R.id.tv_date_select);
        summaryText = (TextView) findViewById(R.id.tv_summary);
        newOrderButton = (Button) findViewById(R.id.btn_new);
        orderListView = (ListView) findViewById(R.id.lv_order);
        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);

        summaryText.setOnClickListener(this);
        newOrderButton.setOnClickListener(this);
        dateText.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);

        tabLayout = (CommonTabLayout) findViewById(R.id.title_acct_income_list);
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // The old rows are cleared at once, so rows of the previous status are not shown
                // while the new request is pending.
                adapter.setData(new ArrayList());
                // 已支付|支付中|支付失败|已退款
                if (i == 0) {
                    orderStatus = 2;
                    loadSummary();
                } else if (i == 1) {
                    orderStatus = 1;
                    loadSummary();
                } else if (i == 2) {
                    orderStatus = -1;
                    loadSummary();
                } else if (i == 3) {
                    orderStatus = 3;
                    loadSummary();
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        // On terminal type 1 the new-order button is hidden, so NewIncomeOrderAct cannot be opened
        // from this screen.
        if (DeviceInfo.getInstance().getTerminalType() == 1) {
            newOrderButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The tab and refresh listeners set in initViews both use adapter, which is only created
        // here.
        adapter = new AccountIncomeAdapter(this);
        orderListView.setAdapter(adapter);
        // Both ends start at the current date, so the first load covers today from 00:00:00 to
        // 23:59:59.
        endDate = beginDate = DateFormatUtil.getCurrentDate();
        dateText.setText("今天");
        // With the footer switched off only pull-down refresh is offered, and each refresh empties
        // the list and reloads it in full.
        refreshView.setRefreshFooterState(false);
        refreshView.setFooterViewVisibility(View.GONE);
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                adapter.clearData();
                loadSummary();
            }
        });
        loadSummary();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the front, for example after coming back from
        // NewIncomeOrderAct.
        loadSummary();
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_date_select) {
            // 256 is the request code that onActivityResult checks for the chosen range.
            startActivityForResult(new Intent(context, DateSelectorActivity.class), 256);
        } else if (vId == R.id.ib_title_right) {
        } else if (vId == R.id.tv_summary) {

        } else if (vId == R.id.btn_new) {
            startActivity(new Intent(this, NewIncomeOrderAct.class));
        }
    }

    private void loadSummary() {
        NObj_ParamQueryOrder query = new NObj_ParamQueryOrder();
        // Dates are whole days: when beginDate and endDate are the same day, the query spans that
        // day from 00:00:00 to 23:59:59.
        query.queryBeginDate = beginDate + " 00:00:00";
        query.queryEndDate = endDate + " 23:59:59";
        query.uid = MyApp.getUser().id;
        query.status = orderStatus;

        MY_API.instance().post(this, BaseUrl.host_pay, "pay/2/QueryAcctHomeSummary", query,
                NObj_AcctHomeSummary.class, new VolleyFactory.BaseRequest() {
                    @Override
                    public void requestSucceed(int stateCode, Object response) {
                        showSummary(stateCode, (NObj_AcctHomeSummary) response);
                    }

                    public void showSummary(int stateCode, NObj_AcctHomeSummary bean) {
                        // When the response or its orderList is null, the total and list keep
                        // their previous contents. The refresh indicators are completed on both
                        // the success and failure paths, so the pull-down spinner stops either
                        // way.
                        if (bean != null) {
                            if (bean.orderList != null) {
                                summaryText.setText("￥" + bean.total_amount);
                                adapter.setData(bean.orderList);
                            }
                        }
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }

                    @Override
                    public void requestFailed(int stateCode, String responseString) {
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }
                }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 256:
                // Only result code 1 with data carries a range; otherwise the current range and
                // label stay as they were.
                if (resultCode == 1 && data != null) {
                    // The range is read from the extra keyed by the DateSelectorDao class name,
                    // and its dateStr becomes the label text.
                    DateSelectorDao range = (DateSelectorDao) data.getSerializableExtra(DateSelectorDao.class.getName());
                    beginDate = range.startDate;
                    endDate = range.endDate;
                    dateText.setText(range.dateStr);
                    loadSummary();
                }
                break;
        }
    }
}
