/*
 * Login screen that checks that a phone and a password were entered and sends them to the login
 * endpoint. On success it stores the returned User in MyApp and opens the main screen. A link
 * opens the forgotten-password screen. Validation runs in onClick before any request, so login
 * only ever gets non-empty, trimmed values.
 */
package com.melvevo.mystore.function.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.User;
import com.melvevo.mystore.comm.bean.business.LoginReq;
import com.melvevo.mystore.function.MainAct;
import com.melvevo.mystore.function.login.forgetPwd.ForgetPwdAct;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.BaseUrl;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

/**
 * 登录
 */
public class LoginAct extends BaseFrgAct {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView forgetPwdText;

    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void initViews() {
        // false shows the title without the back button that other screens use.
        initTitle(false, "登录");
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);

        loginButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String phone = phoneEdit.getText().toString().trim();
                // Trimmed like the phone, so leading or trailing spaces are never part of the
                // password sent.
                String pwd = passwordEdit.getText().toString().trim();
                // The phone is checked first, so with both fields empty only the phone message
                // appears.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(context, "请输入手机号");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.show(context, "请输入密码");
                } else {
                    login(phone, pwd);
                }
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(context, ForgetPwdAct.class));
                break;
        }
    }

    /**
     * 登录：返回的用户带着门店列表 storeList，保存后进入首页
     */
    private void login(String phone, String pwd) {
        LoginReq req = new LoginReq();
        req.login_phone = phone;
        // The password is sent only after StringUtil.encodePassword, never as typed.
        req.login_password = StringUtil.encodePassword(pwd);
        MY_API.instance().post(context, BaseUrl.login, req, User.class, new VolleyFactory.BaseRequest<User>() {
            @Override
            public void requestSucceed(int code, User user) {
                // Saved before MainAct starts, since other screens read the user and its current
                // store from MyApp.
                MyApp.setUser(user);
                // 点推送启动应用时，把推送内容交给首页处理
                Intent intent = new Intent(context, MainAct.class);
                // Intent.getBundleExtra returns null when the extra is absent, so on a normal
                // launch MainAct gets a null bundle.
                intent.putExtra("bundlePush", getIntent().getBundleExtra("bundlePush"));
                startActivity(intent);
                // Finishing removes the login screen, so pressing back on the main screen does not
                // return to it.
                finish();
            }

            @Override
            public void requestFailed(int code, String msg) {
                // Shows the server's message and keeps the screen open for another try.
                ToastUtil.show(context, msg);
            }
        }, true);
    }
}
