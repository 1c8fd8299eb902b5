/*
 * Shows a paged list of product transfer batches for the user's current store, fetched by POST
 * from business/queryProductTransferBatch. Pull-down, resume, store switches and date picks all
 * reset the inherited pageNo to 1 and reload, while pull-up moves to the next page. A page-1
 * response replaces the adapter's rows and later pages append to them. Tapping a row puts that
 * record into the ProductTransferSrlHolder singleton before the detail screen opens, and the
 * button opens the new-transfer screen.
 */
package com.melvevo.mystore.function.my.productTransfer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.DateSelectorDao;
import com.melvevo.mystore.comm.bean.NObj_PageProductTransferSrlList;
import com.melvevo.mystore.comm.bean.NObj_Store;
import com.melvevo.mystore.comm.bean.User;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransferSrl;
import com.melvevo.mystore.function.commAct.DateSelectorActivity;
import com.melvevo.mystore.function.my.productTransfer.adapter.TransferSrlAdapter;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.util.HashMap;

/**
 * 调拨记录
 */
public class ProductTransferAct extends BaseFrgAct {
    private Button transferButton;
    private PullToRefreshView refreshView;
    private ListView listView;
    private TransferSrlAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_product_adjust;
    }

    @Override
    protected void initViews() {

        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow, 0);

        // The title shows the current store's name and is tappable to switch stores. The calendar
        // icon on the right opens the date selector through onClick.
        initTitle(true, MyApp.getUser().curStore().store_name, R.mipmap.icon_calendar);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow, 0);

        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        listView = (ListView) findViewById(R.id.lv_adjust);
        transferButton = (Button) findViewById(R.id.btn_transfer);

        titleView.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        adapter = new TransferSrlAdapter(context);
        listView.setAdapter(adapter);

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resetting to page 1 makes handleResult replace the list instead of appending. No
                // dialog is shown because the refresh header already shows progress.
                pageNo = 1;
                loadData(false);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page is advanced before the request. requestFailed steps it back.
                pageNo++;
                loadData(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ObjBProductStoreTransferSrl transferSrl = adapter.getItem(position);
                // The detail screen gets the record through the holder singleton, not through
                // Intent extras, so it must be set before startActivity.
                ProductTransferSrlHolder.getInstance().setSrl(transferSrl);
                Intent intent = new Intent(ProductTransferAct.this, ProductTransferDetailAct.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The default range is wide enough to cover all records until the user picks dates.
        beginDate = "2000-01-01 00:00:00";
        endDate = "9999-12-31 23:59:59";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume from page 1 means a batch created on another screen shows up
        // on return.
        pageNo = 1;
        loadData(true);
    }

    private void loadData(boolean needDialog) {
        HashMap<String, String> param = new HashMap<>();
        // Every parameter is sent as a string; for example pageNo 2 becomes "2". sid is the
        // current store's id.
        param.put("sid", MyApp.getUser().curStore().id + "");
        param.put("queryBeginDate", beginDate);
        param.put("queryEndDate", endDate);
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize + "");
        MY_API.instance().post(context, "business/queryProductTransferBatch", param, NObj_PageProductTransferSrlList.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int requestCode, Object object) {
                handleResult(requestCode, (NObj_PageProductTransferSrlList) object);
            }

            public void handleResult(int requestCode, NObj_PageProductTransferSrlList result) {
                // Page 1 replaces the rows; for example, a pull-up from page 1 requests page 2,
                // and its rows are appended after the first page.
                if (pageNo == 1) {
                    adapter.setData(result.rows);
                } else {
                    adapter.addData(result.rows);
                }

                // Both completions are called because either the header or the footer may have
                // started this load.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            @Override
            public void requestFailed(int requestCode, String errorMsg) {
                // A failed pull-up gives its page back, so the next pull-up asks for it again.
                if (pageNo > 1) pageNo--;
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }
        }, needDialog);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_transfer) {
            startActivity(new Intent(this, ProductTransferNewOptionAct.class));
        } else if (v.getId() == R.id.tv_title) {
            // After a store is picked, the title is updated from the now-current store and the
            // list reloads from page 1.
            MyApp.getUser().showStoreSelect(context, new User.SelectStoreInterface() {
                @Override
                public void BackStore(NObj_Store currStore, int index) {
                    pageNo = 1;
                    titleView.setText(MyApp.getUser().curStore().store_name);
                    loadData(true);
                }
            }, 2, false);
        } else if (v.getId() == R.id.ib_title_right) {
            // Request code 257 is matched in onActivityResult.
            startActivityForResult(new Intent(context, DateSelectorActivity.class), 257);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only non-null result data is handled, and resultCode is not checked.
        if (data != null) {
            switch (requestCode) {
                case 257:
                    DateSelectorDao dao = (DateSelectorDao) data
                            .getSerializableExtra(DateSelectorDao.class.getName());
                    // The chosen start and end dates replace the query range, and the list
                    // restarts at page 1.
                    beginDate = dao.startDate;
                    endDate = dao.endDate;
                    pageNo = 1;
                    loadData(true);
                    break;
            }
        }
    }
}
