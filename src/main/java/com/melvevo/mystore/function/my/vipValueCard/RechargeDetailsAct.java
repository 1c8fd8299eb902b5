/*
 * Shows a paged list of card history records with opt_type 1 from queryCardHisPage. A pull down
 * reloads page 1 and replaces the rows, and a pull up requests the next page and appends. The
 * filter button opens MyPrePaidFilterAct, and its result adds dates and a member id to the kept
 * query and reloads from page 1. The inherited pageNo and pageSize are shared by the refresh
 * listeners, the callbacks and the filter result.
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

public class RechargeDetailsAct extends BaseFrgAct {
    private PullToRefreshView refreshView;
    private ListView listView;
    private RechargeDetailsAdapter adapter;
    /**
     * Created once in initData, so a filter applied earlier still applies to every later refresh
     * and page load.
     */
    private Obj_BVipCardParam queryParam;

    @Override
    protected int getLayoutId() {
        return R.layout.act_recharge_details;
    }

    @Override
    protected void initViews() {
        initTitle(true, "充值明细", R.mipmap.icon_filter);

        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        listView = (ListView) findViewById(R.id.lv_content);

        adapter = new RechargeDetailsAdapter(context);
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
                // The increment happens before the request, and requestFailed rolls it back so the
                // same page is asked for again.
                pageNo++;
                loadRecords(false);
            }
        });

        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyPrePaidFilterAct.class);
                // Request code 256 is the case that onActivityResult handles.
                startActivityForResult(intent, 256);
            }
        });

    }

    @Override
    protected void initData() {
        queryParam = new Obj_BVipCardParam();
        queryParam.needPage = 1;
        // This opt_type value separates this list from ConsumptionDetailsAct, which sends 2 to the
        // same endpoint.
        queryParam.opt_type = 1;
        loadRecords(true);
    }

    private void loadRecords(boolean loadDialog) {
        // The page fields are refreshed from the inherited pageNo and pageSize before each
        // request.
        queryParam.pageNo=pageNo;
        queryParam.pageSize=pageSize;
        MY_API.instance().post(context, "business/vip/queryCardHisPage", queryParam, NObj_PageBVipCardsHis.class, new VolleyFactory.BaseRequest<NObj_PageBVipCardsHis>() {

            @Override
            public void requestSucceed(int code, NObj_PageBVipCardsHis response) {
                handleRecords(code, response);
            }

            public void handleRecords(int code, NObj_PageBVipCardsHis response) {
                // pageNo 1 replaces the adapter contents and any later page appends. For example,
                // after a pull down pageNo is 1 and the old rows are discarded.
                if (pageNo == 1)
                    adapter.setData(response.rows);
                else
                    adapter.addData(response.rows);
                // Both indicators are completed, because the same callback serves header and
                // footer loads.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            @Override
            public void requestFailed(int code, String error) {
                // Failure on page 1 leaves pageNo at 1, and a failure on page n returns it to n-1.
                if (pageNo > 1) pageNo--;
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }
        }, loadDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data means the filter was left without pressing OK, so the query stays as it was.
        if (data == null)
            return;
        switch (requestCode) {
            case 256:
                queryParam.pageNo = 1;
                queryParam.queryBeginDate = data.getStringExtra("BeginDate");
                queryParam.queryEndDate = data.getStringExtra("EndDate");
                // -1 is the filter screen's default when no member was chosen.
                queryParam.vip_id = data.getIntExtra("vid", -1);
                // pageNo must be reset, because loadRecords copies it over queryParam.pageNo.
                pageNo = 1;
                loadRecords(true);
                break;
        }
    }
}
