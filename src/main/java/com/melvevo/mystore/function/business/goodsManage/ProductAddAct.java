/*
 * Creates a product for a store from a form. The code and store id may come in as extras. Saving
 * posts the form to the server, and only a successful reply finishes the screen, returning the
 * code in the result. On a failed reply the form stays open with what was typed.
 */
package com.melvevo.mystore.function.business.goodsManage;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增商品：商品码由调用方以 "code" 带入，保存成功后以 "code" 返回。
 */
public class ProductAddAct extends BaseFrgAct {

    private EditText codeEdit;
    private EditText nameEdit;
    private EditText priceEdit;
    private EditText stockPriceEdit;
    private Button okButton;

    /**
     * The store the product is saved under, set in initData.
     */
    private int sid = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_product_add;
    }

    @Override
    protected void initViews() {
        initTitle(true, "新增商品");
        codeEdit = (EditText) findViewById(R.id.et_code);
        nameEdit = (EditText) findViewById(R.id.et_name);
        priceEdit = (EditText) findViewById(R.id.et_price);
        stockPriceEdit = (EditText) findViewById(R.id.et_stock_price);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String code = getIntent().getStringExtra("code");
        // A missing code extra leaves the field empty. The code saved is read from the field at
        // save time, not from the extra.
        codeEdit.setText(code == null ? "" : code);
        // If the caller passes no sid, the id of the user's current store is used.
        sid = getIntent().getIntExtra("sid", MyApp.getUser().curStore().id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                saveProduct();
                break;
        }
    }

    private void saveProduct() {
        // Declared final so the success callback returns the same code that was sent.
        final String code = codeEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        String stockPrice = stockPriceEdit.getText().toString().trim();
        // Only the name is required; the code and prices may be blank.
        if (StringUtil.isEmpty(name)) {
            ToastUtil.show(context, "请输入商品名称");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("sid", sid);
        param.put("product_code", code);
        param.put("product_name", name);
        // Blank prices are sent as the string "0.00"; typed text such as "12.5" is sent as typed,
        // without parsing.
        param.put("sale_price", StringUtil.isEmpty(price) ? "0.00" : price);
        param.put("buying_price", StringUtil.isEmpty(stockPrice) ? "0.00" : stockPrice);
        MY_API.instance().post(context, "business/saveOrModifyProductInfo", param, Object.class, new VolleyFactory.BaseRequest<Object>() {
            @Override
            public void requestSucceed(int resultCode, Object result) {
                ToastUtil.show(context, "商品新增成功");
                Intent data = new Intent();
                // The code is returned under the same key it came in on.
                data.putExtra("code", code);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void requestFailed(int resultCode, String msg) {
            }
        }, true);
    }
}
