/*
 * Shows one member's sale records for the last month and opens a record's detail on tap. The
 * member comes through the intent; initData reads it and calls loadConsumeRecords, which posts the
 * member id and hands the returned rows to ConsumeAdapter. Tapping the title opens a store picker
 * whose choice relabels the title and reloads the list for the same member. Without a member
 * extra, no request is made and the list stays empty.
 */
package com.melvevo.mystore.function.business.vipManage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_Store;
import com.melvevo.mystore.comm.bean.NObj_VipInfoApp;
import com.melvevo.mystore.comm.bean.Obj_SaleSrlList;
import com.melvevo.mystore.comm.bean.User;
import com.melvevo.mystore.comm.bean.business.VipIdReq;
import com.melvevo.mystore.function.business.businessProfit.ProfitDetailAct;
import com.melvevo.mystore.function.business.vipManage.adapter.ConsumeAdapter;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

/**
 * 会员消费记录
 */
public class VipConsumeAct extends BaseFrgAct {
    private ListView consumeListView;
    /**
     * Holds the rows on screen; a tap passes getItem(position) to ProfitDetailAct, so the
     * adapter's data must match what the list shows.
     */
    private ConsumeAdapter consumeAdapter;

    private NObj_VipInfoApp vipInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.act_vip_consume;
    }

    @Override
    protected void initViews() {
        initTitle(true, "消费记录");
        consumeListView = (ListView) findViewById(R.id.lv_consume);
        consumeAdapter = new ConsumeAdapter(context);
        consumeListView.setAdapter(consumeAdapter);
        consumeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ProfitDetailAct.class);
                // The row is passed as a Serializable extra under "SaleSrlDetail".
                intent.putExtra("SaleSrlDetail", consumeAdapter.getItem(position));
                startActivity(intent);
            }
        });
        // titleView is inherited; its click is wired only after initTitle has set the title text.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.getUser().showStoreSelect(context, new User.SelectStoreInterface() {
                    @Override
                    public void BackStore(NObj_Store store, int pos) {
                        // The label is taken from the user's current store rather than the store
                        // argument, and then the records of a passed-in member are reloaded.
                        titleView.setText(MyApp.getUser().curStore().store_name);
                        if (vipInfo != null)
                            loadConsumeRecords();
                    }
                }, 2, false);
            }
        });
    }

    @Override
    protected void initData() {
        vipInfo = (NObj_VipInfoApp) getIntent().getSerializableExtra(NObj_VipInfoApp.class.getName());
        if (vipInfo != null)
            loadConsumeRecords();
    }

    private void loadConsumeRecords() {
        VipIdReq vipIdReq = new VipIdReq();
        // Only the member id is sent; the request carries no date range and no store.
        vipIdReq.vip_id = vipInfo.id;
        MY_API.instance().post(context, "business/vip/queryVipSaleOneMonth", vipIdReq, Obj_SaleSrlList.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int what, Object result) {
                handleSaleList(what, (Obj_SaleSrlList) result);
            }

            @Override
            public void requestFailed(int what, String errMessage) {
            }

            public void handleSaleList(int what, Obj_SaleSrlList saleList) {
                // Each successful load replaces the adapter's content with saleList.rows; nothing
                // is appended.
                consumeAdapter.setData(saleList.rows);
            }
        }, true);
    }
}
