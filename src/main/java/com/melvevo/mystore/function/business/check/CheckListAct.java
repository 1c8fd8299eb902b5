/*
 * Runs stock counting for the current store. The list shows counts kept on the device by
 * CheckHelper. A code typed in, or returned by ProductScanAct, is looked up on the server, passed
 * through CheckHelper and shown in CheckDialog. Confirming saves the count locally and reloads the
 * whole list from storage, so the list mirrors what CheckHelper has saved, not server data.
 */
package com.melvevo.mystore.function.business.check;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_ProductCheck;
import com.melvevo.mystore.comm.dialog.CheckDialog;
import com.melvevo.mystore.comm.helper.CheckHelper;
import com.melvevo.mystore.function.business.goodsManage.ProductScanAct;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 门店盘点：当前门店已盘商品（本地保存），按条码查商品后在盘点框里录入数量。
 */
public class CheckListAct extends BaseFrgAct {

    private EditText codeEdit;
    private Button searchButton;
    private Button scanButton;
    private ListView checkListView;
    /**
     * Its data is replaced whole on each reload, never patched row by row.
     */
    private CheckListAdapter checkAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_check_list;
    }

    @Override
    protected void initViews() {
        initTitle(true, "门店盘点");
        codeEdit = (EditText) findViewById(R.id.et_code);
        searchButton = (Button) findViewById(R.id.btn_search);
        scanButton = (Button) findViewById(R.id.btn_scan);
        checkListView = (ListView) findViewById(R.id.lv_check);
        checkAdapter = new CheckListAdapter(context);
        checkListView.setAdapter(checkAdapter);
        searchButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The first load reads only local data, with no server call.
        loadCheckList();
    }

    private void loadCheckList() {
        // Re-reads every saved count from CheckHelper; it runs at start and after each confirmed
        // count.
        checkAdapter.setData(CheckHelper.getCheckList(context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // The code is trimmed, so a code of only spaces counts as empty and is rejected
                // with a toast.
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(context, "请输入商品条码");
                } else {
                    queryProduct(code);
                }
                break;
            case R.id.btn_scan:
                // Request code 272 ties the scanned code to onActivityResult below.
                startActivityForResult(new Intent(context, ProductScanAct.class), 272);
                break;
        }
    }

    /**
     * 查询商品库存，打开盘点框；已盘过的商品带出已盘数量
     */
    private void queryProduct(String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The lookup is always for the store currently selected by the logged-in user.
        params.put("sid", MyApp.getUser().curStore().id);
        params.put("code", code);
        MY_API.instance().post(context, "business/check/queryProductQtyBySidForCheck", params, NObj_ProductCheck.class, new VolleyFactory.BaseRequest<NObj_ProductCheck>() {
            @Override
            public void requestSucceed(int what, NObj_ProductCheck product) {
                // The server result goes through CheckHelper.getProduct4Check first, and the
                // dialog works on what that returns.
                new CheckDialog(context, CheckHelper.getProduct4Check(context, product), new CheckDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick(NObj_ProductCheck productCheck) {
                        // Save comes before reload, so the reloaded list already holds the
                        // confirmed count.
                        CheckHelper.saveCheckList(context, productCheck);
                        loadCheckList();
                    }

                    @Override
                    public void onCancelClick(NObj_ProductCheck productCheck) {
                    }
                }, true).show();
            }

            @Override
            public void requestFailed(int what, String msg) {
                // A failed lookup only shows the server message; no dialog opens.
                ToastUtil.show(context, msg);
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanned code is put in the field and looked up at once, the same path as the search
        // button. An empty code or a cancelled scan does nothing.
        if (requestCode == 272 && resultCode == RESULT_OK) {
            String code = data.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                codeEdit.setText(code);
                queryProduct(code);
            }
        }
    }

    private class CheckListAdapter extends BaseListAdapter<NObj_ProductCheck> {

        public CheckListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With no holder, the five views are looked up on every bind. All are set each time,
            // so recycled rows keep no stale text.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_check_list, null);
            }
            NObj_ProductCheck item = getItem(position);
            // A status of 1 shows 盘盈 and -1 shows 盘亏; any other value, for example 0 or 2, shows
            // 正常.
            String status = item.status == 1 ? "盘盈" : (item.status == -1 ? "盘亏" : "正常");
            ((TextView) convertView.findViewById(R.id.tv_code)).setText("条码：" + item.product_code);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.product_name);
            ((TextView) convertView.findViewById(R.id.tv_stock)).setText("库存：" + item.stock_qty);
            ((TextView) convertView.findViewById(R.id.tv_check_qty)).setText("已盘：" + item.chek_qty);
            ((TextView) convertView.findViewById(R.id.tv_status)).setText(status);
            return convertView;
        }
    }
}
