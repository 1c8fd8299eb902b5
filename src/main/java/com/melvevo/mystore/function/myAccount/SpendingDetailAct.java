/*
 * Pages through the account's expense records in a pull-to-refresh list. The shared params object
 * holds the page number: a header pull resets it to 1 and a footer pull increments it. loadData
 * posts it, then replaces or extends the adapter's rows from the reply. A failed load beyond the
 * first page steps the number back, so the next footer pull retries the same page.
 */
package com.melvevo.mystore.function.myAccount;

import android.widget.ListView;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.AccountDetailPageBean;
import com.melvevo.mystore.comm.bean.AccountDetailParams;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

/**
 * Same paging scheme as the income list, but it queries expenses and binds rows with
 * SpendingDetailAdapter.
 */
public class SpendingDetailAct extends BaseFrgAct {

    private SpendingDetailAdapter adapter;
    private ListView listView;
    private PullToRefreshView refreshView;
    /**
     * One instance serves every request; userType is set once, and pageNo moves with the gestures.
     */
    private AccountDetailParams params = new AccountDetailParams();

    @Override
    protected int getLayoutId() {
        return R.layout.act_spending_detail;
    }

    @Override
    protected void initViews() {
        params.userType = 2;
        initTitle(true, "支出明细");
        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        listView = (ListView) findViewById(R.id.lv_news);

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                params.pageNo = 1;
                loadData(false);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Raised before the request goes out; requestFailed reverses it if the load fails.
                params.pageNo++;
                loadData(false);
            }
        });

        adapter = new SpendingDetailAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadData(true);
    }

    private void loadData(boolean showLoading) {
        // Captured at send time because params.pageNo can change before the reply arrives, for
        // example through a header pull during a slow page-3 load.
        final int pageNo = params.pageNo;
        MY_API.instance().post(context, "tranRecords/queryAccountExpenses", params, AccountDetailPageBean.class, new VolleyFactory.BaseRequest() {

            @Override
            public void requestSucceed(int action, Object result) {
                handleResult(action, (AccountDetailPageBean) result);
            }

            @Override
            public void requestFailed(int action, String code) {
                // Example: the page moves from 4 to 5 and the load fails, so pageNo returns to 4.
                // Page 1 is left alone, so the number never drops to 0.
                if (pageNo > 1) {
                    params.pageNo--;
                }
                // Each reply completes both indicators, since either gesture could have started
                // this load.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            public void handleResult(int action, AccountDetailPageBean page) {
                // Decides between replacing and appending from the page this request asked for.
                if (pageNo == 1) {
                    adapter.setData(page.rows);
                }
                else {
                    adapter.addData(page.rows);
                }

                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }
        }, showLoading);
    }
}
