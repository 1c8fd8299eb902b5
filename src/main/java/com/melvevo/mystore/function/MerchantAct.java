/*
 * Drives the store home screen: it shows sales totals, a stock summary, period totals and badges
 * for the current store, and routes shortcut taps to the business screens. Each onResume, store
 * switch or pull-down refresh calls refreshAll. refreshAll sends four independent requests keyed
 * by the current store id, and each reply fills its own views when it arrives. The chosen range in
 * beginDate and endDate starts at today in initData and is replaced by results from the date
 * selector or profit screen. Only the sales request and the intents that pass the range on read
 * it. Pressing back twice within two seconds exits the process.
 */
package com.melvevo.mystore.function;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.util.DateFormatUtil;
import com.melvevo.util.DayUtil;
import com.melvevo.util.LocalDataStore;
import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.DateSelectorDao;
import com.melvevo.mystore.comm.bean.NObj_HomePage;
import com.melvevo.mystore.comm.bean.NObj_SaleStatistics;
import com.melvevo.mystore.comm.bean.NObj_Store;
import com.melvevo.mystore.comm.bean.NObj_StoreStock;
import com.melvevo.mystore.comm.bean.User;
import com.melvevo.mystore.comm.bean.business.HomeSaleSrlReq;
import com.melvevo.mystore.function.business.businessProfit.ProfitAct;
import com.melvevo.mystore.function.business.businessProfit.StoreSaleSortAct;
import com.melvevo.mystore.function.business.check.CheckListAct;
import com.melvevo.mystore.function.business.creditManage.CreditManageAct;
import com.melvevo.mystore.function.business.depositManage.KeepGoodsAct;
import com.melvevo.mystore.function.business.goodsManage.ProductCategoryAct;
import com.melvevo.mystore.function.business.goodsWarehousing.StockInListAct;
import com.melvevo.mystore.function.business.orderOnline.OrderOnlineListAct;
import com.melvevo.mystore.function.business.stock.StockListAct;
import com.melvevo.mystore.function.business.stockWarning.WarningAct;
import com.melvevo.mystore.function.business.vipManage.VipListAct;
import com.melvevo.mystore.function.commAct.DateSelectorActivity;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.refresh.PullToRefreshView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页：
 */
public class MerchantAct extends BaseFrgAct {

	/**
	 * Flag for the double-back exit: it is set on the first back press and cleared by a timer two
	 * seconds later; being static, it is shared by all instances.
	 */
	private static Boolean exitPending=false;
	private LinearLayout summaryLayout=null;
	private TextView dateSelectText;
	private TextView totalOrderText;
	private TextView turnoverText;
	private TextView profitText;
	
	private TextView stockText;
	private TextView costText;
	private TextView totalDayText;
	private TextView preDayTotalText;
	private TextView totalWeekText;
	private TextView preWeekTotalText;
	private TextView totalMonthText;
	private TextView preMonthTotalText;
	
	private TextView shortcut1Text;
	private TextView shortcut2Text;
	private TextView shortcut3Text;
	private TextView shortcut4Text;
	private TextView shortcut5Text;
	private TextView shortcut6Text;
	private TextView shortcut7Text;
	private TextView shortcut8Text;
	private TextView shortcut9Text;
	
	private ImageView warningTipImage;
	private ImageView onlineOrderTipImage;
	
	/**
	 * Last sales statistics reply, kept so the profit screen can receive it as an extra; null
	 * until the first reply arrives.
	 */
	private NObj_SaleStatistics saleStatistics;
	/**
	 * Warning counts from the home page reply, forwarded to the warning screen; both are 0 until
	 * that reply arrives.
	 */
	private int stockWarnCount;
	private int saleWarnCount;
	private PullToRefreshView refreshView;

	@Override
	protected int getLayoutId() {
		return R.layout.act_merchant;
	}

	@Override
	protected void initViews() {
		// The title shows the current store name with a trailing arrow; a tap on it opens the
		// store picker in onClick.
		initTitle(false, "", R.mipmap.store_total_ico);
		titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow, 0);

		refreshView=(PullToRefreshView) findViewById(R.id.view_refresh);
		dateSelectText=(TextView) findViewById(R.id.tv_date_select);
		totalOrderText=(TextView) findViewById(R.id.tv_total_order);
		
		turnoverText=(TextView) findViewById(R.id.tv_turnover);
		profitText=(TextView) findViewById(R.id.tv_profit);
		summaryLayout=(LinearLayout) findViewById(R.id.ll_summary);
		
		stockText=(TextView) findViewById(R.id.tv_stock);
		costText=(TextView) findViewById(R.id.tv_cost);
		totalDayText=(TextView) findViewById(R.id.tv_total_day);
		preDayTotalText=(TextView) findViewById(R.id.tv_total_day_pre);
		totalWeekText=(TextView) findViewById(R.id.tv_total_week);
		preWeekTotalText=(TextView) findViewById(R.id.tv_total_week_pre);
		totalMonthText=(TextView) findViewById(R.id.tv_total_month);
		preMonthTotalText=(TextView) findViewById(R.id.tv_total_month_pre);
		
		shortcut1Text=(TextView) findViewById(R.id.tv_1);
		shortcut2Text=(TextView) findViewById(R.id.tv_2);
		shortcut3Text=(TextView) findViewById(R.id.tv_3);
		shortcut4Text=(TextView) findViewById(R.id.tv_4);
		shortcut5Text=(TextView) findViewById(R.id.tv_5);
		shortcut6Text=(TextView) findViewById(R.id.tv_6);
		shortcut7Text=(TextView) findViewById(R.id.tv_7);
		shortcut8Text=(TextView) findViewById(R.id.tv_8);
		shortcut9Text=(TextView) findViewById(R.id.tv_9);
		
		warningTipImage=(ImageView) findViewById(R.id.iv_tip);//商品预警上的红点
		onlineOrderTipImage=(ImageView) findViewById(R.id.iv_online_order_tip);
		
		// All listeners point to this activity's onClick, which dispatches on view id.
		titleView.setOnClickListener(this);
		dateSelectText.setOnClickListener(this);
		summaryLayout.setOnClickListener(this);
		
		shortcut1Text.setOnClickListener(this);
		shortcut2Text.setOnClickListener(this);
		shortcut3Text.setOnClickListener(this);
		shortcut4Text.setOnClickListener(this);
		shortcut5Text.setOnClickListener(this);
		shortcut6Text.setOnClickListener(this);
		shortcut7Text.setOnClickListener(this);
		shortcut8Text.setOnClickListener(this);
		shortcut9Text.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Both ends start at today's date, so the first statistics request covers today from
		// 00:00:00 to 23:59:59.
		beginDate=endDate= DateFormatUtil.getCurrentDate();
		dateSelectText.setText("今天");
		
		// Only the header refresh is used; the footer is turned off and hidden.
		refreshView.setRefreshFooterState(false);
		refreshView.setFooterViewVisibility(View.GONE);	
		
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener(){
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A pull-down reloads all four sections, but only the sales statistics callbacks
				// end the refresh animation.
				refreshAll();
			}			
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Android delivers onActivityResult before onResume, so a range just returned from the
		// date selector or profit screen is already in place for this refresh.
		titleView.setText(MyApp.getUser().curStore().store_name);
		refreshAll();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			// 切换店铺
			MyApp.getUser().showStoreSelect(context, new User.SelectStoreInterface() {

				// After a store is picked, the title is reset and all data is reloaded for the new
				// store.
				@Override
				public void BackStore(NObj_Store store, int siid) {
					titleView.setText(MyApp.getUser().curStore().store_name);
					refreshAll();
				}
			}, 2, false);
			break;
		case R.id.tv_date_select:
			// Request code 0x300 is matched in onActivityResult to take the chosen range.
			startActivityForResult(new Intent(context,DateSelectorActivity.class), 0x300);
			break;
		case R.id.ll_summary://营业毛利
			// The current range and its label are packed into a DateSelectorDao keyed by the class
			// name; onActivityResult reads results back under the same key.
			Intent intent = new Intent(context, ProfitAct.class);

			DateSelectorDao dateSelectorDao = new DateSelectorDao(beginDate,
					endDate, dateSelectText.getText().toString());

			intent.putExtra(DateSelectorDao.class.getName(),
					dateSelectorDao);

			intent.putExtra("SALESRLSTATISTICSDATA", saleStatistics);
			// Started with 0x200 so that a range chosen on the profit screen comes back to this
			// screen.
			startActivityForResult(intent, 0x200);
		break;
		// The red dot is cleared by storing today's date under warningtips; handleHomePage shows
		// it again only when that stored value is empty or not today.
		case R.id.tv_1://商品预警
			// 清除红点
			if (warningTipImage.getVisibility()== View.VISIBLE) {
				LocalDataStore.getInstance(context).putString("warningtips", DayUtil.getToday());
				warningTipImage.setVisibility(View.GONE);
			}
			Intent warningIntent = new Intent(context,WarningAct.class);
			warningIntent.putExtra("stock_warn_p_count", stockWarnCount);
			warningIntent.putExtra("sale_warn_p_count", saleWarnCount);
			startActivity(warningIntent);
			break;
		case R.id.tv_2://商品入库
			startActivity(new Intent(context,StockInListAct.class));
			break;
		case R.id.tv_3://门店盘点
			startActivity(new Intent(context, CheckListAct.class));
			break;
		case R.id.tv_4://商品分类管理
			startActivity(new Intent(context,ProductCategoryAct.class));
			break;
		case R.id.tv_5:
			startActivity(new Intent(context, StockListAct.class));
			break;
		case R.id.tv_6:
			startActivity(new Intent(context, VipListAct.class));
			break;
		case R.id.tv_7:// 网店订单
			startActivity(new Intent(context, OrderOnlineListAct.class));
			break;
		case R.id.tv_8:// 宝贝寄存
			startActivity(new Intent(context, KeepGoodsAct.class));
			break;
		case R.id.tv_9:// 授信管理
			startActivity(new Intent(context, CreditManageAct.class));
			break;
		// Opens the store sales ranking with the current range and its label.
		case R.id.ib_title_right:
			Intent sortIntent = new Intent(context, StoreSaleSortAct.class);

			DateSelectorDao sortDateSelectorDao = new DateSelectorDao(beginDate, endDate, dateSelectText.getText().toString());

			sortIntent.putExtra(DateSelectorDao.class.getName(), sortDateSelectorDao);

			startActivity(sortIntent);
			break;
		}
	}

	
	
	
	
	
	//-------------------------
	private void refreshAll(){
		// The four loads are sent one after another without waiting, so replies can arrive in any
		// order; each updates only its own views.
		loadNewOrderCount();
		loadSaleStatistics();
		loadStockSummary();
		loadHomePageInfo();
	}
	
	private void loadNewOrderCount(){
		Map<String,Object> param=new HashMap<String,Object>();
		// Every request uses the id of the store that is current at the moment it is sent.
		param.put("sid",MyApp.getUser().curStore().id);
		MY_API.instance().post(context,"business/OnlineOrderGetNewOrderCnt",param,Integer.class, new VolleyFactory.BaseRequest() {			
			@Override
			public void requestSucceed(int requestCode, Object response) {
				handleNewOrderCount(requestCode,(Integer)response);
			}
			
			public void handleNewOrderCount(int requestCode,Integer newOrderCount) {
				// Only requestCode 0 updates the badge; for example, a count of 3 shows the online
				// order dot and a count of 0 hides it.
				if(requestCode==0){
					if(newOrderCount>0){
						onlineOrderTipImage.setVisibility(View.VISIBLE);
					}else{
						onlineOrderTipImage.setVisibility(View.GONE);
					}
				}
			}		
			
			@Override
			public void requestFailed(int requestCode, String message) {
			}
		});
	}

	private void loadSaleStatistics() {
		HomeSaleSrlReq req=new HomeSaleSrlReq();
		// The range is widened to whole days; for a one-day range D, the request covers D 00:00:00
		// to D 23:59:59.
		req.queryBeginDate=beginDate+" 00:00:00";
		req.queryEndDate=endDate+" 23:59:59";
		req.sid=MyApp.getUser().curStore().id;
		
		MY_API.instance().post(context,"business/getSaleSrlStatisticsApp",req,NObj_SaleStatistics.class,new VolleyFactory.BaseRequest() {			
			@Override
			public void requestSucceed(int requestCode, Object response) {
				handleSaleStatistics(requestCode,(NObj_SaleStatistics)response);
			}
			
			public void handleSaleStatistics(int requestCode,NObj_SaleStatistics saleStatistics){
				// The reply is kept on the activity for the profit screen; real_money is shown as
				// sent, while the count and profit go through the formatters.
				MerchantAct.this.saleStatistics=saleStatistics;
					totalOrderText.setText(StringUtil.formatNumber(MerchantAct.this.saleStatistics.sale_count));
					turnoverText.setText(MerchantAct.this.saleStatistics.real_money);
					profitText.setText(StringUtil.formatMoney(MerchantAct.this.saleStatistics.profit_money));
				// This request's reply or failure is what ends the pull-to-refresh animation.
				refreshView.onHeaderRefreshComplete();
			}	
			
			@Override
			public void requestFailed(int requestCode, String message) {
				refreshView.onHeaderRefreshComplete();
			}
		});
	}
	
	/**
	 * 加载首页库存汇总数据
	 */
	private void loadStockSummary(){
		Map<String,Object> param=new HashMap<String,Object>();
		param.put("sid", MyApp.getUser().curStore().id);
		MY_API.instance().post(context,"business/getSummaryStoreStock",param,NObj_StoreStock.class, new VolleyFactory.BaseRequest() {			
			@Override
			public void requestSucceed(int requestCode, Object response) {
				handleStockSummary(requestCode,(NObj_StoreStock)response);
			}
			public void handleStockSummary(int requestCode,NObj_StoreStock stockSummary){
				// Stock quantity gets a " 件" suffix; the money and period totals are turned into
				// text by string concatenation.
				stockText.setText(StringUtil.formatNumber(stockSummary.stock_qty)+" 件");
				costText.setText(""+stockSummary.stock_money);
				totalDayText.setText(""+stockSummary.dayTotal);
				totalWeekText.setText(""+stockSummary.weekTotal);
				totalMonthText.setText(""+stockSummary.monthTotal);
			}					
			@Override
			public void requestFailed(int requestCode, String message) {
			}
		});
	}
	
	/**
	 * 加载首页统计信息（商品预警、昨日日报、上周日报、上月日报）
	 */
	private void loadHomePageInfo(){
		Map<String,Object> param=new HashMap<String,Object>();
		param.put("sid", MyApp.getUser().curStore().id);
		MY_API.instance().post(context,"business/getHomePageInfoApp",param,NObj_HomePage.class, new VolleyFactory.BaseRequest() {		
			@Override
			public void requestSucceed(int requestCode, Object response) {
				handleHomePage(requestCode,(NObj_HomePage)response);
			}
			
			public void handleHomePage(int requestCode,NObj_HomePage homePage){
				// Counts are kept for the warning screen intent; below, the dot is shown when
				// warningtips is empty or holds a day other than today, and is left as it is when
				// it equals today.
				stockWarnCount=homePage.stock_warn_p_count;
				saleWarnCount=homePage.sale_warn_p_count;
				
				//商品预警---
				if (TextUtils.isEmpty(LocalDataStore.getInstance(context).getString("warningtips"))) {
					warningTipImage.setVisibility(View.VISIBLE);
				} else if (!DayUtil.getToday().equals(LocalDataStore.getInstance(context).getString("warningtips"))) {
					warningTipImage.setVisibility(View.VISIBLE);
				}

				// Previous-period values are prefixed with the labels for yesterday, last week and
				// last month.
				preDayTotalText.setText("昨日 "+homePage.previousDayTotal);
				preWeekTotalText.setText("上周 "+homePage.previousWeekTotal);
				preMonthTotalText.setText("上月 "+homePage.previousMonthTotal);		
			}			
			// On failure, the views and warning counts keep their previous values.
			@Override
			public void requestFailed(int requestCode, String message) {
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 0x200:// 利润汇总
				// Result code 0x1 means a range was returned; any other code keeps the current
				// range. The refresh run by onResume then uses the new range.
				if (resultCode == 0x1) {
					DateSelectorDao dateSelectorDao = (DateSelectorDao) data.getSerializableExtra(DateSelectorDao.class.getName());
					beginDate = dateSelectorDao.startDate;
					endDate = dateSelectorDao.endDate;
					dateSelectText.setText(dateSelectorDao.dateStr);

					// Only the title is reset here; the data reload comes from onResume.
					titleView.setText(MyApp.getUser().curStore().store_name);

				}
				break;
			case 0x300:// 选择时间
				if (resultCode == 0x1) {
					DateSelectorDao dateSelectorDao = (DateSelectorDao) data.getSerializableExtra(DateSelectorDao.class.getName());

					beginDate = dateSelectorDao.startDate;
					endDate = dateSelectorDao.endDate;
					dateSelectText.setText(dateSelectorDao.dateStr);
				}
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First press: show a hint and arm a timer that clears the flag after 2000 ms, so a
			// second press within that window exits.
			if(exitPending==false){
				exitPending=true;
				ToastUtil.show(MerchantAct.this, "再按一次退出程序");
				Timer timer=new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						exitPending=false;
						// Cancelling the timer from inside its task ends the timer's thread after
						// this single run.
						timer.cancel();
					}
				},2000);
			}else{
				// A second press within the window finishes this screen and ends the whole process
				// with System.exit.
				finish();
				System.exit(0);
			}
			// Back is always consumed here, so the default back handling never runs.
			return true;
		}
		// Keys other than back go on to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
