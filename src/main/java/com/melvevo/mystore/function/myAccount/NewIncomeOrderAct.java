/*
 * Collects a payment amount and channel, checks the amount, and asks OnlinePayManager to create a
 * payment for one of two actions. With action 2, the returned QR code is shown by
 * PosOnlinePayShowQrcodeAct, started for result 272, and this form closes only when that screen
 * returns RESULT_OK. With action 3, a remote-pay link built from the order id is shared through
 * ShareHelper. Remote pay always goes out with payment type 2, whatever radio is checked.
 */
package com.melvevo.mystore.function.myAccount;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvevo.common.AmountInputFilter;
import com.melvevo.common.StringUtil;
import com.melvevo.common.SubmitHelper;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.pay.NObj_OnlinePayOrder;
import com.melvevo.mystore.comm.helper.ShareHelper;

import java.math.BigDecimal;

/**
 * 创建收款单
 */
public class NewIncomeOrderAct extends BaseFrgAct {

    private EditText amountEdit;
    private RadioButton alipayRadio, tenpayRadio;
    private Button f2fPayButton, remotePayButton;
    private TextView infoText;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pos_new_order;
    }

    @Override
    protected void initViews() {
        initTitle(true, "收款单");

        amountEdit = (EditText) findViewById(R.id.cet_amt);
        alipayRadio = (RadioButton) findViewById(R.id.rb_alipay);
        tenpayRadio = (RadioButton) findViewById(R.id.rb_tenpay);
        f2fPayButton = (Button) findViewById(R.id.btn_f2fpay);
        remotePayButton = (Button) findViewById(R.id.btn_remotepay);
        infoText = (TextView) findViewById(R.id.tv_info);

        InputFilter[] filters = {new AmountInputFilter(10)};
        amountEdit.setFilters(filters);

        f2fPayButton.setOnClickListener(this);
        remotePayButton.setOnClickListener(this);

        //初始内容
        infoText.setText("说明：1.远程付款目前只支持微信付款。");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_f2fpay:
                // Action 2 shows a QR code on this device and action 3 shares a remote-pay link.
                // The same value goes to startPay and is checked again in the callback.
                submitOrder(2);
                break;
            case R.id.btn_remotepay:
                submitOrder(3);
                break;
        }
    }

    private void submitOrder(final int action) {
        // Payment type defaults to 1. Because the tenpay radio is tested last, it wins if both
        // report checked.
        int payment = 1;
        if (alipayRadio.isChecked())
            payment = 1;
        if (tenpayRadio.isChecked())
            payment = 2;
        //如果是远程付款，则类型必须为微信
        if (action == 3) {
            payment = 2;
        }

        // startPay receives this raw text, not the rounded BigDecimal.
        final String amount = amountEdit.getText().toString();

        SubmitHelper.getInstance().beforeSubmit();

        //验证提交结果
        if (StringUtil.isEmpty(amount)) {
            ToastUtil.show(this, "请填写金额！");
            amountEdit.requestFocus();
            return;
        } else {
            try {
                // Unparseable text such as "." lands in the catch, and empty text in the first
                // branch, both with the same prompt. Rounding uses ROUND_CEILING to two places:
                // "0" stays 0.00 and is rejected, while "0.001" becomes 0.01 and passes, though
                // "0.001" itself is what gets sent.
                BigDecimal number = new BigDecimal(amount);
                number = number.setScale(2, BigDecimal.ROUND_CEILING);
                if (number.compareTo(new BigDecimal(0)) <= 0) {
                    ToastUtil.show(this, "请填写金额！");
                    amountEdit.requestFocus();
                    return;
                }
            } catch (Exception ex) {
                ToastUtil.show(this, "请填写金额！");
                amountEdit.requestFocus();
                return;
            }
        }


        // The callback captures action, so each reply is routed to the follow-up matching the
        // button pressed.
        OnlinePayManager.ScanPayCallback callback = new OnlinePayManager.ScanPayCallback() {
            @Override
            public void onSuccess(final NObj_OnlinePayOrder info) {

                if (action == 2) {

                    Intent intent = new Intent(NewIncomeOrderAct.this, PosOnlinePayShowQrcodeAct.class);
                    intent.putExtra("qr_code", info.qr_code);
                    // Request code 272 must match the case in onActivityResult for the form to
                    // close after payment.
                    startActivityForResult(intent, 272);
                } else if (action == 3) {
                    String remotePayUrl = "http://payapi.example/RemotePay?oid=" + info.id;
                    ShareHelper.shareWechatPayOrder(NewIncomeOrderAct.this, remotePayUrl);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.show(NewIncomeOrderAct.this, "获取支付二维码失败！");
            }
        };
        // Every invalid amount returns early above, so startPay is reached only with a positive
        // amount.
        OnlinePayManager.getInstance().startPay(this, payment, amount, "", callback, action);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as leaving the QR screen through its exit dialog without setting
        // a result, keeps the form open.
        switch (requestCode) {
            case 272:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
        }
    }
}
