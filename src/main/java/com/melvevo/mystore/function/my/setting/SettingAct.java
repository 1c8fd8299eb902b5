/*
 * Settings screen with four entries (about, share, version check and logout), all routed by view
 * id to this activity's own onClick. The version check posts the current version code to the
 * server and compares it with the code returned to choose between an upgrade dialog and a toast.
 * Logout clears the stored user and opens the login screen in a cleared task. onActivityResult
 * then finishes this screen with result 1 if no user is logged in.
 */
package com.melvevo.mystore.function.my.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;

import com.melvevo.util.AppInfo;
import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_Version;
import com.melvevo.mystore.comm.bean.Obj_UpgradeParam;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;
import com.melvevo.mystore.comm.dialog.UpgradeDialog;
import com.melvevo.mystore.function.login.LoginAct;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.dialog.LoadingDialog;

/**
* @功能 设置
*/
public class SettingAct extends BaseFrgAct {

    private TableRow aboutUsRow;
    private TableRow recommendRow;
    private TableRow checkVersionRow;
    private Button logoutButton;

    @Override
	protected void initViews() {
        aboutUsRow = (TableRow) findViewById(R.id.tr_about_us);
        recommendRow = (TableRow) findViewById(R.id.tr_recommend);
        checkVersionRow = (TableRow) findViewById(R.id.tr_check_version);
        logoutButton = (Button) findViewById(R.id.bt_logout);
        // Listeners are attached only after the views are found, and every click goes to this
        // activity's onClick.
        bindClickListeners();
    }

    private void bindClickListeners() {
        aboutUsRow.setOnClickListener(this);
        recommendRow.setOnClickListener(this);
        checkVersionRow.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
	protected void initData() {
        initTitle(true, "设置");
    }

    @Override
	public void onClick(View v) {
        // The base class sees every click first; the id checks below act only on this screen's own
        // views.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tr_about_us) {
            startActivity(new Intent(this, AboutUsAct.class));
        } else if (id == R.id.tr_recommend) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Opens the system send action with plain text and an empty body, without a chooser.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(shareIntent);
        } else if (id == R.id.tr_check_version) {
            checkVersion();
        } else if (id == R.id.bt_logout) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, "是否确认退出登录?", new BaseDialog.ConfirmCallback() {
                @Override
                public void onOkClick() {
                    // User data is cleared before the login screen starts, and the new-task and
                    // clear-task flags drop the activities already in the task so back cannot
                    // return to them.
                    MyApp.clearUserInfo();
                    finish();
                    Intent intent = new Intent(SettingAct.this, LoginAct.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivityForResult(intent, 0x100);
                }

                @Override
                public void onCancelClick() {
                }
            });
            confirmDialog.show();
        }
    }

    private void checkVersion() {
        Obj_UpgradeParam upgradeParam = new Obj_UpgradeParam();
        upgradeParam.sys_type = 1;
        upgradeParam.v_code = AppInfo.getVersionCode(this);
        MY_API.instance().post(this, "version/findVersion", upgradeParam, NObj_Version.class, new VolleyFactory.BaseRequest<NObj_Version>() {
			@Override
			public void requestSucceed(int type, NObj_Version data) {
                // An upgrade is offered only when the server's code is strictly greater; equal
                // codes count as current and show the toast.
                if (AppInfo.getVersionCode(context) < data.v_code) {
                    UpgradeDialog upgradeDialog = new UpgradeDialog(context, data, new UpgradeDialog.OnStartDownLoadListener() {

                        @Override
                        public void onStart() {
                            // Once the upgrade dialog starts its download, a loading dialog is
                            // shown over this activity.
                            new LoadingDialog(SettingAct.this, false, "提示", "下载中，请稍后...").show();
                        }
                    });
                    upgradeDialog.show();
                } else {
                    ToastUtil.show(context, "恭喜您,已是最新版本");
                }
            }

            // A failed request is ignored here and shows no message.
            @Override
            public void requestFailed(int errortype, String error) {
            }
        }, true);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0x100) {
            // Only request code 0x100, the one used to open the login screen, is handled; a
            // non-positive user id means no one is logged in, so this screen reports result 1 to
            // its caller and closes.
            if (MyApp.getUser().id <= 0) {
                setResult(1);
                finish();
            }
        }
    }

}
