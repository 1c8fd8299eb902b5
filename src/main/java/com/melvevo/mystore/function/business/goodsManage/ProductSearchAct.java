/*
 * Lets the user search the product list of one store and pick a product to hand back to the
 * caller. The caller supplies sid and cid as extras, and initData reads them and runs a first
 * search with an empty keyword. The button and the keyboard action rerun the same searchProduct.
 * Each search replaces the adapter's rows with the server's result. Tapping a row puts that
 * NObj_ProductApp in the result under "product" with RESULT_OK and closes the screen.
 */
package com.melvevo.mystore.function.business.goodsManage;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_PageProductApp;
import com.melvevo.mystore.comm.bean.NObj_ProductApp;
import com.melvevo.mystore.comm.bean.business.ProductQueryReq;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

/**
 * 商品搜索：在 sid 门店中按商品码或名称查询，点选的商品以 "product" 返回。
 */
public class ProductSearchAct extends BaseFrgAct {

    private EditText searchEdit;
    private Button searchButton;
    private ListView productListView;
    private ProductSearchAdapter adapter;

    /**
     * Both default to 0 when the starting Intent lacks the extra, and every query sends them
     * unchanged.
     */
    private int sid = 0;
    private int cid = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_product_search;
    }

    @Override
    protected void initViews() {
        initTitle(true, "商品搜索");
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchButton = (Button) findViewById(R.id.btn_search);
        productListView = (ListView) findViewById(R.id.lv_product);

        adapter = new ProductSearchAdapter(this);
        productListView.setAdapter(adapter);
        searchButton.setOnClickListener(this);
        // Any editor action, such as pressing search or done on the keyboard, triggers a search,
        // and returning true consumes the action.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchProduct();
                return true;
            }
        });
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes the adapter's current rows, which only a successful search
                // replaces, and always as a whole.
                data.putExtra("product", adapter.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // searchProduct uses the edit text and the adapter set in initViews, so this first search
        // relies on initViews having already run.
        sid = getIntent().getIntExtra("sid", 0);
        cid = getIntent().getIntExtra("cid", 0);
        searchProduct();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                searchProduct();
                break;
        }
    }

    /**
     * 商品资料搜索，关键字为空时列出门店的商品
     */
    private void searchProduct() {
        ProductQueryReq req = new ProductQueryReq();
        // Only the first page is requested, with at most 100 rows, and the screen has no paging.
        req.pageSize = 100;
        // Trimmed, so a keyword made only of spaces becomes empty, the case the method comment
        // describes.
        req.queryVal = searchEdit.getText().toString().trim();
        req.sid = sid;
        req.cid = cid;
        MY_API.instance().post(context, "business/queryProductInfoPage", req, NObj_PageProductApp.class, new VolleyFactory.BaseRequest<NObj_PageProductApp>() {
            @Override
            public void requestSucceed(int code, NObj_PageProductApp page) {
                // Cleared before the check, so a search with no match leaves an empty list instead
                // of the previous results.
                adapter.clearData();
                if (page == null || page.rows == null || page.rows.size() == 0) {
                    ToastUtil.show(context, "未找到相关商品");
                } else {
                    adapter.setData(page.rows);
                }
            }

            @Override
            public void requestFailed(int code, String msg) {
            }
        }, true);
    }

    private static class ProductSearchAdapter extends BaseListAdapter<NObj_ProductApp> {

        ProductSearchAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Each row view is inflated once and its three TextViews are cached in a
                // ViewHolder tag, so recycled views skip findViewById.
                convertView = mInflater.inflate(R.layout.item_product_search, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
                holder.codeView = (TextView) convertView.findViewById(R.id.tv_product_code);
                holder.stockView = (TextView) convertView.findViewById(R.id.tv_stock_qty);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NObj_ProductApp product = getItem(position);
            holder.nameView.setText(product.getProduct_name());
            holder.codeView.setText("商品码：" + product.getProduct_code());
            holder.stockView.setText("库存：" + product.getStock_qty());
            return convertView;
        }

        private static class ViewHolder {
            TextView nameView;
            TextView codeView;
            TextView stockView;
        }
    }
}
