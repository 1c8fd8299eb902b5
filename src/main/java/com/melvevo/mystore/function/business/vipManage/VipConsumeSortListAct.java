/*
 * Shows member consumption in two tabs that share one date range. One tab is a ranking that can be
 * sorted by spending or by score, in either direction; the other is a paged product-warning list
 * with pull-to-refresh. The tab listener swaps which container is visible, records the active tab
 * in sortType and loads that tab's data. The sort headers change consumeSort and sortAscending,
 * redraw their arrows and reload the ranking, and loadVipList turns those flags into request
 * codes. The date picker returns through onActivityResult, which updates the inherited beginDate
 * and endDate and reloads only the active tab.
 */
package com.melvevo.mystore.function.business.vipManage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melvevo.util.entity.TabEntity;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.DateSelectorDao;
import com.melvevo.mystore.comm.bean.NObj_VipGoodsDigestivePage;
import com.melvevo.mystore.comm.bean.Obj_VipListRep;
import com.melvevo.mystore.function.business.vipManage.adapter.ProductWarningAdapter;
import com.melvevo.mystore.function.business.vipManage.adapter.VipListAdapter;
import com.melvevo.mystore.function.commAct.DateSelectorActivity;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会员消费概况：消费排名与消化排名
 */
public class VipConsumeSortListAct extends BaseFrgAct {
    private ListView vipListView;
    private CommonTabLayout tabLayout;
    /**
     * One tab is made per title in this order, so position 0 is the ranking and 1 the warning
     * list, as onTabSelect expects.
     */
    private String[] tabTitles = {"消费排名", "消化排名"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * 0 while the ranking is shown, 1 for the warning list; onActivityResult uses it to choose
     * which list to reload after a date change.
     */
    private int sortType = 0;

    private LinearLayout sortLayout;
    private TextView dateSelectText;
    private TextView consumeText;
    private TextView scoreText;
    /**
     * True when ranking by spending, false when ranking by score; together with sortAscending it
     * gives the four orders sent in loadVipList.
     */
    private boolean consumeSort;
    private boolean sortAscending;
    private VipListAdapter vipAdapter;

    private PullToRefreshView refreshView;
    private ListView useListView;
    private ProductWarningAdapter useAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_vip_filter;
    }

    @Override
    protected void initViews() {
        initTitle(true, "会员消费概况");

        tabLayout = (CommonTabLayout) findViewById(R.id.vip_filter_list_title);
        for (int i = 0; i < tabTitles.length; i++)
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int pos) {
                if (pos == 0) {
                    // The visibility check makes selecting the tab already shown do nothing, so it
                    // does not reload.
                    if (sortLayout.getVisibility() == View.GONE) {
                        sortType = 0;
                        sortLayout.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                        loadVipList();
                    }
                } else if (pos == 1) {
                    if (refreshView.getVisibility() == View.GONE) {
                        sortType = 1;
                        refreshView.setVisibility(View.VISIBLE);
                        sortLayout.setVisibility(View.GONE);
                        // Entering the warning tab always starts again at page 1, so handlePage
                        // replaces any rows loaded before.
                        pageNo = 1;
                        loadProductWarning();
                    }
                }
            }

            @Override
            public void onTabReselect(int pos) {

            }
        });

        sortLayout = (LinearLayout) findViewById(R.id.vip_consume_sort_layout);
        dateSelectText = (TextView) findViewById(R.id.tv_date_select);
        consumeText = (TextView) findViewById(R.id.tv_consume);
        scoreText = (TextView) findViewById(R.id.tv_score);
        vipListView = (ListView) findViewById(R.id.lv_vip);

        dateSelectText.setOnClickListener(this);
        consumeText.setOnClickListener(this);
        scoreText.setOnClickListener(this);
        vipAdapter = new VipListAdapter(context);
        vipListView.setAdapter(vipAdapter);

        refreshView = (PullToRefreshView) findViewById(R.id.view_refresh);
        useListView = (ListView) findViewById(R.id.lv_vip_use);
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down resets to page 1, which makes handlePage replace the rows instead of
                // appending.
                pageNo = 1;
                loadProductWarning();
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Pull-up moves pageNo forward before loading, and handlePage appends that page's
                // rows.
                pageNo++;
                loadProductWarning();
            }
        });
        useAdapter = new ProductWarningAdapter(context);
        useListView.setAdapter(useAdapter);
    }

    @Override
    protected void initData() {
        // The ranking opens sorted by spending, highest first.
        sortType = 0;
        consumeSort = true;
        sortAscending = false;
        loadVipList();

        // Paging is set after the first ranking request because that request does not use it; it
        // only has to be ready before the warning tab loads.
        pageNo = 1;
        pageSize = 20;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date_select:
                Intent intent = new Intent(context, DateSelectorActivity.class);
                // Request code 257 ties this launch to the branch in onActivityResult that reads
                // the chosen range.
                startActivityForResult(intent, 257);
                break;
            case R.id.tv_consume:
                // Tapping the active header flips the direction; tapping the other one switches to
                // it, starts descending and clears the old header's arrow and highlight. Example:
                // from spending descending, a tap on spending gives spending ascending, and a tap
                // on score then gives score descending.
                if (consumeSort) {
                    if (sortAscending) {
                        sortAscending = false;
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_down_orange);
                        // setCompoundDrawables draws nothing unless the drawable has bounds, so
                        // they are set to its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        consumeText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        sortAscending = true;
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_up_orange);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        consumeText.setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    consumeSort = true;
                    sortAscending = false;
                    Drawable consumeDrawable = getResources().getDrawable(R.mipmap.icon_arrow_down_orange);
                    consumeDrawable.setBounds(0, 0, consumeDrawable.getMinimumWidth(), consumeDrawable.getMinimumHeight());
                    consumeText.setCompoundDrawables(null, null, consumeDrawable, null);
                    consumeText.setTextColor(getResources().getColor(R.color.bg_title));

                    scoreText.setCompoundDrawables(null, null, null, null);
                    scoreText.setTextColor(getResources().getColor(R.color.color_text));
                }
                loadVipList();
                break;
            case R.id.tv_score:
                // Mirrors the spending header with the roles swapped; consumeSort false means the
                // ranking is by score.
                if (!consumeSort) {
                    if (sortAscending) {
                        sortAscending = false;
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_down_orange);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        scoreText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        sortAscending = true;
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_up_orange);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        scoreText.setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    consumeSort = false;
                    sortAscending = false;
                    Drawable scoreDrawable = getResources().getDrawable(R.mipmap.icon_arrow_down_orange);
                    scoreDrawable.setBounds(0, 0, scoreDrawable.getMinimumWidth(), scoreDrawable.getMinimumHeight());
                    scoreText.setCompoundDrawables(null, null, scoreDrawable, null);
                    scoreText.setTextColor(getResources().getColor(R.color.bg_title));

                    consumeText.setCompoundDrawables(null, null, null, null);
                    consumeText.setTextColor(getResources().getColor(R.color.color_text));
                }
                loadVipList();
                break;
        }
    }

    private void loadVipList() {
        HashMap<String, String> map = new HashMap<>();
        // Worked values: spending descending sends condition=1 and is_up=1, spending ascending
        // sends condition=1 and is_up=2, and score descending sends condition=2 and is_up=1. The
        // date keys carry the range last returned by the picker, or the inherited starting values
        // before any pick.
        map.put("condition", consumeSort ? "1" : "2");
        map.put("is_up", sortAscending ? "2" : "1");
        map.put("queryBeginDate", beginDate);
        map.put("queryEndDate", endDate);
        MY_API.instance().post(context, "business/vip/queryVipListByUidForApp", map, Obj_VipListRep.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int what, Object result) {
                handleVipList(what, (Obj_VipListRep) result);
            }

            @Override
            public void requestFailed(int what, String errMessage) {
            }

            public void handleVipList(int what, Obj_VipListRep vipList) {
                // The whole response object goes to the adapter in one setData call.
                vipAdapter.setData(vipList);
            }
        }, true);
    }

    private void loadProductWarning() {
        HashMap<String, String> map = new HashMap<>();
        // Page number and size are sent as strings because the request map holds only strings.
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        map.put("queryBeginDate", beginDate);
        map.put("queryEndDate", endDate);
        MY_API.instance().post(context, "business/vip/queryVipProductWarningByPage", map, NObj_VipGoodsDigestivePage.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int what, Object result) {
                handlePage(what, (NObj_VipGoodsDigestivePage) result);
            }

            @Override
            public void requestFailed(int what, String errMessage) {
                // A failed load-more steps its page back, so the next pull asks for the same page.
                if (pageNo > 1)
                    pageNo--;
                // Both refresh indicators are stopped whichever gesture started the load, so
                // neither one is left spinning.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            public void handlePage(int what, NObj_VipGoodsDigestivePage page) {
                // Page 1 replaces the list and later pages append to it; a header refresh, a tab
                // switch or a new date range each reset pageNo to 1 first.
                if (pageNo == 1) {
                    useAdapter.setData(page.rows);
                } else {
                    useAdapter.addData(page.rows);
                }
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data leaves the range and both lists unchanged.
        if (data != null) {
            switch (requestCode) {
                case 257:
                    DateSelectorDao dateSelector = (DateSelectorDao) data.getSerializableExtra(DateSelectorDao.class.getName());
                    // The range is stored in the shared fields, so both tabs use it from now on.
                    // Only the visible tab reloads here; the other uses the new range on its next
                    // load.
                    beginDate = dateSelector.startDate;
                    endDate = dateSelector.endDate;
                    dateSelectText.setText(dateSelector.dateStr);
                    if (sortType == 0) {
                        loadVipList();
                    } else {
                        // The warning list restarts at page 1 so rows for the new range replace
                        // the old ones.
                        pageNo = 1;
                        loadProductWarning();
                    }
                    break;
            }
        }
    }
}
