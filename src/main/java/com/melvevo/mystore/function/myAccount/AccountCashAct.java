/*
 * Lets the user withdraw money from the account balance. initData requests the cash info for
 * userType 2. On success it fills in the bank line, available balance and fee, and keeps the
 * response in cashInfo. On failure codes 101 to 105 it shows a dialog whose buttons close the
 * screen, first opening the auth screen for 101 or the pay-password screen for 103. The amount
 * field is limited to two decimal places by amountFilter, and the OK button checks the stored
 * balance and the typed amount, asks for the pay password in a ConfirmPayDialog, then posts the
 * withdrawal and closes the screen when it succeeds.
 */
package com.melvevo.mystore.function.myAccount;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog.ConfirmCallback;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.CashInfoBean;
import com.melvevo.mystore.comm.bean.ReqCashBean;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;
import com.melvevo.mystore.comm.dialog.ConfirmPayDialog;
import com.melvevo.mystore.comm.helper.BankLogoHelper;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
public class AccountCashAct extends BaseFrgAct {
    /**
     * Set only when the cash-info request succeeds. onClick reads its balance, so the button
     * does nothing until that response has arrived.
     */
    private CashInfoBean cashInfo;
    private EditText amountEdit;
    private TextView bankText;
    private TextView balanceText;
    private TextView feeText;
    private Button okButton;

    @Override
    protected int getLayoutId() {
        return R.layout.act_account_cash;
    }


    @Override
    protected void initViews() {
        initTitle(true, "提现");
        bankText = (TextView) findViewById(R.id.tv_bank);
        balanceText = (TextView) findViewById(R.id.tv_cash);
        feeText = (TextView) findViewById(R.id.tv_cash_extra);
        amountEdit = (EditText) findViewById(R.id.et_cash);

        okButton = (Button) findViewById(R.id.btn_ok);

        // The activity handles the click in onClick, which does nothing until cashInfo has been
        // set by the info request.
        okButton.setOnClickListener(this);

        // setFilters replaces any filters already on the field, so this is the only filter applied
        // to typed or pasted text.
        amountEdit.setFilters(new InputFilter[]{
                amountFilter
        });
    }

    // 金额最多保留两位小数
    private InputFilter amountFilter = new InputFilter() {
        // Returning null keeps the input as typed; returning a subsequence puts that text in place
        // of the input.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A deletion arrives as an empty source, so returning null lets it through unchanged.
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            // Only input after the first dot is trimmed; the digits after that dot decide how
            // much of the new input is dropped.
            String[] splitArray = dValue.split("\\.");
            // A value with no dot, or one ending in a dot such as "12.", splits into a single part
            // because split drops trailing empty strings, so nothing is trimmed.
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                // diff is the number of digits already after the dot minus one. For dest "12.34"
                // and a typed "5" after the dot, dotValue is "34" and diff is 1, so the "5" is cut
                // to an empty sequence and a third decimal is refused. For dest "12.3", diff is 0
                // and a typed "4" is accepted.
                int diff = dotValue.length() + 1 - 2;
                // Text inserted at or before the dot is never trimmed, so digits can still be
                // added to the integer part of "12.34".
                if (diff > 0 && dstart > dValue.indexOf(".")) {
                    // Math.max keeps the end from falling below start when more characters must be
                    // dropped than the source holds.
                    return source.subSequence(start, Math.max(start, end - diff));
                }
            }
            return null;
        }
    };

    @Override
    protected void initData() {
        Map<String, Object> map = new HashMap<>();
        // userType 2 is sent here and again in the withdrawal request built in onClick.
        map.put("userType", 2);
        MY_API.instance().post(context, "account/manualCashtransferShow", map, CashInfoBean.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int stateCode, Object response) {
                showCashInfo(stateCode, (CashInfoBean) response);
            }

            public void showCashInfo(int stateCode, CashInfoBean bean) {
                // Stored before the views are filled so that onClick can check the balance.
                cashInfo = bean;
                // Shows the bank name followed by the last four characters of the account number
                // in full-width parentheses; for an account ending in 1234, the text is the bank
                // name then （1234）.
                bankText.setText(bean.bYeepayRegistInfo.bank + "（" + bean.bYeepayRegistInfo.bankaccountnumber.substring(bean.bYeepayRegistInfo.bankaccountnumber.length() - 4, bean.bYeepayRegistInfo.bankaccountnumber.length()) + "）");
                // A resource id of 0 from BankLogoHelper means there is no logo, and no drawable
                // is set on the text here.
                int logoResId = BankLogoHelper.getBankLogo(bean.bYeepayRegistInfo.bankcode);
                if (logoResId != 0) {
                    Drawable drawable = getResources().getDrawable(logoResId);
                    //setCompoundDrawables 要求先设置 Drawable 的边界
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    bankText.setCompoundDrawables(drawable, null, null, null);
                }
                // available_money and userBearCashFee are shown as the server sent them, each with
                // a ￥ prefix.
                balanceText.setText(StringUtil.buildLabelText(context, "可提现余额：", "￥" + bean.bAccountInfo.available_money));
                feeText.setText("手续费：￥" + bean.userBearCashFee);
            }

            @Override
            public void requestFailed(int stateCode, String responseString) {
                // Each code from 101 to 105 has its own dialog, and both buttons of every dialog
                // end in finish(). Any other failure code shows nothing.
                if (stateCode == 101) {
                    // For 101, the OK button opens AccountAuthAct before this screen closes.
                    new ConfirmDialog(context, "提示", "您的账户还未认证，不能提现", "去认证", new ConfirmCallback() {
                        @Override
                        public void onOkClick() {
                            startActivity(new Intent(context, AccountAuthAct.class));
                            finish();
                        }

                        @Override
                        public void onCancelClick() {
                            finish();
                        }
                    }, false).show();
                }
                if (stateCode == 102) {
                    new ConfirmDialog(context, "提示", "您的账户认证正在审核中，不能提现", "确认", new ConfirmCallback() {
                        @Override
                        public void onOkClick() {
                            finish();
                        }

                        @Override
                        public void onCancelClick() {
                            finish();
                        }
                    }, false).show();
                }
                if (stateCode == 103) {
                    // For 103, the OK button opens PayPwdAct so that a pay password can be set
                    // first.
                    new ConfirmDialog(context, "提示", "为保证您的账户安全，请先设置支付密码", "去设置", new ConfirmCallback() {
                        @Override
                        public void onOkClick() {
                            startActivity(new Intent(context, PayPwdAct.class));
                            finish();
                        }

                        @Override
                        public void onCancelClick() {
                            finish();
                        }
                    }, false).show();
                }
                if (stateCode == 104) {
                    new ConfirmDialog(context, "提示", "每天只能提现一次，明天再来提现吧", "确认", new ConfirmCallback() {
                        @Override
                        public void onOkClick() {
                            finish();
                        }

                        @Override
                        public void onCancelClick() {
                            finish();
                        }
                    }, false).show();
                }
                if (stateCode == 105) {
                    new ConfirmDialog(context, "提示", "您的账户认证有误，请重新修改认证", "确认", new ConfirmCallback() {
                        @Override
                        public void onOkClick() {
                            finish();
                        }

                        @Override
                        public void onCancelClick() {
                            finish();
                        }
                    }, false).show();
                }
            }
        }, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // cashInfo stays null until the info request succeeds, so taps before then are
                // ignored.
                if (cashInfo == null) {
                    return;
                }
                // available_money is a string and is parsed here and again below, so a balance
                // such as "0.00" also counts as zero.
                if (Double.parseDouble(cashInfo.bAccountInfo.available_money) == 0) {
                    ToastUtil.show(context, "您的可用余额为0，无法进行提现");
                    return;
                }
                if (StringUtil.isEmpty(amountEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入提现金额");
                    return;
                }
                final double amount = StringUtil.toDouble(amountEdit.getText().toString().trim());
                // An amount equal to 0 is refused with the same message as an empty field.
                if (amount == 0) {
                    ToastUtil.show(context, "请输入提现金额");
                    return;
                }
                // An amount equal to the balance passes; only a larger amount is refused.
                if (amount > Double.parseDouble(cashInfo.bAccountInfo.available_money)) {
                    ToastUtil.show(context, "可用金额不足");
                    return;
                }
                // amount is final so that the dialog callback can still use it after onClick
                // returns.
                ConfirmPayDialog dia = new ConfirmPayDialog(context, 1, "", new ConfirmPayDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick(String payPwd, String reason) {
                        ReqCashBean bean = new ReqCashBean();
                        bean.userType = 2;
                        // The double is turned into text by concatenation, so 12.5 is sent as
                        // "12.5" and 12 as "12.0".
                        bean.amount = amount + "";
                        // The pay password goes through StringUtil.encodePassword before it is put
                        // into the request.
                        bean.payPassword = StringUtil.encodePassword(payPwd);
                        // The response string is passed on but not read; the screen closes only on
                        // success.
                        MY_API.instance().post(context, "account/manualCashTransfer", bean, String.class, new VolleyFactory.BaseRequest() {
                            @Override
                            public void requestSucceed(int stateCode, Object response) {
                                showSubmitSuccess(stateCode, (String) response);
                            }

                            public void showSubmitSuccess(int stateCode, String bean) {
                                ToastUtil.show(context, "您的提现申请已经提交，预计24小时内到账，请耐心等待");
                                finish();
                            }

                            @Override
                            public void requestFailed(int stateCode, String responseString) {

                            }
                        }, true);

                    }

                    @Override
                    public void onCancelClick() {

                    }
                }, true);

                dia.show();
                break;
        }
    }
}
