/*
 * Lists the records of one member's times card and lets the user enter a consumption against that
 * card. The member and the card order id arrive as intent extras; without either the screen
 * closes, and with both loadConsumeInfo fetches the card, remembers it in timesCard and passes its
 * records to a VipTimescardConsumeAdapter. Either pull gesture reloads. The title opens the store
 * picker, and the right-hand title action opens TimesCardConsumeDialog, whose confirmed count is
 * checked against the card's available uses before submitConsume posts it and triggers a reload. A
 * consumption can only be entered once a card has loaded and a store is selected.
 */
package com.melvevo.mystore.function.my.timescard;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.util.DateFormatUtil;
import com.melvevo.util.SerialNoGenerator;
import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_Store;
import com.melvevo.mystore.comm.bean.NObj_VipInfoApp;
import com.melvevo.mystore.comm.bean.User;
import com.melvevo.mystore.comm.bean.card.NObj_VipTimesCard;
import com.melvevo.mystore.comm.bean.card.NObj_VipTimesCardConsume;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipTimescardMaintainAct extends BaseFrgAct {

    private TextView vipInfoView;
    private ListView listView;
    private PullToRefreshView refreshView;

    private VipTimescardConsumeAdapter adapter;

    /**
     * Replaced in initData by the member from the intent; every request is blocked while its id is
     * zero or less.
     */
    private NObj_VipInfoApp vipInfo = new NObj_VipInfoApp();
	/**
	 * Set only by a load with a non-empty reply; the consume button is refused while it is null,
	 * and the submitted record uses its id.
	 */
	private NObj_VipTimesCard timesCard = null;

    /**
     * From the "oid" extra and sent with each load; a value of zero or less closes the activity in
     * initData.
     */
    private int orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.act_timescard_consume;
    }

    @Override
    protected void initViews() {
        // The title starts as a placeholder that onResume swaps for the store name; the right-hand
        // text acts as the consume button.
        initTitle(true, "请选择门店", "消费");
        vipInfoView = (TextView)findViewById(R.id.tv_vip_info);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow, 0);
        titleView.setOnClickListener(this);

        listView = (ListView)findViewById(R.id.lv_vip_timescard);
        refreshView = (PullToRefreshView)findViewById(R.id.view_refresh);

        adapter = new VipTimescardConsumeAdapter(this);
        listView.setAdapter(adapter);

        // Both gestures reload the whole list from the start, since the request carries no paging
        // value.
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadConsumeInfo();
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadConsumeInfo();
            }
        });
    }

    /**
     * The member is checked first and displayed as soon as it is found; the order id is read and
     * checked only afterwards, and the first load runs only if both checks pass.
     */
    @Override
    protected void initData() {
        NObj_VipInfoApp vip = (NObj_VipInfoApp) getIntent().getSerializableExtra(NObj_VipInfoApp.class.getName());
        if (vip == null) {
            ToastUtil.show(context, "请先选择一个会员");
            finish();
        }
        else {
            vipInfo = vip;
            showVipInfo();

            orderId = getIntent().getIntExtra("oid", 0);
            if (orderId <= 0) {
                ToastUtil.show(context, "操作出错，请先选择一个会员次卡");
                finish();
            }
            else {
                loadConsumeInfo();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set again on every resume so the title follows the user's current store.
        titleView.setText(MyApp.getUser().curStore().store_name);
    }

    /**
     * Sends member id and order id, takes the first card of the reply and shows its records.
     */
    private void loadConsumeInfo() {
        if (vipInfo == null || vipInfo.id <= 0) {
            ToastUtil.show(context, "请先选择一个会员");
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("vid", vipInfo.id);
        params.put("oid", orderId);
        MY_API.instance().postList(context, "business/getVipConsumeInfoTimescard", params, NObj_VipTimesCard.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int tag, Object responseObject) {
                handleResult(tag, (List<NObj_VipTimesCard>)responseObject);
            }

            public void handleResult(int tag, List<NObj_VipTimesCard> cards) {
                // A reply with no cards, or a card with no records, keeps the current rows; only a
                // non-empty reply replaces timesCard.
                if(!StringUtil.isEmpty(cards)) {
                    timesCard = cards.get(0);

                    if (!StringUtil.isEmpty(timesCard.vip_consume_dtl)) {
                        adapter.setData(timesCard.vip_consume_dtl);
                    }
                }

                // Stopped on success and in requestFailed alike, because the load may have come
                // from either gesture.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            @Override
            public void requestFailed(int tag, String msg) {
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }
        }, true);
    }

    /**
     * Called only from the dialog after the count has passed its checks and timesCard is known to
     * be non-null; the store and member are checked once more before the record is built.
     */
    private void submitConsume(String count, String remark) {
        if (MyApp.getUser().sid() <= 0) {
            ToastUtil.show(context, "请先选择一个门店");
            return;
        }

        if (vipInfo == null || vipInfo.id <= 0) {
            ToastUtil.show(context, "请先选择一个会员");
            return;
        }

        NObj_VipTimesCardConsume consume = new NObj_VipTimesCardConsume();
        // The card id from the last load is used, not the orderId from the intent.
        consume.oid = timesCard.id;
        consume.sid = MyApp.getUser().sid();
        // Each call gets a new serial, so a retry after a failed submit sends a different one.
        consume.srl = SerialNoGenerator.getInstance().newSerial();
        consume.vid = vipInfo.id;
        consume.order_time = DateFormatUtil.currentDateTime();
        // The raw text from the dialog is sent, not the parsed value.
        consume.qty = count;
        consume.remark = remark;

        MY_API.instance().postList(context, "business/createVipTimesCardConsume", consume, NObj_VipTimesCard.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int tag, Object responseObject) {
                handleResult(tag, (List<NObj_VipTimesCard>)responseObject);
            }

            public void handleResult(int tag, List<NObj_VipTimesCard> details) {
                ToastUtil.show(context, "次卡消费记录成功提交！");

                // The reply is ignored and the list is reloaded to show the new record and the
                // reduced available count.
                loadConsumeInfo();
            }

            @Override
            public void requestFailed(int tag, String msg) {
                ToastUtil.show(context, "次卡消费记录提交失败，请重试！");
            }
        }, true);
    }

    //"tv_title" or "tv_title_right"
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title) {
            //Title ， 选择门店
            MyApp.getUser().showStoreSelect(context, new User.SelectStoreInterface() {
                @Override
                public void BackStore(NObj_Store store, int position) {
                    // The store argument is not read; the title is taken from the user's current
                    // store.
                    titleView.setText(MyApp.getUser().curStore().store_name);
                }
            }, 1, false);
        }
        else if (v.getId() == R.id.tv_title_right) {//"消费",，弹窗输入次数
            // With no loaded card there is neither an available count to compare with nor an order
            // id to submit.
            if (timesCard == null) {
                ToastUtil.show(context, "未获取到会员的次卡信息，请刷新");
                return;
            }
            if (MyApp.getUser().sid() <= 0) {
                ToastUtil.show(context, "请先选择一个门店");
                return;
            }
            TimesCardConsumeDialog dialog = new TimesCardConsumeDialog(this, new TimesCardConsumeDialog.Listener() {
                @Override
                public void onConfirmed(String count, String remark) {
                    double times = StringUtil.toDouble(count);
                    if (times <= 0) {
                        ToastUtil.show(context, "消费次数必须大于0");
                    }
                    else if (StringUtil.toDouble(timesCard.available_times) < times) {
                        ToastUtil.show(context, "充值卡的可用次数不足");
                    }
                    else {
                        submitConsume(count, remark);
                    }
                }

                // Cancelling changes nothing.
                @Override
                public void onCancelled() {

                }
            });
            dialog.show();
        }
    }

    /**
     * Shows name, phone and code joined by commas; a null field appears as the word null.
     */
    private void showVipInfo() {
        if (vipInfo != null) {
            String detail = "会员：" + vipInfo.vip_name + "," + vipInfo.vip_phone + "," + vipInfo.vip_code;
            vipInfoView.setText(detail);
        }
    }
}
