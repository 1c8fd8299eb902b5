/*
 * Lets the user pick personal or company verification and opens AccountQualificationAuth with
 * "cls" set to 0 or 1. The ledger number that arrived in this screen's own intent is forwarded
 * unchanged.
 */
package com.melvevo.mystore.function.myAccount;

import android.content.Intent;
import android.view.View;

import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

/**
 * 账户认证：选择个人认证或企业认证，进入资格认证上传证件。
 */
public class AccountAuthAct extends BaseFrgAct {

    /**
     * Starts empty so that the forwarded "ledgerno" extra is never null, even when the caller sent
     * none.
     */
    private String ledgerNo = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_account_auth;
    }

    @Override
    protected void initViews() {
        initTitle(true, "账户认证");
        findViewById(R.id.tv_personal).setOnClickListener(this);
        findViewById(R.id.tv_company).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent().getStringExtra("ledgerno") != null) {
            ledgerNo = getIntent().getStringExtra("ledgerno");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_personal:// 个人认证
                startAuth(0);
                break;
            case R.id.tv_company:// 企业认证
                startAuth(1);
                break;
        }
    }

    /**
     * The cls value is 0 for personal and 1 for company, as chosen in onClick.
     */
    private void startAuth(int cls) {
        Intent intent = new Intent(context, AccountQualificationAuth.class);
        intent.putExtra("cls", cls);
        intent.putExtra("ledgerno", ledgerNo);
        startActivity(intent);
    }
}
