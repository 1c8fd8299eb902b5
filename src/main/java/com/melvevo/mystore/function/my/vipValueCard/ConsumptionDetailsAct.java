/*
 * Shows a paged list of card history records with opt_type 2 from queryCardHisPage. A pull down
 * resets to page 1 and replaces the list, and a pull up moves to the next page and appends to it.
 * The title's filter button opens MyPrePaidFilterAct, and its result adds a date range and a
 * member id to the shared query and reloads from page 1. pageNo and pageSize belong to the base
 * activity and are shared by the refresh handlers, the request callbacks and the filter result.
 */
package com.melvevo.mystore.function.my.vipValueCard;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_PageBVipCardsHis;
import com.melvevo.mystore.comm.bean.Obj_BVipCardParam;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

public class ConsumptionDetailsAct extends BaseFrgAct {
    private PullToRefreshView refreshView;
    private ListView listView;
    private ConsumptionDetailsAdapter adapter;
    /**
     * Built once in initData and reused for every load, so filter values stay in place across
     * later refreshes and page loads.
     */
    private Obj_BVipCardParam queryParam;

    @Override
    protected int getLayoutId() {
        return R.layout.act_consumption_details;
    }

    @Override
    protected void initViews() {
        initTitle(true, "消费明细", R.mipmap.icon_filter);

        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        listView = (ListView) findViewById(R.id.lv_content);

        adapter = new ConsumptionDetailsAdapter(context);
        listView.setAdapter(adapter);

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageNo = 1;
                loadRecords(false);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page is advanced before the request, and requestFailed undoes it, so a
                // failed pull up retries the same page next time.
                pageNo++;
                loadRecords(false);
            }
        });

        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyPrePaidFilterAct.class);
                // Request code 256 must match the case in onActivityResult, or the filter result
                // is dropped.
                startActivityForResult(intent, 256);
            }
        });

    }

    @Override
    protected void initData() {
        queryParam = new Obj_BVipCardParam();
        queryParam.needPage = 1;
        // This opt_type value is the only difference from the query in RechargeDetailsAct, which
        // sends 1.
        queryParam.opt_type = 2;
        loadRecords(true);
    }

    private void loadRecords(boolean loadDialog) {
        // pageNo and pageSize come from the base activity and are copied into the query on
        // every load.
        queryParam.pageNo=pageNo;
        queryParam.pageSize=pageSize;
        MY_API.instance().post(context, "business/vip/queryCardHisPage", queryParam, NObj_PageBVipCardsHis.class, new VolleyFactory.BaseRequest<NObj_PageBVipCardsHis>() {

            @Override
            public void requestSucceed(int code, NObj_PageBVipCardsHis response) {
                handleRecords(code, response);
            }

            public void handleRecords(int code, NObj_PageBVipCardsHis response) {
                // Page 1 replaces the adapter's rows and later pages are appended. For example, a
                // pull up from page 2 asks for page 3 and appends its rows. If that request fails,
                // pageNo drops back to 2.
                if (pageNo == 1)
                    adapter.setData(response.rows);
                else
                    adapter.addData(response.rows);
                // One callback serves both pull directions, so both indicators are stopped
                // whatever triggered the load.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            @Override
            public void requestFailed(int code, String error) {
                // The guard keeps pageNo at 1 or higher when a first-page load fails.
                if (pageNo > 1) pageNo--;
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }
        }, loadDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter screen attaches data only when OK is pressed, so backing out of it leaves the
        // current query unchanged. The result code is not checked.
        if (data == null)
            return;
        switch (requestCode) {
            case 256:
                queryParam.pageNo = 1;
                queryParam.queryBeginDate = data.getStringExtra("BeginDate");
                queryParam.queryEndDate = data.getStringExtra("EndDate");
                // If no member was picked, the default of -1 matches the filter screen's initial
                // vipId.
                queryParam.vip_id = data.getIntExtra("vid", -1);
                // Resetting pageNo here makes the filtered results replace the list, because
                // loadRecords copies pageNo into the query.
                pageNo = 1;
                loadRecords(true);
                break;
        }
    }
}
