/*
 * Hosts the app's main tabbed screen: onCreate registers four tab activities under text tags, plus
 * a radio group whose buttons switch between them by tag. It then asks the server for version info
 * and starts push messaging. When the server's version code is higher than the installed one, an
 * upgrade dialog is shown; otherwise any push payload in the launch intent opens the news page or
 * an activity page. A static flag records whether the screen has resumed and is cleared on
 * destroy.
 */
package com.melvevo.mystore.function;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.baidu.android.pushservice.PushManager;
import com.melvevo.device.info.DeviceInfo;
import com.melvevo.util.AppInfo;
import com.melvevo.util.MetaDataUtil;
import com.melvevo.util.Logger;
import com.melvevo.common.StringUtil;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_Version;
import com.melvevo.mystore.comm.bean.Obj_UpgradeParam;
import com.melvevo.mystore.comm.dialog.UpgradeDialog;
import com.melvevo.mystore.function.activity.ActHome;
import com.melvevo.mystore.function.my.MyAct;
import com.melvevo.mystore.function.my.newsCenter.MyNewsAct;
import com.melvevo.mystore.function.myAccount.AccountHomeAct;
import com.melvevo.mystore.function.xy.ActXy;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页，框架页：
 */
public class MainAct extends TabActivity {

	private TabHost tabHost;
		
	private RadioGroup tabGroup;
	private RadioButton manageRadio;
	private Button activityButton;// 营销活动
	private RadioButton myRadio;
	private RadioButton xyRadio;
	/**
	 * Holds the radio id of the tab last chosen through the group listener; it stays 0 until a
	 * change is seen.
	 */
	private int checkedTabId=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_main);
		MyApp.activities.add(this);
		//获取TabHost类对象
		tabHost=this.getTabHost();    
		//这个也是一个类似的，先实例化Intent，然后再获取一个TabHost.TabSpec类对象，用之前获得的Intent作为内容。
		//MerchantAct:首页
		Intent merchantIntent= new Intent().setClass(this, MerchantAct.class);
		// Each tag given here must match the string passed to setCurrentTabByTag in the listener
		// below, or that switch finds no tab.
		TabHost.TabSpec merchantTab=tabHost.newTabSpec("商家").setIndicator("商家").setContent(merchantIntent);
		tabHost.addTab(merchantTab);

		Intent xyIntent= new Intent().setClass(this, ActXy.class);
		TabHost.TabSpec xyTab=tabHost.newTabSpec("学院").setIndicator("学院").setContent(xyIntent);
		tabHost.addTab(xyTab);
		//Account:账户
		Intent accountIntent= new Intent().setClass(this, AccountHomeAct.class);
		TabHost.TabSpec accountTab=tabHost.newTabSpec("账户").setIndicator("账户").setContent(accountIntent);
		tabHost.addTab(accountTab);

		//My:我
		Intent myIntent= new Intent().setClass(this, MyAct.class);
		TabHost.TabSpec myTab=tabHost.newTabSpec("我").setIndicator("我").setContent(myIntent);
		tabHost.addTab(myTab);
		
		tabGroup=(RadioGroup) findViewById(R.id.main_tab_group);
		// Each of the four radio ids maps to one tab tag; ids not listed leave the current tab
		// unchanged.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_manage:
					checkedTabId=R.id.rb_manage;
					tabHost.setCurrentTabByTag("商家");
					break;
				case R.id.rb_xy:
					checkedTabId=R.id.rb_xy;
					tabHost.setCurrentTabByTag("学院");
					break;
				case R.id.rb_zh:
					checkedTabId=R.id.rb_zh;
					tabHost.setCurrentTabByTag("账户");
					break;
				case R.id.rb_my:
					checkedTabId=R.id.rb_my;
					tabHost.setCurrentTabByTag("我");
					break;
				}
			}
		});
		
		manageRadio=(RadioButton) findViewById(R.id.rb_manage);
		activityButton = (Button)findViewById(R.id.rb_activity);
		// The activity button is hidden from the start, so its click handler below takes effect
		// only if the button is made visible again.
		activityButton.setVisibility(View.GONE);
		myRadio=(RadioButton) findViewById(R.id.rb_my);
		xyRadio=(RadioButton) findViewById(R.id.rb_xy);
		
		// Checking the first radio after the listener is attached fires the listener (unless the
		// layout already checks it), which shows the merchant tab and records rb_manage.
		manageRadio.setChecked(true);
		
		activityButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 进入 活动 页面
				Intent intent = new Intent(MainAct.this,ActHome.class);
				startActivity(intent);
			}			
		});
		// checkVersion only sends the request, so initPush runs right away without waiting for the
		// version reply.
		checkVersion();

		initPush();
	}

	private void checkVersion(){
		final Obj_UpgradeParam param=new Obj_UpgradeParam();
		// The request carries the installed version code, which the reply's v_code is compared
		// against below.
		param.sys_type=1;
		param.v_code= AppInfo.getVersionCode(this);
		param.channel_id=AppInfo.getChannelId(this);
		param.device_type= DeviceInfo.getInstance().getDeviceType();
		MY_API.instance().post(this,"version/findVersion", param,NObj_Version.class,new VolleyFactory.BaseRequest() {
			@Override
			public void requestSucceed(int requestCode, Object response) {
				handleVersion(requestCode, (NObj_Version)response);
			}
			public void handleVersion(int requestCode,NObj_Version version){
				// Example: installed code 5 against server v_code 6 shows the upgrade dialog and
				// skips push handling; 6 against 6 goes on to the push payload.
				if(AppInfo.getVersionCode(MainAct.this) < version.v_code){
					new UpgradeDialog(MainAct.this, version,new UpgradeDialog.OnStartDownLoadListener(){
						@Override
						public void onStart() {
							// Shown when the user starts the download from the upgrade dialog.
							new LoadingDialog(MainAct.this,false,"提示","下载中，请稍后...").show();
						}

					}).show();
				}else{
					//-------点推送处理开始----------
					Bundle bundle=getIntent().getBundleExtra("bundlePush");
					// Push taps reach this screen through a bundle extra named bundlePush; its
					// type string picks the target: "1" opens the news center, "11" opens an
					// activity page, and other values do nothing.
					if(bundle!=null){
						String type=bundle.getString("type");
						if("1".equals(type)){
							//推送消息
							Intent intent=new Intent(MainAct.this,MyNewsAct.class);
							startActivity(intent);
						}else if("11".equals(type)){
							//推送活动
							String act_id=bundle.getString("act_id");
							if(!StringUtil.isEmpty(act_id)){
								Intent intent = new Intent(MainAct.this,ActHome.class);
								// act_id arrives as text and is parsed to an int for the extra;
								// non-numeric text makes parseInt throw NumberFormatException.
								intent.putExtra("act_id", Integer.parseInt(act_id));
								startActivity(intent);
							}
						}
					}
					//-------点推送处理结束----------
				}
			}
			// Failures are ignored, so a failed version check also means the push payload is never
			// handled.
			@Override
			public void requestFailed(int requestCode, String message) {
			}			
		});
	}
	
	private void initPush(){
		// Push work starts with the api_key from the app's meta-data before the tag check, so it
		// runs even when no tag can be set.
		PushManager.startWork(getApplicationContext(),
				0,
				MetaDataUtil.getMetaValue(getApplicationContext(), "api_key"));
		
		//设置Tag
		if (StringUtil.isEmpty(MyApp.getUser().industry_tag)){
			Logger.log("Tag设置失败, Tag值为空 !!!!");
			return;
		}
		// Reached only with a non-empty industry tag, which is sent as a one-item tag list.
		List<String> tags=new ArrayList<String>();
		tags.add(MyApp.getUser().industry_tag);
		
		PushManager.setTags(this, tags);
	}

	/**
	 * Static, so it is shared across instances: it becomes true once any MainAct resumes and false
	 * again only in onDestroy, not in onPause.
	 */
	public static boolean resumed=false;
	
	@Override
	protected void onResume() {
		super.onResume();
		resumed=true;		
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		resumed=false;
	}
}
