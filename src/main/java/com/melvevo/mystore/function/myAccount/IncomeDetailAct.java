/*
 * Shows the account's income records as a paged list with pull-down refresh and pull-up load-more.
 * One AccountDetailParams instance carries the page number across requests. A header pull sets it
 * to 1, a footer pull increments it, and loadData posts it to the income query; the reply then
 * replaces or extends the adapter's rows.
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

public class IncomeDetailAct extends BaseFrgAct {

    private AccountDetailAdapter adapter;
    private ListView listView;
    private PullToRefreshView refreshView;
    /**
     * Reused for every request; only pageNo changes once the screen is set up.
     */
    private AccountDetailParams params = new AccountDetailParams();

    @Override
    protected int getLayoutId() {
        return R.layout.act_income_detail;
    }

    @Override
    protected void initViews() {
        params.userType = 2;
        initTitle(true, "收入明细");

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
                // Incremented before the request is sent; requestFailed undoes it if the load
                // fails.
                params.pageNo++;
                loadData(false);
            }
        });

        adapter = new AccountDetailAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadData(true);
    }

    private void loadData(boolean showLoading) {
        // Copied to a final local so the anonymous callback can read it, and because another pull
        // may change params.pageNo before this reply arrives.
        final int pageNo = params.pageNo;
        MY_API.instance().post(context, "tranRecords/queryAccountIncome", params, AccountDetailPageBean.class, new VolleyFactory.BaseRequest() {

            @Override
            public void requestSucceed(int action, Object result) {
                handleResult(action, (AccountDetailPageBean) result);
            }

            @Override
            public void requestFailed(int action, String code) {
                // Example: a footer pull moves the page from 2 to 3 and the load fails, so pageNo
                // returns to 2 and the next footer pull asks for page 3 again. Page 1 is never
                // decremented, so the number stays at least 1.
                if (pageNo > 1) {
                    params.pageNo--;
                }
                // Both indicators are completed on every reply because either gesture may have
                // started the load.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            public void handleResult(int action, AccountDetailPageBean page) {
                // pageNo is the page this request asked for, not the page number as it is now.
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
