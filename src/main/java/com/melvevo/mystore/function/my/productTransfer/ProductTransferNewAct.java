/*
 * Entry screen for adding products to the shared ProductTransferCart by code. A code from the
 * on-screen keypad, the keyboard's Enter key or the scan screen goes through submitCode, which
 * requires at least five characters. queryProduct then searches within the store given by the sid
 * extra: one hit is added directly, several open a pick list, and none offers to create the
 * product. fillFromProduct builds a line with quantity "1", adds it to the cart and keeps it in
 * transfer. saveTransferQty later writes the typed quantity into that same object when the user
 * moves on, scans or leaves, and the result always carries status 0.
 */
package com.melvevo.mystore.function.my.productTransfer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevo.util.ActivityHolder;
import com.melvevo.util.KeyboardUtil;
import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_PageProductApp;
import com.melvevo.mystore.comm.bean.NObj_ProductApp;
import com.melvevo.mystore.comm.bean.business.ProductQueryReq;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;
import com.melvevo.mystore.comm.dialog.ListDialogG;
import com.melvevo.mystore.function.business.goodsManage.ProductAddAct;
import com.melvevo.mystore.function.business.goodsManage.ProductScanAct;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.calculator.CalculatorView;

/**
 * 商品调货处理界面
 * 
 */
public class ProductTransferNewAct extends BaseFrgAct implements View.OnClickListener {

	private TextView 		productCodeView, qtyView, productNameView;
	private TextView 		stockQtyView,codeScanView;
	private CalculatorView 	calculatorView;
	private Button 			nextButton;

	/**
	 * Id of the field that keypad keys go into. fieldClickListener sets it, and it stays 0 until a
	 * field is clicked.
	 */
	private int   selectedViewId = 0;
	/**
	 * The line on screen, which is the same object held in the cart, so saving a quantity into it
	 * updates the cart. resetForm sets it to null.
	 */
	private ObjBProductStoreTransfer transfer = null;
	
	private int sid = 0;
	/**
	 * Gives exactly one of the two fields the red underline and makes it the keypad target. Other
	 * code calls performClick on a field to move the keypad there.
	 */
	private View.OnClickListener fieldClickListener = new View.OnClickListener(){
		@Override public void onClick(View v) {
			//先默认所有输入控件背景为非选中状态
			productCodeView.setBackgroundResource(R.drawable.comm_bottom_border_bg);
			qtyView.setBackgroundResource(R.drawable.comm_bottom_border_bg);
			
			selectedViewId = v.getId();
			if(productCodeView.getId() == selectedViewId){
				productCodeView.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
			}
			if(qtyView.getId() == selectedViewId){
				qtyView.setBackgroundResource(R.drawable.comm_red_bottom_border_bg);
			}
		}
	};

	@Override protected int getLayoutId() {
		return R.layout.act_product_transfer_check;
	}

	@Override protected void initViews() {
		// Registers this screen with ActivityHolder; finish clears the entry again.
		ActivityHolder.set(this);
		initTitle(true, "添加调货商品","结束");
		titleRightView.setOnClickListener(this);

		productNameView = (TextView) findViewById(R.id.tv_product_name);
		codeScanView = (TextView) findViewById(R.id.tv_code_scan);
		calculatorView = (CalculatorView) findViewById(R.id.view_calculator);
		nextButton = (Button) findViewById(R.id.btn_next);
		productCodeView = (TextView) findViewById(R.id.et_product_code);
		qtyView = (TextView) findViewById(R.id.et_transfer_qty);
		stockQtyView = (TextView) findViewById(R.id.tv_stock_qty);
		
		productCodeView.setOnClickListener(fieldClickListener);
		qtyView.setOnClickListener(fieldClickListener);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The save must come before resetForm, because resetForm nulls transfer and
				// empties the quantity field that saveTransferQty reads.
				if(transfer!=null)saveTransferQty(transfer);
				resetForm();
				productCodeView.performClick();
			}
		});

		codeScanView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if(transfer!=null)saveTransferQty(transfer);
				resetForm();
				Intent intent = new Intent(context,ProductScanAct.class);
				intent.putExtra("scanMode", 0);
				// Request code 272 is matched in onActivityResult to take the scanned code.
				startActivityForResult(intent, 272);
			}
		});

		calculatorView.init();
		calculatorView.setCalculatorClickListner(new CalculatorView.OnCalculatorClickListener() {
			@Override public void onKeyClick(String buttonText) {
				try {

					// Digits go to whichever field is selected. Quantity keys pass through
					// appendQuantity, which keeps at most three decimals and a value no larger
					// than 1,000,000.
					if(productCodeView.getId() == selectedViewId){
						productCodeView.setText(productCodeView.getText() + buttonText);
					}else if(qtyView.getId() == selectedViewId){
						appendQuantity(qtyView, buttonText, 4);
					}

				}catch (Exception e) {}
			}
			@Override public void onClearClick() {
				try {
					if(productCodeView.getId() == selectedViewId){
						// Clearing while the code field is selected resets the form without
						// saveTransferQty, so the cart keeps the line's earlier quantity, not the
						// one just typed.
						resetForm();
					}
					if(qtyView.getId() == selectedViewId){
						qtyView.setText("");
					}
				}catch (Exception e) {}
			}
			@Override public void onOkClick() {
				submitCurrentCode();
			}
		});
		calculatorView.setOperateEnable(false);
		calculatorView.setPointVisible(true);

		productCodeView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String code = productCodeView.getText().toString();
				if(!TextUtils.isEmpty(code)){
					productCodeView.setText(code);
					submitCode(code);
				}
				// Returning true consumes every editor action, including one with an empty code.
				return true;
			}
		});
		// Starts with the code field focused and selected and the soft keyboard hidden, so input
		// comes from the on-screen keypad.
		productCodeView.requestFocus();
		KeyboardUtil.hideSoftInput(productCodeView);
		productCodeView.performClick();
	}

	private void submitCurrentCode(){
		// Submits only while the code field is selected; with the quantity field selected, OK and
		// Enter do nothing.
		if(productCodeView.getId() == selectedViewId){
			String code = productCodeView.getText().toString();
			if(!TextUtils.isEmpty(code)){
				submitCode(code);
			}
		}
	}

	// 清空输入框，商品码输入框获得焦点
	private void resetForm() {
		// selectedViewId is left unchanged here, so callers that want the code field selected
		// click it afterwards.
		productCodeView.requestFocus();
		productNameView.setText("");
		qtyView.setText("");
		productCodeView.setText("");
		stockQtyView.setText("");
		transfer = null;
	}

	/** 商品数量控件 相关输入 */
	private boolean appendQuantity(TextView tv, String buttonText, int defaultDecimalPlaces) {
		// Appends one key to a quantity field and returns false when the key is refused. For
		// example, with defaultDecimalPlaces 4, "12.345" has its dot at index 2 = 6 - 4, so a
		// fourth decimal is refused. A leading or second "." is also refused.
		//输入框最大数字 不能大于一百万
		float maxNum = 1000000f; 
		//已经输入的数量 (先去掉左右空格)
		String quantity = tv.getText().toString().trim();

		StringBuilder strNum = new StringBuilder();
		strNum.append(quantity);

		//输入小数点且已经有小数点或者无文本时，直接返回
		if(".".equals(buttonText) && (quantity.length()==0 || quantity.contains(".")))return false;

		//有小数点且小数点出现在倒数第N位时，直接返回
		if(quantity.indexOf(".") > 0 && quantity.indexOf(".")==(quantity.length() - defaultDecimalPlaces))return false;

		// The limit is checked on the whole new text; for example, "99999" plus "9" gives 999999
		// and is accepted, but a further "9" would give 9999999 and is refused.
		strNum.append(buttonText);

		//大于最大数直接返回
		if(Double.parseDouble(strNum.toString())>maxNum)return false;
		
		tv.setText(strNum.toString());
		return true;
	}

	@Override protected void initData() {
		String title = getIntent().getStringExtra("title");
		// Defaults to 0 when the extra is missing. queryProduct sends it as the store to search
		// in.
		sid = getIntent().getIntExtra("sid", 0);
		if(!StringUtil.isEmpty(title)){
			titleView.setText(title);
		}
	}

	private void showTransfer(ObjBProductStoreTransfer transfer){
		if(transfer!=null){
			productCodeView.setText(transfer.product_code);
			productNameView.setText(transfer.product_name);
			// The quantity field shows the line's stock_qty, which is "1" for a freshly added
			// line, and the stock view shows before_stock_qty_from.
			qtyView.setText(transfer.stock_qty);
			stockQtyView.setText(transfer.before_stock_qty_from);
		}
	}
	private void saveTransferQty(ObjBProductStoreTransfer transfer){
		if(transfer!=null){
			// Marks the line as checked and stores the typed text as its quantity; an empty field
			// is stored as "0.000".
			transfer.local_is_check = true;
			String num = qtyView.getText().toString();
			transfer.stock_qty     = StringUtil.isEmpty(num)?"0.000":num;
			
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		//从扫描页面选择并返回商品码
		case 272:
			if (resultCode == RESULT_OK) {
				String code = data.getStringExtra("code").trim();
				if (!TextUtils.isEmpty(code)) {
					productCodeView.setText(code);
					if (!TextUtils.isEmpty(code)) {
						submitCode(code);
					}
				}
			}
			break;
		//新增商品成功，并返回商品码
		case 273:
			if (resultCode == RESULT_OK) {
				// After the add-product screen returns, this screen is registered with
				// ActivityHolder again, and the new code is looked up so that the product joins
				// the cart.
				ActivityHolder.set(this);
				String code = data.getStringExtra("code");
				if (!TextUtils.isEmpty(code)) {
					submitCode(code);
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_right:
			// The title action and the back button both end through finishWithStatus(0), which
			// saves the current line first.
			finishWithStatus(0);
			break;
		case R.id.ib_back:
			finishWithStatus(0);
			break;
		}
	}

	/**
	 * Consumes Back and Enter, and leaves other keys (volume) to the system. Back goes through
	 * finishWithStatus, so the current quantity is saved first.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithStatus(0);
		} else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
			// 回车键：提交当前输入的商品码
			submitCurrentCode();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	private void finishWithStatus(int status) {
		// Saves before the result is built, so the line on screen keeps its typed quantity in the
		// cart.
		if(transfer!=null)saveTransferQty(transfer);
		Intent data = new Intent();
		data.putExtra("status", status);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Clears the ActivityHolder entry that initViews set.
		ActivityHolder.clear();
	}
	
	/**
	 * 提交商品码或商品名，通过商品码或名称，获取可能的商品信息。
	 * @param code
	 * 		商品码或名称     
	 */
	public void submitCode(String code) {
		try {
			// Codes shorter than five characters never reach the server; for example, "1234" only
			// shows a toast. Any exception here is swallowed.
			if (code.length() < 5) {
				ToastUtil.show(context, "请至少输入5位以上条码");
			}else {
				queryProduct(code);
			}
		} catch (Exception e) {
		}
	}


	private void addToCartAndShow(){
		// 将当前数据添加到全局单据中
		ProductTransferCart.getInstance().addProduct(transfer);
		showTransfer(transfer);
		qtyView.performClick();
	}

	private void fillFromProduct(NObj_ProductApp product) {
		transfer = new ObjBProductStoreTransfer();
		transfer.id        = 0;
		transfer.pid              = product.getId(); 
		transfer.product_name     = product.getProduct_name();
		transfer.product_code     = product.getProduct_code();
		transfer.stock_qty        = "1";
		// Both before-stock fields are filled from the same product stock value.
		transfer.before_stock_qty_from  = product.getStock_qty();
		transfer.before_stock_qty_to    = product.getStock_qty();
		addToCartAndShow();
		//让数量输入框获得焦点
		qtyView.performClick();
	}
	
	/**
	 * 商品资料搜索
	 * @param code 商品码或名称
	 */
	private void queryProduct(final String code) {
		ProductQueryReq req = new ProductQueryReq();
		// Asks for one page of up to 100 matches; the query value may be a product code or a name.
		req.pageSize = 100;
		req.queryVal = code;
		req.sid      = sid;//查询指定门店下的商品
		MY_API.instance().post(context, "business/queryProductInfoPage", req, NObj_PageProductApp.class, new VolleyFactory.BaseRequest() {
			@Override public void requestSucceed(int requestId, Object obj) {
				NObj_PageProductApp page = (NObj_PageProductApp) obj;
				showPage(requestId, page);
			}
			// A failed request is ignored and the form stays as it was.
			@Override public void requestFailed(int requestId, String s) {}

			public void showPage(int requestId, NObj_PageProductApp page) {
				// A null page or one with no rows leads to the create-product offer, with the code
				// carried along.
				if (page == null || page.rows.size() == 0) {
					//搜不到相关产品时，提示新增产品，并将码自动带到新增页
					confirmAddProduct(code);
				} else {
					// 搜索到单个产品时，直接添加到列表中
					if(page.rows.size()==1){
						fillFromProduct(page.rows.get(0));
					}else{
						// 搜索到多个相同码的产品时，列表提示供操作员选择
						new ListDialogG<NObj_ProductApp>(context,page.rows,new ListDialogG.OnOkClickListener(){
							@Override public void onItemClick(Object obj) {
								fillFromProduct((NObj_ProductApp)obj);
							}}).show();
					}
				}
			}
		}, true);
	}
	
	private void confirmAddProduct(final String code){
		ConfirmDialog cd = new ConfirmDialog(context, "此商品码不在系统中，是否新增该商品?", new BaseDialog.ConfirmCallback(){
			@Override public void onOkClick() {
				Intent in = new Intent(context, ProductAddAct.class);
				in.putExtra("code", code);
				in.putExtra("editMode", false);
				// Request code 273 makes onActivityResult look up the code that the add screen
				// returns.
				startActivityForResult(in, 273);
			}
			@Override public void onCancelClick() {}
		});
		cd.show();
	}
}
