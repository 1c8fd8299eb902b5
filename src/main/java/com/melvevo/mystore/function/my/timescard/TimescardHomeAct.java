/*
 * Lets the user pick a member, lists that member's times-card purchase records, and opens the
 * redeem screen for a tapped record. Tapping the search text starts the member list for a result;
 * onActivityResult stores the returned member, reloads the list and writes the member's details
 * into the search text. loadTimescardList posts the member id and fills the adapter, and both
 * pull-to-refresh indicators end on success and on failure. The title's right action opens the
 * card management screen.
 */
package com.melvevo.mystore.function.my.timescard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_VipInfoApp;
import com.melvevo.mystore.comm.bean.card.NObj_VipTimesCard;
import com.melvevo.mystore.function.business.vipManage.VipListAct;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 次卡首页（核销次卡）
 */
public class TimescardHomeAct extends BaseFrgAct {

    private ListView listView;
    private TextView searchView;
    private VipTimescardAdapter adapter;

    private PullToRefreshView refreshView;
    /**
     * Starts as an empty object rather than null, so the first load in initData gets past the null
     * check and is stopped only by the id > 0 check, which shows the pick-a-member toast.
     */
    NObj_VipInfoApp selectedVip = new NObj_VipInfoApp();//当前查询到的会员信息

    @Override
    protected int getLayoutId() {
        return R.layout.act_timescard_home;
    }

    @Override
    protected void initViews() {

        initTitle(true,"次卡管理","管理");

        searchView = (TextView) findViewById(R.id.tv_search);
        listView = (ListView) findViewById(R.id.lv_vip_timescard);
        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);


        adapter = new VipTimescardAdapter(this);
        listView.setAdapter(adapter);
        searchView.setOnClickListener(this);
        // Pulling down and pulling up both reload the whole list; the query has no page number, so
        // the footer refresh does not fetch more rows.
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadTimescardList();
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadTimescardList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after a load, which needs a member with a positive id, so the
                // member passed here is the one whose cards are shown.
                if(selectedVip != null){
                    Intent intent = new Intent(context, VipTimescardConsumeAct.class);
                    intent.putExtra(NObj_VipInfoApp.class.getName(),selectedVip );//会员信息

                    intent.putExtra("oid", adapter.getItem(position).id);//次卡销售记录ID
                    context.startActivity(intent);

                }
            }
        });
    }

    @Override
    protected void initData() {
        // These inherited fields are not read by loadTimescardList, whose query carries only the
        // member id.
        beginDate = "2000-01-01 00:00:00";
        endDate = "9999-12-31 23:59:59";
        pageNo = 1;
       loadTimescardList();

    }

    private void loadTimescardList() {
        if(selectedVip != null && selectedVip.id > 0){
            Map<String, Object> query = new HashMap<>();
            query.put("vid", selectedVip.id);
            MY_API.instance().postList(context, "business/getVipTimesCardChargeList", query, NObj_VipTimesCard.class, new VolleyFactory.BaseRequest() {

                @Override
                public void requestSucceed(int methodCode, Object result) {
                    List<NObj_VipTimesCard> opList = (List<NObj_VipTimesCard>) result;
                    handleCards(methodCode, opList);
                }

                void handleCards(int methodCode, final List<NObj_VipTimesCard> opList){

                    // A null result leaves the previous rows in place, while an empty list
                    // replaces them with nothing; both cases show the no-cards toast.
                    if (opList != null) {
                        adapter.setData(opList);
                    }
                    if(opList == null || opList.size() <= 0){
                        ToastUtil.show(context , "未获取到该会员的次卡信息");
                    }
                    // Both indicators are ended whichever gesture started the load, since they
                    // share this one callback.
                    refreshView.onHeaderRefreshComplete();
                    refreshView.onFooterRefreshComplete();
                }

                @Override
                public void requestFailed(int methodCode, String msg) {
                    // On failure the current rows stay and no message is shown.
                    refreshView.onHeaderRefreshComplete();
                    refreshView.onFooterRefreshComplete();
                }
            }, true);

        }
        else{
            ToastUtil.show(context , "请先选择一个会员");
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_search){
            Intent intent = new Intent(this, VipListAct.class);
            intent.putExtra("MODEL", 1);
            // 0x9988 must match the request code checked in onActivityResult.
            startActivityForResult(intent, 0x9988);
        }
        else if(id == R.id.tv_title_right){
            startActivity(new Intent(context, TimescardMgmtAct.class));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data != null) {
            // The member list must return result code 1, not RESULT_OK (-1), for the selection to
            // be taken.
            if(requestCode == 0x9988 && resultCode == 1){
                 NObj_VipInfoApp vipInfo = (NObj_VipInfoApp)data.getSerializableExtra(NObj_VipInfoApp.class.getName());
                if(vipInfo != null){
                    // The member is stored before loading because loadTimescardList reads
                    // selectedVip for the query id.
                    selectedVip = vipInfo;
                    loadTimescardList();
                    showVipInfo();
                }
                else{
                    ToastUtil.show(context , "未查询到会员");
                }
            }

        }
    }

    private void showVipInfo(){
        if(selectedVip != null){
            // The parts are joined with commas; a null field appears as the text "null" through
            // string concatenation.
            String info = "会员："+selectedVip.vip_name +"," +selectedVip.vip_phone + "," + selectedVip.vip_code;
            searchView.setText(info);
        }
    }



}
