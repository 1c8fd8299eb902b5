/*
 * Lets the user set one check switch and close date and apply them to every store at once.
 * initData seeds the date with today and wires the switch and the date label. Ticking the switch
 * opens the date picker through the label's own click handler. Submit asks for confirmation before
 * saveSettings posts both values. On success the screen returns result 1 and closes; on failure it
 * shows the server message and stays open.
 */
package com.melvevo.mystore.function.my.storeManage;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.util.DateFormatUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;
import com.melvevo.mystore.comm.dialog.DatePickerDialog;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 对所有门店的设置
 */
public class AllStoreSettingAct extends BaseFrgAct {

    private LinearLayout checkOnOffLayout;
    private TextView closeDateView;
    private CheckBox checkSwitch;

    /**
     * Starts empty, but initData replaces it with today's date, so saveSettings always sends a
     * date even if the picker was never opened.
     */
    private String closeDate = "";
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.act_allstore_setting;
    }

    @Override
    protected void initViews() {

        submitButton = (Button) findViewById(R.id.bt_submit);
        checkOnOffLayout = (LinearLayout) findViewById(R.id.ll_check_onoff);
        closeDateView = (TextView) findViewById(R.id.tv_close_date);
        checkSwitch = (CheckBox) findViewById(R.id.cb_check_switch);

        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(true, "系统设置");
        closeDate = DateFormatUtil.getCurrentDate();
        // The listener is attached only after the views are found in initViews, so it can safely
        // reach checkSwitch and closeDateView.
        checkSwitch.setOnCheckedChangeListener(checkChangeListener);
        closeDateView.setText(closeDate);
        closeDateView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_close_date) {
            // The picker opens only while the switch is checked; when it is unchecked, taps on the
            // label are ignored and the previous date is kept.
            if (checkSwitch.isChecked()) {
                DatePickerDialog.getInstance(this, new DatePickerDialog.CallBack() {
                    @Override
                    public void call(String year, String month, String day, String date) {
                        closeDate = date;
                        closeDateView.setText(closeDate);
                    }
                }).show();
            }
        } else if (id == R.id.bt_submit) {
            // The confirmation gates the network call; cancelling does nothing and leaves the
            // screen open with its current choices.
            new ConfirmDialog(context, "此配置将会应用到所有门店，您确认继续吗？", new BaseDialog.ConfirmCallback() {
                @Override
                public void onOkClick() {
                    saveSettings();
                }

                @Override
                public void onCancelClick() {

                }
            }).show();
        }
    }

    /**
     * Fires on both checking and unchecking, but only the checked case opens the picker.
     * performClick goes through onClick, so the same isChecked guard applies there.
     */
    CheckBox.OnCheckedChangeListener checkChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (checkSwitch.isChecked()) {
                closeDateView.performClick();
            }
        }
    };

    private void saveSettings() {
        Map<String, Object> map = new HashMap<>();
        // check_flag uses 1 for on and 2 for off. closeDate is sent whatever the switch state, so
        // an unchecked switch still posts, say, today's date.
        map.put("check_flag", checkSwitch.isChecked() ? 1 : 2);
        map.put("close_date", closeDate);

        MY_API.instance().post(context,
                "business/updateAllStoreCheckCfg",
                map, String.class, new VolleyFactory.BaseRequest<String>() {
                    @Override
                    public void requestSucceed(int requestCode, String s) {
                        ToastUtil.show(context, "保存成功");
                        // Result code 1 lets the calling screen tell a saved change apart from a
                        // plain back press.
                        setResult(1);
                        finish();
                    }

                    @Override
                    public void requestFailed(int requestCode, String info) {
                        ToastUtil.show(context, info);
                    }
                }, true);
    }
}
