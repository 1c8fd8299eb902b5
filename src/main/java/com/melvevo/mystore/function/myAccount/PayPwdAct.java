/*
 * Sets the payment password in two requests: one asks the server to text a verification code to
 * the logged-in user's phone, the other sends the new password together with that code. The phone
 * field is filled from the current user and locked. The send-code button is disabled while
 * CodeCountDownTimer counts down 120 seconds, and a successful password change cancels that timer
 * before closing the screen. Input checks run in order and stop at the first empty or mismatched
 * field.
 */
package com.melvevo.mystore.function.myAccount;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.PayPwdBean;
import com.melvevo.mystore.comm.bean.QueryCheckCodeBean;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

public class PayPwdAct extends BaseFrgAct {

    private EditText newPwdEdit, confirmPwdEdit, phoneEdit, codeEdit;
    private Button sendCodeButton, okButton;
    private CodeCountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay_pwd;
    }

    @Override
    protected void initViews() {
        initTitle(true, "支付密码");

        newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.et_confirm_pwd);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_checkcode);
        sendCodeButton = (Button) findViewById(R.id.btn_checkcode);
        okButton = (Button) findViewById(R.id.btn_ok);

        sendCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Disabled so the code is sent to the account's own number. The empty-phone checks below
        // still catch a user with no phone on record.
        phoneEdit.setText(MyApp.getUser().phone);
        phoneEdit.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_checkcode://发送短信
                if (StringUtil.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "输入手机号");
                    return;
                }
                QueryCheckCodeBean codeBean = new QueryCheckCodeBean();
                // The password request below sends the same userType 2 and smsType "8" as this
                // one.
                codeBean.userType = 2;
                codeBean.smsType = "8";
                codeBean.phone = phoneEdit.getText().toString().trim();
                MY_API.instance().post(context, "account/sendChangePayPasswordSms", codeBean, String.class, new VolleyFactory.BaseRequest() {
                    @Override
                    public void requestSucceed(int action, Object result) {
                        handleSendCodeResult(action, (String) result);
                    }

                    @Override
                    public void requestFailed(int action, String code) {
                        // Restores the button so the user can ask again after a failed send; the
                        // failure code is shown as the message.
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setClickable(true);
                        sendCodeButton.setText("获取验证码");
                        ToastUtil.show(context, code);
                    }

                    public void handleSendCodeResult(int action, String result) {
                        // Only a successful send locks the button. The timer's onTick unlocks it
                        // near the end of the 120-second countdown.
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setClickable(false);
                        countDownTimer = new CodeCountDownTimer(120 * 1000, 1 * 1000);
                        countDownTimer.start();
                    }
                });
                break;
            case R.id.btn_ok://确定
                if (StringUtil.isEmpty(newPwdEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "输入支付密码");
                    return;
                }
                if (StringUtil.isEmpty(confirmPwdEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "输入确认密码");
                    return;
                }
                // Both values are trimmed, so "1234 " and "1234" count as the same password.
                if (!newPwdEdit.getText().toString().trim().equals(confirmPwdEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "两次密码不一致");
                    return;
                }
                if (StringUtil.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "输入手机号");
                    return;
                }
                if (StringUtil.isEmpty(codeEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "输入验证码");
                    return;
                }
                PayPwdBean payPwdBean = new PayPwdBean();
                payPwdBean.userType = 2;
                payPwdBean.smsType = "8";
                payPwdBean.phone = phoneEdit.getText().toString().trim();
                payPwdBean.verCode = codeEdit.getText().toString().trim();
                // The confirm field is used, which equals the new-password field after the check
                // above. The value is passed through StringUtil.encodePassword before being sent.
                payPwdBean.payPassword = StringUtil.encodePassword(confirmPwdEdit.getText().toString().trim());
                MY_API.instance().post(context, "account/modifyPayPassword", payPwdBean, String.class, new VolleyFactory.BaseRequest() {
                    @Override
                    public void requestSucceed(int action, Object result) {
                        handleModifyResult(action, (String) result);
                    }

                    @Override
                    public void requestFailed(int action, String code) {
                        ToastUtil.show(context, code);
                    }

                    public void handleModifyResult(int action, final String result) {
                        // countDownTimer is null when no code was sent successfully on this
                        // screen. Otherwise, cancelling stops further ticks from touching the
                        // button after finish.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        ToastUtil.show(context, "设置成功");
                        finish();
                    }
                }, true);
                break;
        }
    }

    /**
     * 内部类CodeCountDownTimer
     */
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * Tracks remaining time itself, dropping 1000 ms per tick, rather than reading
         * millisUntilFinished.
         */
        private long total;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            total = millisInFuture;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Trace: total starts at 120000, so the first tick shows "(119)秒后，重新获取". Once total
            // reaches 1000 the count is 1, below 2, so the button is re-enabled and its original
            // text overwrites the countdown just written. Because total stays a multiple of 1000,
            // the check below skips the label only after total goes negative.
            total = total - 1 * 1000;
            if (total / 1000 >= 0)
                sendCodeButton.setText("(" + total / 1000 + ")秒后，重新获取");
            if (total / 1000 < 2) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setClickable(true);
                sendCodeButton.setText("获取验证码");
            }
        }
    }

}
