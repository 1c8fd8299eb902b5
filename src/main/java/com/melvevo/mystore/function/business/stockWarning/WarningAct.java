/*
 * Shows paged warning lists for the current store, one list per tab: restock reminders, slow
 * sellers and stock below a threshold. Tab selection, pull-down, pull-up and store changes all
 * update one shared state, currentTab and pageNo, and then call loadWarningData. That method posts
 * a query for the current store to the endpoint chosen by currentTab. The response fills the tab's
 * adapter, replacing its rows on page 1 and appending them on later pages, and page 1 also updates
 * the summary line. The title opens a store picker, and the right title button opens a help
 * dialog.
 */
package com.melvevo.mystore.function.business.stockWarning;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvevo.util.entity.TabEntity;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_PageStockOrSaleWarning;
import com.melvevo.mystore.comm.bean.NObj_ProductApp;
import com.melvevo.mystore.comm.bean.NObj_Store;
import com.melvevo.mystore.comm.bean.Obj_WarningQuery;
import com.melvevo.mystore.comm.bean.User;
import com.melvevo.mystore.comm.dialog.ShowTextDialog;
import com.melvevo.mystore.function.business.goodsManage.ProductSaleHistoryAct;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.util.ArrayList;

/**
 * 库存预警
 */
public class WarningAct extends BaseFrgAct {

    private CommonTabLayout tabLayout;
    /**
     * Titles in display order; the index of each title is the position passed to onTabSelect and
     * stored in currentTab.
     */
    private String[] tabTitles = {"补货", "滞销", "库存预警"};
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    /**
     * Index of the visible tab; it picks both the endpoint in loadWarningData and the adapter that
     * receives the rows.
     */
    private int currentTab;

    private PullToRefreshView refreshView;
    private ListView listView;
    private TextView totalText;
    /**
     * Each tab has its own adapter, so its loaded rows stay in place while another tab is shown.
     */
    private StockWarningAdapter stockAdapter, saleAdapter, topSaleAdapter;
    private StoreStockAdapter storeStockAdapter;
    private WarningThresholdAdapter safeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_warning;
    }

    @Override
    protected void initViews() {

        initTitle(true, "数据中心", "帮助");
        // Puts an arrow drawable at the right of the title, which opens the store picker in
        // onClick.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow, 0);

        tabLayout = (CommonTabLayout) findViewById(R.id.warning_title);
        for (int i = 0; i < tabTitles.length; i++)
            tabItems.add(new TabEntity(tabTitles[i], 0, 0));
        tabLayout.setTabData(tabItems);
        // Each case sets currentTab, resets pageNo to 1 so the tab loads from its first page,
        // swaps in that tab's adapter and reloads. The summary line is shown for tabs 0 and 1 and
        // hidden for the others.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                switch (position) {
                    case 0://补货提醒
                        currentTab = 0;
                        pageNo = 1;
                        listView.setAdapter(stockAdapter);
                        loadWarningData();
                        totalText.setVisibility(View.VISIBLE);
                        break;
                    case 1://滞销提醒
                        currentTab = 1;
                        pageNo = 1;
                        listView.setAdapter(saleAdapter);
                        loadWarningData();
                        totalText.setVisibility(View.VISIBLE);
                        break;
                    case 2://库存预警
                        totalText.setVisibility(View.GONE);
                        currentTab = 2;
                        pageNo = 1;
                        listView.setAdapter(safeAdapter);
                        loadWarningData();
                        break;
                    // Position 3 uses topSaleAdapter and the querySaleWarningTopSalePage endpoint,
                    // and is paged like tabs 0 and 1.
                    case 3:
                        totalText.setVisibility(View.GONE);
                        currentTab = 3;
                        pageNo = 1;
                        listView.setAdapter(topSaleAdapter);
                        loadWarningData();
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        listView = (ListView) findViewById(R.id.lv_list);
        totalText = (TextView) findViewById(R.id.tv_total);

        // The listeners above read listView and totalText only when they fire, so these fields are
        // assigned before any callback can use them.
        stockAdapter = new StockWarningAdapter(context);
        saleAdapter = new StockWarningAdapter(context);
        safeAdapter = new WarningThresholdAdapter(context);
        topSaleAdapter = new StockWarningAdapter(context);
        storeStockAdapter = new StoreStockAdapter(context);
        // The first tab's adapter is shown at start, matching currentTab's default of 0.
        listView.setAdapter(stockAdapter);
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down always reloads page 1 of the current tab, which replaces its list.
                pageNo = 1;
                loadWarningData();
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {

                // The threshold tab loads no further pages: both refresh indicators are stopped
                // and pageNo stays the same.
                if (currentTab == 2) {
                    refreshView.onHeaderRefreshComplete();
                    refreshView.onFooterRefreshComplete();
                    return;
                }

                // pageNo advances before the request; for example, 1 becomes 2 and the query asks
                // for the second page of 20 rows.
                pageNo++;
                loadWarningData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows in the threshold list open nothing.
                if (listView.getAdapter() instanceof WarningThresholdAdapter)
                    return;

                //根据原始id查询销量
                NObj_ProductApp product = new NObj_ProductApp();
                // The clicked position indexes the adapter's data list, and product_id is the only
                // field set on the product that is passed on.
                if (listView.getAdapter() instanceof StockWarningAdapter)
                    product.setId(((StockWarningAdapter) listView.getAdapter()).getData().get(position).product_id);

                Intent it = new Intent(context, ProductSaleHistoryAct.class);
                // The product travels with its class name as the extra key, so the receiving
                // screen has to read it with that same key.
                it.putExtra(NObj_ProductApp.class.getName(), product);
                startActivity(it);
            }
        });

        // Title clicks are handled by this activity's onClick.
        titleView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // The title starts as the current store's name; the first load runs with currentTab 0 and
        // pageNo 1.
        titleView.setText(MyApp.getUser().curStore().store_name);
        loadWarningData();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title) {
            MyApp.getUser().showStoreSelect(context, new User.SelectStoreInterface() {
                @Override
                public void BackStore(NObj_Store store, int index) {
                    // After a store is picked, the title is refreshed and the current tab reloads
                    // from page 1 for the new store.
                    titleView.setText(MyApp.getUser().curStore().store_name);
                    pageNo = 1;
                    loadWarningData();
                }
            }, 2, false);
        } else if (v.getId() == R.id.tv_title_right) {
            // The help text describes the first three tabs and notes that the threshold comes from
            // a value set in the cloud back office.
            new ShowTextDialog(this, "功能说明",
                    "1. 补货提醒：根据最近90天的动销率，计算出的当前库存销售天数，库存即将售空的商品列表\r\n" +
                    "2. 滞销提醒：根据最近90天的动销率，计算出当前库存销售天数，超过90天还无法售完的商品列表\r\n" +
                    "3. 库存预警：当前库存低于预设的商品库存预警值的商品列表，需到云后台设置【库存预警值】\r\n"
            ).show();
       }
    }

    /**
     * Paging state shared by all tabs; each tab change, pull-down or store change resets pageNo to
     * 1.
     */
    private int pageNo = 1, pageSize = 20;
    private void loadWarningData() {

        // The query carries the page number, the page size and the current store's id as sid.
        Obj_WarningQuery query = new Obj_WarningQuery();
        query.pageNo = pageNo;
        query.pageSize = pageSize;
        query.sid = MyApp.getUser().curStore().id;

        String api = "";
        if (currentTab == 0) {
            //补货提醒
            api = "business/alarm/queryStockWarningPage";
        } else if (currentTab == 1) {
            //滞销预警
            api = "business/alarm/querySaleWarningPage";
        } else if (currentTab == 2) {
            //库存预警
            api = "business/alarm/querySaleWarningSafePage";
        } else if (currentTab == 3) {
            api = "business/alarm/querySaleWarningTopSalePage";
        }

        // The response is parsed into NObj_PageStockOrSaleWarning for every tab. A response that
        // arrives after the tab changed is dropped, as it belongs to another tab's endpoint.
        final int tab = currentTab;
        MY_API.instance().post(context, api, query, NObj_PageStockOrSaleWarning.class,
                new VolleyFactory.BaseRequest() {
                    @Override
                    public void requestSucceed(int code, Object result) {
                        if (tab == currentTab)
                            onPageLoaded(code, (NObj_PageStockOrSaleWarning) result);
                    }

                    public void onPageLoaded(int code, NObj_PageStockOrSaleWarning data) {

                        // Page 1 replaces the tab's rows and later pages append them, except on
                        // the threshold tab, which always replaces.
                        if (pageNo == 1) {
                            if (currentTab == 0)
                                stockAdapter.setData(data.getAlarmPage().rows);
                            if (currentTab == 1)
                                saleAdapter.setData(data.getAlarmPage().rows);
                            if (currentTab == 2)
                                safeAdapter.setData(data.getAlarmPage().rows);
                            if (currentTab == 3)
                                topSaleAdapter.setData(data.getAlarmPage().rows);
                        } else {
                            if (currentTab == 0)
                                stockAdapter.addData(data.getAlarmPage().rows);
                            if (currentTab == 1)
                                saleAdapter.addData(data.getAlarmPage().rows);

                            if (currentTab == 2)
                                safeAdapter.setData(data.getAlarmPage().rows);

                            if (currentTab == 3)
                                topSaleAdapter.addData(data.getAlarmPage().rows);
                        }

                        // The summary line is rebuilt only on page 1; if page 1 has no rows, it is
                        // hidden for every tab.
                        if (pageNo == 1) {
                            if (data != null && data.getAlarmPage() != null && data.getAlarmPage().rows.size() > 0) {
                                if (currentTab == 0) {
                                    totalText.setVisibility(View.VISIBLE);
                                    // Html.fromHtml turns the font tags into coloured spans, so
                                    // counts such as 12 items and 3 zero-stock items appear as two
                                    // orange numbers inside the sentence.
                                    String text = "总计共有<font color='#ff9800'>" + data.getAlarmTotal().getProduct_item_num()
                                            + "</font>种商品预警，其中零库存的商品<font color='#ff9800'>" + data.getAlarmTotal().getZero_stock_num() + "</font>种";
                                    totalText.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
                                }

                                if (currentTab == 1) {
                                    totalText.setVisibility(View.VISIBLE);
                                    // The slow-seller summary shows the item count and the summed
                                    // stock cost in yuan, both in orange.
                                    String text = "总计共有<font color='#ff9800'>" + data.getAlarmTotal().getProduct_item_num()
                                            + "</font>种商品滞销，总成本为<font color='#ff9800'>" + data.getAlarmTotal().getSum_stock_money() + "</font>元";
                                    totalText.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
                                }
                            } else
                                totalText.setVisibility(View.GONE);
                        }
                        // Both indicators are stopped because the same handler serves pull-down
                        // and pull-up.
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }

                    @Override
                    public void requestFailed(int code, String errorInfo) {
                        // On failure the list is left unchanged and a load-more steps its page back,
                        // so the next pull asks for the same page again.
                        if (pageNo > 1)
                            pageNo--;
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }
                });
    }
}
