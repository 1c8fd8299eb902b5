/*
 * Shows one sale order. The header comes from the Nobj_SaleSrl passed in the intent, and the item
 * lines are fetched from the server by sale id and store. Fetched lines are shown in the list and
 * also attached to that same saleSrl, which is the object later handed to PrintHelper. Printing
 * needs a saved printer name in BluetoothManager; without one, the button only starts printer
 * setup.
 */
package com.melvevo.mystore.function.business.businessProfit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.device.printer.bluetooth.BluetoothManager;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.Nobj_SaleSrl;
import com.melvevo.mystore.comm.bean.Nobj_SaleSrlDetail;
import com.melvevo.mystore.comm.bean.SaleSrlDetailRep;
import com.melvevo.mystore.comm.bean.business.SaleSrlPageReq;
import com.melvevo.mystore.comm.helper.PrintHelper;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.BaseUrl;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

/**
 * 销售单详情：单头和商品明细，可打印小票。
 */
public class ProfitDetailAct extends BaseFrgAct {

    private TextView srlText;
    private TextView storeText;
    private TextView vipText;
    private TextView moneyText;
    private TextView paymentText;
    private TextView empText;
    private ListView detailListView;
    private Button printButton;
    private DetailAdapter detailAdapter;

    /**
     * Filled from the intent in initData and later given its DetailList. Every other method reads
     * it, so it must be set before loadDetail or a print click.
     */
    private Nobj_SaleSrl saleSrl;

    @Override
    protected int getLayoutId() {
        return R.layout.act_profit_detail;
    }

    @Override
    protected void initViews() {
        initTitle(true, "销售详情");
        srlText = (TextView) findViewById(R.id.tv_srl);
        storeText = (TextView) findViewById(R.id.tv_store);
        vipText = (TextView) findViewById(R.id.tv_vip);
        moneyText = (TextView) findViewById(R.id.tv_money);
        paymentText = (TextView) findViewById(R.id.tv_payment);
        empText = (TextView) findViewById(R.id.tv_emp);
        detailListView = (ListView) findViewById(R.id.lv_detail);
        printButton = (Button) findViewById(R.id.btn_print);
        detailAdapter = new DetailAdapter(context);
        detailListView.setAdapter(detailAdapter);
        printButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 会员消费记录（VipConsumeAct）传来的销售单
        saleSrl = (Nobj_SaleSrl) getIntent().getSerializableExtra("SaleSrlDetail");
        srlText.setText("单号：" + saleSrl.srl);
        storeText.setText("门店：" + saleSrl.store_name);
        // A vip_id above 0 marks a member sale; zero or a negative id shows 非会员 instead of a name.
        vipText.setText("会员：" + (saleSrl.vip_id > 0 ? saleSrl.vip_name : "非会员"));
        // Payable and real amounts are shown side by side as the object holds them, with no
        // formatting.
        moneyText.setText("原价：" + saleSrl.payable_money + "  实收：" + saleSrl.real_money);
        paymentText.setText("支付方式：" + saleSrl.payment);
        empText.setText("操作员：" + saleSrl.emp_name);
        // The header is filled before the detail request, so it shows at once while the lines
        // load.
        loadDetail();
    }

    private void loadDetail() {
        SaleSrlPageReq req = new SaleSrlPageReq();
        // Sale id and store id both come from the passed order, not from the current store.
        req.sale_id = saleSrl.id;
        req.sid = saleSrl.sid;
        MY_API.instance().post(context, BaseUrl.querySaleDetailListBySaleId, req, SaleSrlDetailRep.class, new VolleyFactory.BaseRequest<SaleSrlDetailRep>() {
            @Override
            public void requestSucceed(int code, SaleSrlDetailRep detailList) {
                // Kept on saleSrl as well as in the adapter, so the order handed to printing
                // carries the lines once this callback has run.
                saleSrl.DetailList = detailList;
                detailAdapter.setData(detailList);
            }

            @Override
            public void requestFailed(int code, String msg) {
                // On failure the server message is shown; the header stays and the list stays
                // empty.
                ToastUtil.show(context, msg);
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_print:
                // 还没选过小票机时先选择配对的小票机，选好后再点打印
                if (BluetoothManager.getInstance().getSavedDeviceName() == null) {
                    PrintHelper.instance().setupBTPrinter(context);
                } else {
                    PrintHelper.instance().printOrder(context, saleSrl);
                }
                break;
        }
    }

    private class DetailAdapter extends BaseListAdapter<Nobj_SaleSrlDetail> {

        public DetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With no holder, every bind looks up the four views again. All four are set each
            // time, so recycled rows show no stale values.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_profit_detail, null);
            }
            // Each line shows product name, quantity, unit price and line total as raw values from
            // the item.
            Nobj_SaleSrlDetail item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.product_name);
            ((TextView) convertView.findViewById(R.id.tv_num)).setText("数量：" + item.sale_num);
            ((TextView) convertView.findViewById(R.id.tv_price)).setText("单价：" + item.sale_price);
            ((TextView) convertView.findViewById(R.id.tv_real_money)).setText("小计：" + item.real_money);
            return convertView;
        }
    }
}
