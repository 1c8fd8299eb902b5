/*
 * Shows the stored-value card summary and links to its two detail lists. initData posts once to
 * cardMoneyTotal, and a successful reply fills five text views with formatted amounts. The two
 * rows share this activity's onClick, which opens RechargeDetailsAct or ConsumptionDetailsAct.
 */
package com.melvevo.mystore.function.my.vipValueCard;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.business.CreditCardMoney;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

public class MyPrePaidAct extends BaseFrgAct {

    private TextView totalText;
    private TextView creditText;
    private TextView giftText;
    private TextView balanceText;
    private TextView usedText;
    private LinearLayout rechargeDetailsLayout;
    private LinearLayout consumptionDetailsLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.act_account_paid;
    }

    @Override
    protected void initViews() {
        initTitle(true, "储值卡");

        totalText = (TextView) findViewById(R.id.tv_total);
        creditText = (TextView) findViewById(R.id.tv_credit);
        giftText = (TextView) findViewById(R.id.tv_gift_amount);
        balanceText = (TextView) findViewById(R.id.tv_non_consumption);
        usedText = (TextView) findViewById(R.id.tv_his_consumption);
        rechargeDetailsLayout = (LinearLayout) findViewById(R.id.ll_recharge_details);
        consumptionDetailsLayout = (LinearLayout) findViewById(R.id.ll_consumption_details);

        // Passing this makes the onClick below handle both rows.
        rechargeDetailsLayout.setOnClickListener(this);
        consumptionDetailsLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Amounts are loaded only from initData here, so they are not reloaded when coming back
        // from a detail screen.
        loadCardMoney();
    }


    private void loadCardMoney() {

        // An empty string is sent as the request body, because the totals need no parameters.
        MY_API.instance().post(context, "business/vip/cardMoneyTotal", "", CreditCardMoney.class, new VolleyFactory.BaseRequest<CreditCardMoney>() {

            @Override
            public void requestSucceed(int code, CreditCardMoney response) {
                showMoney(code, response);
            }

            public void showMoney(int code, CreditCardMoney response) {
                // The field-to-view mapping: total_money to total, real_money to credit,
                // give_money to gift, balance_money to the unconsumed view and used_money to the
                // consumed view.
                totalText.setText(StringUtil.formatMoney(response.total_money));
                creditText.setText(StringUtil.formatMoney(response.real_money));
                giftText.setText(StringUtil.formatMoney(response.give_money));
                balanceText.setText(StringUtil.formatMoney(response.balance_money));
                usedText.setText(StringUtil.formatMoney(response.used_money));
            }

            // On failure the text views keep whatever the layout shows.
            @Override
            public void requestFailed(int code, String error) {
            }
        }, true);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Ids other than the two rows fall through and do nothing.
        switch (view.getId()) {
            case R.id.ll_recharge_details:
                intent = new Intent(context, RechargeDetailsAct.class);
                startActivity(intent);
                break;
            case R.id.ll_consumption_details:
                intent = new Intent(context, ConsumptionDetailsAct.class);
                startActivity(intent);
                break;
        }
    }


}
