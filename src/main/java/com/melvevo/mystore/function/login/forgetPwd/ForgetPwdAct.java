/*
 * Runs the first step of a password reset: the user picks a role, enters a phone number, asks for
 * an SMS code and then submits that code to be checked. initData builds two request models, and
 * the click handler fills them from the inputs. sendVerCode posts the phone and role, and
 * checkVerCode posts the phone and code. A VerCodeTimer locks the code button during a countdown,
 * and a failed send unlocks it early. Once the code passes, the checked model is handed to
 * ResetPwdAct and both models are rebuilt.
 */
package com.melvevo.mystore.function.login.forgetPwd;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_UserverCode;
import com.melvevo.mystore.comm.bean.Obj_BUserAppSms;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

public class ForgetPwdAct extends BaseFrgAct {

    private Button storeRoleButton;                 // 门店业务角色
    private Button bossRoleButton;                  // 老板角色
    private Button getVerCodeButton;                // 获取验证码按钮
    private Button nextStepButton;                  // 下一步按钮
    private EditText phoneEdit;                     // 手机号输入框
    private EditText verCodeEdit;                   // 验证码输入框
    private VerCodeTimer verCodeTimer;              // 获取验证码计时器

    /**
     * Created in initData and null until then. Its phone is set on each code request and its
     * userType by the role buttons, so it must exist before any click reaches onClick.
     */
    private Obj_BUserAppSms smsRequest;             // 短信验证模型
    /**
     * Also created in initData. It gets the phone and code only when "next step" passes both empty
     * checks, and it is the object passed on to ResetPwdAct.
     */
    private NObj_UserverCode verCodeRequest;        // 验证码验证模型
    @Override
    protected int getLayoutId() {
        return R.layout.act_forget_pwd;
    }

    @Override
    protected void initViews() {
        super.initTitle(true,"重置密码");
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verCodeEdit = (EditText) findViewById(R.id.et_verification_code);
        getVerCodeButton = (Button) findViewById(R.id.btn_get_verification_code);
        nextStepButton = (Button) findViewById(R.id.bt_next_step);
        bossRoleButton = (Button) findViewById(R.id.btn_boss_role);
        storeRoleButton = (Button) findViewById(R.id.btn_store_business_role);

        getVerCodeButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        bossRoleButton.setOnClickListener(this);
        storeRoleButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_get_verification_code:
                // The input is trimmed before the empty check, so a phone of only spaces counts as
                // empty and neither a request nor a countdown starts.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入手机号");
                } else {
                    smsRequest.phone = phoneEdit.getText().toString().trim();
                    sendVerCode();
                    // The button is locked before any reply arrives, so repeated taps cannot send
                    // several requests; requestFailed or the timer unlocks it again.
                    getVerCodeButton.setEnabled(false);
                    getVerCodeButton.setClickable(false);
                    // 120000 ms at 1000 ms ticks gives a two-minute countdown before the code can
                    // be requested again. A countdown still in its last seconds is stopped so its
                    // ticks and finish leave the new one alone.
                    if (verCodeTimer != null) {
                        verCodeTimer.cancel();
                    }
                    verCodeTimer = new VerCodeTimer(120000, 1000);
                    verCodeTimer.start();
                }
                break;
            case R.id.bt_next_step:
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入手机号");
                } else if (TextUtils.isEmpty(verCodeEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入验证码");
                } else {
                    verCodeRequest.phone = phoneEdit.getText().toString().trim();
                    verCodeRequest.verCode = verCodeEdit.getText().toString().trim();
                    checkVerCode();
                }
                break;
            case R.id.btn_boss_role:
                // Both icons are reset to the normal image before the chosen one is marked, so the
                // two buttons act as a radio pair. The boss button sets userType 2 and the store
                // button sets 4 in the SMS request.
                bossRoleButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_normal, 0, 0, 0);
                storeRoleButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_normal, 0, 0, 0);
                bossRoleButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_selected, 0, 0, 0);
                smsRequest.userType = 2;
                break;
            case R.id.btn_store_business_role:
                bossRoleButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_normal, 0, 0, 0);
                storeRoleButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_normal, 0, 0, 0);
                storeRoleButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_radio_selected, 0, 0, 0);
                smsRequest.userType = 4;
                break;
        }
    }

    @Override
    protected void initData() {
        // Drops any stored login user when the screen starts. checkVerCode calls this method again
        // after a passed check, which clears it once more.
        MyApp.clearUserInfo();

        smsRequest = new Obj_BUserAppSms();
        // userType defaults to 2, the same value the boss button sets. smsType 2 is set on both
        // models.
        smsRequest.smsType = 2;
        smsRequest.smsCheckType = 1;
        smsRequest.userType = 2;

        verCodeRequest = new NObj_UserverCode();
        verCodeRequest.smsType = 2;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps pending ticks from touching the button of a destroyed screen.
        if (verCodeTimer != null) {
            verCodeTimer.cancel();
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendVerCode() {
        MY_API.instance().post(context, "verification/sendVerCode", smsRequest, NObj_UserverCode.class, new VolleyFactory.BaseRequest<NObj_UserverCode>() {
            @Override
            public void requestSucceed(int errCode, NObj_UserverCode beans) {
                handleSendSucceed(errCode, beans);
            }

            public void handleSendSucceed(int errCode, NObj_UserverCode beans) {


            }

            @Override
            public void requestFailed(int result, String text) {
                // On failure the countdown is cancelled and the button restored at once, with the
                // server's text shown, so the user can retry without waiting out the two minutes.
                if (verCodeTimer != null) {
                    verCodeTimer.cancel();
                }
                getVerCodeButton.setEnabled(true);
                getVerCodeButton.setClickable(true);
                getVerCodeButton.setText("获取验证码");
                ToastUtil.show(context, text);
            }
        }, true);
    }

    /**
     * 验证短信验证码
     */
    private void checkVerCode() {
        MY_API.instance().post(context, "verification/checkVerCode", verCodeRequest, Object.class, new VolleyFactory.BaseRequest<Object>() {
            @Override
            public void requestSucceed(int errCode, Object beans) {
                // Only errCode 0 counts as a passed code. Any other value keeps the user here with
                // a toast, and a request failure shows the server's text in requestFailed instead.
                if (errCode == 0) {
                    Intent intent = new Intent(ForgetPwdAct.this, ResetPwdAct.class);
                    // The model is keyed by its class name, the same key ResetPwdAct reads back
                    // with getSerializableExtra.
                    intent.putExtra(NObj_UserverCode.class.getName(), verCodeRequest);
                    startActivity(intent);
                    // This replaces both request models with fresh defaults, keeping the role the
                    // radio icons show, so a return to this screen starts a new request.
                    int userType = smsRequest.userType;
                    initData();
                    smsRequest.userType = userType;
                } else {
                    ToastUtil.show(context, "验证码验证不通过");
                }
            }

            @Override
            public void requestFailed(int result, String text) {
                ToastUtil.show(context, text);
            }
        }, true);
    }

    /**
     * 验证码计时器类
     */
    class VerCodeTimer extends CountDownTimer {

        /**
         * Starts at the full duration and drops by 1000 per tick; it drives the label in place of
         * the value CountDownTimer passes in.
         */
        private long remainingMillis;

        public VerCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.remainingMillis = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick subtracts a fixed 1000 rather than reading millisUntilFinished, so the label
            // counts ticks. The first tick shows (119).
            remainingMillis -= 1000;
            // The label is written only while the whole seconds left are zero or more.
            if(remainingMillis / 1000 >= 0){
                getVerCodeButton.setText("(" + (remainingMillis / 1000)  + ")秒后，重新获取");
            }
            // Fewer than 2 whole seconds first occurs after 119 ticks, when remainingMillis is
            // 1000. The "(1)" just written is then replaced and the button unlocked, one tick
            // before onFinish would do it.
            if (remainingMillis / 1000 < 2) {
                getVerCodeButton.setEnabled(true);
                getVerCodeButton.setClickable(true);
                getVerCodeButton.setText("获取验证码");
            }
        }

        /**
         * Re-enables the button when the timer ends, also when a dropped tick kept onTick from it.
         */
        @Override
        public void onFinish() {
            getVerCodeButton.setEnabled(true);
            getVerCodeButton.setClickable(true);
            getVerCodeButton.setText("获取验证码");
        }
    }
}
