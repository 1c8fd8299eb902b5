/*
 * Shows a fixed product introduction and the installed app version under an "about us" title.
 */
package com.melvevo.mystore.function.my.setting;

import android.widget.TextView;

import com.melvevo.util.AppInfo;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

/**
* @功能 关于我们
*/
public class AboutUsAct extends BaseFrgAct {

    private TextView introduceView;
    private TextView versionView;

    @Override
	protected void initViews() {
        introduceView = (TextView) findViewById(R.id.tv_introduce);
        versionView = (TextView) findViewById(R.id.tv_version);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_about_us;
    }

    @Override
	protected void initData() {
        // Uses the text views found in initViews, so that method has to have run before this one.
        initTitle(true, "关于我们");
        introduceView.setText("    商佳云平台是一款包含云进销存、门店Pos、SCRM、微信营销平台、支付宝与微信线上支付等功能的先进云平台。" +
                "系统通过云技术无缝融合了Web云后台管理、手机管理、PC收银。让您随时随地可以连接到您的店铺——您在路上，处于移动状态，通过手机App就能轻松管理您的生意。");
        // The version name from AppInfo is shown with a leading "V".
        versionView.setText("V" + AppInfo.getVersionName(this));
    }

}
