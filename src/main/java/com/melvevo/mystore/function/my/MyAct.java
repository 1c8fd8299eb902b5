/*
 * The "me" page, which shows the logged-in user's name and phone and opens one screen per menu
 * row. initViews registers the activity as the click listener for every row. onClick maps each row
 * id to its target Activity. onResume refreshes the user fields each time the page comes back into
 * view.
 */
package com.melvevo.mystore.function.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.function.my.productTransfer.ProductTransferAct;
import com.melvevo.mystore.function.my.setting.SettingAct;
import com.melvevo.mystore.function.my.storeManage.StoreManageAct;
import com.melvevo.mystore.function.my.timescard.TimescardHomeAct;
import com.melvevo.mystore.function.my.vipValueCard.MyPrePaidAct;
import com.melvevo.mystore.function.myAccount.AccountCashAct;
import com.melvevo.mystore.function.myAccount.IncomeDetailAct;
import com.melvevo.mystore.function.myAccount.SpendingDetailAct;

/**
 * 我：用户信息和各功能入口（主页 TabHost 里的一页）
 */
public class MyAct extends BaseFrgAct {

    /**
     * Filled in onResume rather than initViews, so edits made on other screens show on return.
     */
    private TextView nameText;
    private TextView phoneText;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my;
    }

    @Override
    protected void initViews() {
        initTitle(false, "我");
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);

        // 功能入口：每行一个，新增入口时在布局和 onClick 里各加一处
        findViewById(R.id.tv_merchant_edit).setOnClickListener(this);
        findViewById(R.id.tv_store_manage).setOnClickListener(this);
        findViewById(R.id.tv_product_transfer).setOnClickListener(this);
        findViewById(R.id.tv_timescard).setOnClickListener(this);
        findViewById(R.id.tv_prepaid).setOnClickListener(this);
        findViewById(R.id.tv_account_cash).setOnClickListener(this);
        findViewById(R.id.tv_income_detail).setOnClickListener(this);
        findViewById(R.id.tv_spending_detail).setOnClickListener(this);
        findViewById(R.id.tv_setting).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the user that LoginAct stored in MyApp at login.
        nameText.setText(MyApp.getUser().name);
        phoneText.setText(MyApp.getUser().phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case starts a plain Intent with no extras, so any data the target needs it must
            // fetch itself.
            case R.id.tv_merchant_edit:// 商户资料
                startActivity(new Intent(context, MerchantEditAct.class));
                break;
            case R.id.tv_store_manage:// 门店管理
                startActivity(new Intent(context, StoreManageAct.class));
                break;
            case R.id.tv_product_transfer:// 门店调货
                startActivity(new Intent(context, ProductTransferAct.class));
                break;
            case R.id.tv_timescard:// 次卡
                startActivity(new Intent(context, TimescardHomeAct.class));
                break;
            case R.id.tv_prepaid:// 储值卡
                startActivity(new Intent(context, MyPrePaidAct.class));
                break;
            case R.id.tv_account_cash:// 提现
                startActivity(new Intent(context, AccountCashAct.class));
                break;
            case R.id.tv_income_detail:// 收入明细
                startActivity(new Intent(context, IncomeDetailAct.class));
                break;
            case R.id.tv_spending_detail:// 支出明细
                startActivity(new Intent(context, SpendingDetailAct.class));
                break;
            case R.id.tv_setting:// 设置
                startActivity(new Intent(context, SettingAct.class));
                break;
        }
    }
}
