/*
 * Lets the user pick a sending store and a receiving store, then opens the cart screen. Each store
 * field fetches the store list from the server on every tap, leaves out the store of the logged-in
 * user, and shows a searchable picker whose choice fills that field. OK checks that both stores
 * are chosen and differ, puts them into the ProductTransferCart singleton and starts
 * ProductTransferCartAct. This screen closes itself only when that screen returns status 1.
 */
package com.melvevo.mystore.function.my.productTransfer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_Store;
import com.melvevo.mystore.comm.bean.NObj_StoreList;
import com.melvevo.mystore.comm.dialog.SearchListDialog;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

import java.util.ArrayList;

/**
 * 新增调货：选择出货门店与收货门店
 * 
 */
public class ProductTransferNewOptionAct extends BaseFrgAct implements View.OnClickListener {
	private Button 		   okButton;
	private TextView       storeFromView,storeToView;
	/**
	 * Both stay null until chosen in a picker; the OK handler checks them before going on.
	 */
	private NObj_Store     fromStore = null,toStore = null;
	
	@Override protected int getLayoutId() {
		return R.layout.dialog_product_transfer_option;
	}
	
	@Override protected void initViews() {
		initTitle(true, "新增调货");
		
		storeFromView = (TextView) findViewById(R.id.tv_store_name_from);
		storeToView   = (TextView) findViewById(R.id.tv_store_name_to);
		okButton      = (Button)   findViewById(R.id.btn_ok);
	}

	@Override protected void initData() {
		storeFromView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// The request body is an empty string, and the list is fetched again on every tap.
				MY_API.instance().post(context, "business/getStoreListsByParams", "", NObj_StoreList.class, new VolleyFactory.BaseRequest(){
					@Override public void requestSucceed(int requestId, Object obj) {
						NObj_StoreList rows = (NObj_StoreList) obj;
						showStores(requestId, rows);
					}
					// A failed request is ignored, so no picker appears.
					@Override public void requestFailed(int requestId, String s) {}
					
					public void showStores(int requestId, NObj_StoreList rows) {
						// A null or empty result shows no picker and no message.
						if(rows==null||rows.size()<=0)return;
						ArrayList<NObj_Store> stores = new ArrayList<NObj_Store>();
						for (NObj_Store store : rows) {
							// Leaves out the store whose id equals the logged-in user's sid, so
							// that store cannot be picked on either side here.
							if(store.id!=MyApp.getUser().sid)
								stores.add(store);
						}
						new SearchListDialog<NObj_Store>(context, stores,new SearchListDialog.OnOkClickListener(){
							@Override public void onItemClick(Object obj) {
								fromStore = (NObj_Store)obj;
								if(fromStore!=null)storeFromView.setText(fromStore.store_name);
							}
						}).show();
					}
				}, true);
			}
		});
		
		storeToView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				MY_API.instance().post(context, "business/getStoreListsByParams", "", NObj_StoreList.class, new VolleyFactory.BaseRequest(){
					@Override public void requestSucceed(int requestId, Object obj) {
						NObj_StoreList rows = (NObj_StoreList) obj;
						showStores(requestId, rows);
					}
					@Override public void requestFailed(int requestId, String s) {}
					
					public void showStores(int requestId, NObj_StoreList rows) {
						if(rows==null||rows.size()<=0)return;
						ArrayList<NObj_Store> stores = new ArrayList<NObj_Store>();
						for (NObj_Store store : rows) {
							// Same filter as for the sending store.
							if(store.id!=MyApp.getUser().sid)
								stores.add(store);
						}
						
						new SearchListDialog<NObj_Store>(context, stores,new SearchListDialog.OnOkClickListener(){
							@Override public void onItemClick(Object obj) {
								toStore = (NObj_Store)obj;
								if(toStore!=null)storeToView.setText(toStore.store_name);
							}
						}).show();
					}
				}, true);
			}
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				if(fromStore==null){
					ToastUtil.show(context, "请先选择出货门店");
				}else if(toStore==null){
					ToastUtil.show(context, "请先选择收货门店");
				}else if(fromStore.id==toStore.id){
					ToastUtil.show(context, "出货与收货门店不能相同");
		        }else{
		        	Intent intent = new Intent(context, ProductTransferCartAct.class);
		        	// The intent carries no extras, so the chosen stores reach the next screen
		        	// only through the singleton.
		        	ProductTransferCart.getInstance().setFromStore(fromStore);
		        	ProductTransferCart.getInstance().setToStore(toStore);
		    		startActivityForResult(intent, 291);
		        }
			}
		});
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 291:
			if(resultCode==RESULT_OK){
				// Missing data counts as status 0. Any status other than 1 keeps this screen open
				// so the stores can be changed.
				int status = data!=null?data.getIntExtra("status", 0):0;
				if(status==1){
					super.finish();
				}
			}
			break;
		}
	}
}
