/*
 * Shows the current store's purchase orders page by page in a pull-to-refresh list. queryParams is
 * the shared state: pulling the header resets pageNo to 1, and pulling the footer increments it.
 * loadStockList sends queryParams with the current user and store. On success page 1 replaces the
 * adapter's rows and later pages append to them, while on failure the page number is rolled back.
 * The title's right button toggles the adapter between viewing mode and delete mode.
 */
package com.melvevo.mystore.function.business.stock;

import android.view.View;
import android.widget.ListView;

import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_PageB;
import com.melvevo.mystore.comm.bean.NObj_ProductStockSrl;
import com.melvevo.mystore.comm.bean.QueryStockOutListParams;
import com.melvevo.mystore.function.business.stock.adapter.StockListAdapter;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.BaseUrl;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

/**
 * 进货单：当前门店的进货单，分页加载。
 */
public class StockListAct extends BaseFrgAct {

    private PullToRefreshView refreshView;
    private ListView stockListView;
    private StockListAdapter stockAdapter;

    /**
     * Kept across calls so that pageNo carries over from one footer pull to the next.
     */
    private QueryStockOutListParams queryParams = new QueryStockOutListParams();
    /** The adapter's mode: 0 shows the orders, -1 offers to delete them. */
    private int mode;

    @Override
    protected int getLayoutId() {
        return R.layout.act_stock_list;
    }

    @Override
    protected void initViews() {
        initTitle(true, "进货单", "删除");
        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        stockListView = (ListView) findViewById(R.id.lv_stock);
        stockAdapter = new StockListAdapter(context);
        stockListView.setAdapter(stockAdapter);

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                queryParams.pageNo = 1;
                // false asks the request not to show its loading indicator, since the pull
                // animation already shows progress.
                loadStockList(false);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                queryParams.pageNo++;
                loadStockList(false);
            }
        });
    }

    @Override
    protected void initData() {
        loadStockList(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            // Flips between 0 and -1. Each tap hands the new mode to the adapter and relabels the
            // button, "删除" in mode 0 and "完成" otherwise.
            mode = mode == 0 ? -1 : 0;
            stockAdapter.setMode(mode);
            titleRightView.setText(mode == 0 ? "删除" : "完成");
        }
    }

    private void loadStockList(boolean showLoading) {
        // uid and sid are refilled on every request, so the next load picks up a change of the
        // current store.
        queryParams.uid = MyApp.getUser().uid;
        queryParams.sid = MyApp.getUser().curStore().id;
        MY_API.instance().post(context, BaseUrl.queryStockSrlByTrems, queryParams, StockSrlPage.class, new VolleyFactory.BaseRequest<StockSrlPage>() {
            @Override
            public void requestSucceed(int code, StockSrlPage page) {
                // pageNo still holds the page that was requested. After two footer pulls it is 3
                // and the rows are appended, while after a header pull it is 1 and the list is
                // replaced.
                if (queryParams.pageNo == 1)
                    stockAdapter.setData(page.rows);
                else
                    stockAdapter.addData(page.rows);
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            @Override
            public void requestFailed(int code, String msg) {
                // Undoes the footer increment, so pulling again retries the same page. Page 1 is
                // never lowered.
                if (queryParams.pageNo > 1)
                    queryParams.pageNo--;
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                ToastUtil.show(context, msg);
            }
        }, showLoading);
    }

    /**
     * 进货单分页结果
     */
    public static class StockSrlPage extends NObj_PageB<NObj_ProductStockSrl> {
    }
}
