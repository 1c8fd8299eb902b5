/*
 * Lists the account's stores with pull-to-refresh and opens either a store's detail screen or the
 * all-store settings. loadStores posts to the store-list endpoint and fills the adapter. When
 * asked, it also puts the list on the app user and persists that user locally. It runs from
 * initData without saving and on every onResume with saving, so returning from any child screen
 * reloads and stores the list. onActivityResult adds nothing beyond its superclass.
 */
package com.melvevo.mystore.function.my.storeManage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvevo.util.LocalDataStore;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_Store;
import com.melvevo.mystore.comm.bean.NObj_StoreList;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

/**
 * 门店管理
 */
public class StoreManageAct extends BaseFrgAct {
    private PullToRefreshView refreshView;
    private ListView storeListView;
    private ImageView addStoreButton;
    private StoreAdapter storeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_store_manage;
    }

    @Override
    protected void initViews() {
        initTitle(true, "门店管理", "设置");
        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        // Only the header pull is used to reload; the footer refresh is switched off.
        refreshView.setRefreshFooterState(false);
        storeListView = (ListView) findViewById(R.id.lv_store);
        addStoreButton = (ImageView) findViewById(R.id.iv_add_store);
        setListeners();
        // The add button starts hidden; its click handler still caps stores at ten if it is shown.
        addStoreButton.setVisibility(View.GONE);
    }

    private void setListeners() {
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadStores(false);
            }
        });

        storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, StoreAddOrModifyAct.class);
                // Passes the tapped store under its class name, the key StoreAddOrModifyAct reads
                // to enter detail mode.
                intent.putExtra(NObj_Store.class.getName(), storeAdapter.getItem(position));
                startActivityForResult(intent, 512);

            }
        });
        addStoreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_add_store) {
            // Opens the add screen only while fewer than ten stores are loaded: with 9 it opens,
            // with 10 it shows the limit toast. A null adapter also shows the toast.
            if (storeAdapter != null && storeAdapter.getData().size() < 10) {
                Intent intent = new Intent(context, StoreAddOrModifyAct.class);
                startActivityForResult(intent, 256);
            } else {
                ToastUtil.show(context, "最多可添加十家门店");
            }
        } else if (id == R.id.tv_title_right) {
            // Uses the same request code as item taps; result codes are not inspected, since the
            // onResume reload refreshes the list anyway.
            startActivityForResult(new Intent(context, AllStoreSettingAct.class), 512);
        }
    }

    @Override
    protected void initData() {
        storeAdapter = new StoreAdapter(context);
        storeListView.setAdapter(storeAdapter);
        loadStores(false);
    }

    private void loadStores(final boolean saveLocal) {
        MY_API.instance().post(context,
                "business/getStoreListsByParams",
                "", NObj_StoreList.class,
                new VolleyFactory.BaseRequest<NObj_StoreList>() {
                    @Override
                    public void requestSucceed(int requestCode, NObj_StoreList nObj_storeList) {
                        onStoresLoaded(requestCode, nObj_storeList);

                    }

                    public void onStoresLoaded(int requestCode, NObj_StoreList nObj_storeList) {
                        // Any non-null result replaces the rows, so an empty result clears the
                        // list. The user copy and local store are updated only on the onResume
                        // path.
                        if (nObj_storeList != null && nObj_storeList.size() >= 0) {
                            storeAdapter.setData(nObj_storeList);
                            if (saveLocal) {
                                MyApp.getUser().setStoreList(nObj_storeList);
                                LocalDataStore.getInstance(context).putObject("user", MyApp.getUser());
                            }
                        }

                        // Ends the header refresh on every success, even when the result is null,
                        // so the spinner never stays visible.
                        refreshView.onHeaderRefreshComplete();


                    }

                    @Override
                    public void requestFailed(int requestCode, String info) {
                        // Failure also ends the refresh before showing the server message.
                        refreshView.onHeaderRefreshComplete();

                        ToastUtil.show(context, info);
                    }
                }, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes true so the cached user's store list stays in step with the server after
        // returning from any child screen.
        loadStores(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
