/*
 * Runs the second step of the password reset: it takes the verified phone-and-code model from
 * ForgetPwdAct, adds a new password typed twice, and posts it to "business/foagetPassword".
 * initData must have read the model before a submit, since onClick writes the password into it. On
 * success it returns to LoginAct, and on a rejected reply the user stays here.
 */
package com.melvevo.mystore.function.login.forgetPwd;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvevo.util.PasswordUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_UserverCode;
import com.melvevo.mystore.function.login.LoginAct;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

public class ResetPwdAct extends BaseFrgAct {
    private EditText newPwdEdit;                // 新密码输入框
    private EditText confirmPwdEdit;            // 确认密码输入框
    private Button submitButton;                // 提交按钮

    /**
     * Null if the screen opens without an extra under NObj_UserverCode's class name, since
     * getSerializableExtra returns null for a missing key.
     */
    private NObj_UserverCode userCodeRequest;   // 上一步验证通过的验证码模型
    @Override
    protected int getLayoutId() {
        return R.layout.act_reset_pwd;
    }

    @Override
    protected void initViews() {
        super.initTitle(true,"重置密码");
        newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.et_confirm_pwd);
        submitButton = (Button) findViewById(R.id.bt_submit);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                // Checks run in order and stop at the first failure: empty new password,
                // PasswordUtil rejection (the field's hint is shown as the rule), empty
                // confirmation, then mismatch. Both values are trimmed before comparing, so "abc1
                // " and "abc1" match, and the trimmed value is the one sent.
                if(TextUtils.isEmpty(newPwdEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入新密码");
                } else if(!PasswordUtil.isValid(newPwdEdit.getText().toString().trim())){
                    ToastUtil.show(context, newPwdEdit.getHint().toString());
                } else if(TextUtils.isEmpty(confirmPwdEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入确认密码");
                } else if (!newPwdEdit.getText().toString().trim().equals(confirmPwdEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "两次输入的密码不一致");
                } else {
                    userCodeRequest.password = newPwdEdit.getText().toString().trim();
                    resetPassword();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        userCodeRequest = (NObj_UserverCode) getIntent().getSerializableExtra(NObj_UserverCode.class.getName());
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        MY_API.instance().post(context, "business/foagetPassword", userCodeRequest, Object.class, new VolleyFactory.BaseRequest<Object>() {
            @Override
            public void requestSucceed(int errCode, Object beans) {
                // Only errCode 0 is success. Any other value shows a generic failure and stays on
                // this screen.
                if(errCode == 0) {
                    ToastUtil.show(ResetPwdAct.this, "密码重置成功，请登录");
                    Intent intent = new Intent(ResetPwdAct.this, LoginAct.class);
                    // With CLEAR_TOP, if a LoginAct is already in the task, the screens above it,
                    // these reset screens among them, are closed and the user lands on LoginAct;
                    // otherwise a new LoginAct starts on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    ToastUtil.show(context, "密码重置失败");
                }
            }

            @Override
            public void requestFailed(int result, String text) {
                ToastUtil.show(context, text);
            }
        }, true);
    }
}
