/*
 * Lists every times-card product and lets the user add, edit or delete one. Add and edit both open
 * the same edit dialog, add with a new empty product, and after a save the full list is reloaded
 * from the server. Delete goes through a confirm dialog, and when the server reports success only
 * that product is removed from the adapter, with no reload. Each load ends both pull-to-refresh
 * indicators whether it succeeds or fails.
 */
package com.melvevo.mystore.function.my.timescard;

import android.view.View;
import android.widget.ListView;

import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_ProductApp;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理次卡
 */
public class TimescardMgmtAct extends BaseFrgAct {

    private ListView listView;
    private TimesCardProductAdapter adapter;
    private PullToRefreshView refreshView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_timescard_mgmt;
    }

    @Override
    protected void initViews() {
        initTitle(true,"管理次卡","添加");
        listView = (ListView) findViewById(R.id.lv_timescard);
        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);

        // The adapter calls back with the product of the tapped row; nothing is deleted or changed
        // until the dialog's confirm or save.
        adapter = new TimesCardProductAdapter(this, new TimesCardProductAdapter.OnCardOperateListener() {
            @Override
            public void onDelete(final NObj_ProductApp product) {
                ConfirmDialog confirmDialog = new ConfirmDialog(context, "删除确认", "次卡删除之后将不能恢复，您确认要删除这个次卡吗？", "删除", new BaseDialog.ConfirmCallback() {
                    @Override
                    public void onOkClick() {
                        // Runs only on the dialog's OK; cancel does nothing.
                        deleteTimescard(product);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                confirmDialog.show();
            }
            @Override
            public void onModify(NObj_ProductApp product) {
               TimesCardEditDialog editDialog = new TimesCardEditDialog(context, product, new TimesCardEditDialog.Listener() {
                   @Override
                   public void onSaved() {
                       ToastUtil.show(context, "次卡修改成功！");
                       // Reloading pulls the edited values back from the server instead of
                       // patching the row in place.
                       loadTimescardList();
                   }

                   @Override
                   public void onCancelled() {

                   }
               });
                editDialog.show();
            }
        });
        listView.setAdapter(adapter);
        // Header and footer refresh both run the same full reload, so there is no paging.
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


    }

    @Override
    protected void initData() {

        loadTimescardList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取所有的次卡信息
     */
    private void loadTimescardList() {
        Map<String, Object> query = new HashMap<>();
        query.put("productType", 2);//所有的次卡信息
        MY_API.instance().postList(context, "business/queryTimesProductList", query, NObj_ProductApp.class, new VolleyFactory.BaseRequest() {

            @Override
            public void requestSucceed(int methodCode, Object result) {
                List<NObj_ProductApp> cardList = (List<NObj_ProductApp>) result;
                showList(methodCode, cardList);
            }

            void showList(int methodCode, final List<NObj_ProductApp> cardList){

                // A null result keeps the current rows, while an empty list clears them.
                if (cardList != null) {
                    adapter.setData(cardList);
                }
                // Both indicators are ended because this one callback serves either gesture.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            @Override
            public void requestFailed(int methodCode, String msg) {
                // On failure the old rows remain and no error is shown.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }
        }, true);
    }

    /**
     * 删除指定的次卡
     */
    private void  deleteTimescard(final NObj_ProductApp product){
        Map<String, Object> query = new HashMap<>();
        query.put("productId", product.getId());
        MY_API.instance().post(context, "business/delTimesProduct",query, Object.class, new VolleyFactory.BaseRequest<Object>(){

            @Override
            public void requestSucceed(int methodCode, Object result) {
                // The local list is patched rather than reloaded, so on success the row disappears
                // at once; the adapter is notified explicitly after removeData.
                adapter.removeData(product);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(int methodCode, String msg) {

            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right title action is the add button that initTitle set up in initViews.
        if(id == R.id.tv_title_right){
            // A fresh product goes to the same dialog used for editing; after onSaved the list is
            // reloaded from the server.
            NObj_ProductApp beanNew = new NObj_ProductApp();
            TimesCardEditDialog addDialog = new TimesCardEditDialog(this, beanNew, new TimesCardEditDialog.Listener() {
                @Override
                public void onSaved() {
                    ToastUtil.show(context, "次卡添加成功！");
                    loadTimescardList();
                }

                @Override
                public void onCancelled() {

                }
            });

            addDialog.show();
        }



    }
}
