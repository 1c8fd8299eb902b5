/*
 * Shows one store for adding or editing, choosing the mode by whether an NObj_Store arrived in the
 * intent extra keyed by its class name. With no store, the four fields are editable and submit is
 * shown. With one, the fields are read-only, the check-switch and close-date row is shown, and the
 * title's right button switches to edit mode. Submit validates the fields, copies them into store
 * and posts it. Every finish then calls autoSave, which posts check_flag and close_date for a
 * store whose id is nonzero.
 */
package com.melvevo.mystore.function.my.storeManage;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.util.KeyboardUtil;
import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_Store;
import com.melvevo.mystore.comm.dialog.DatePickerDialog;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

/**
 * 新增或修改门店界面
 */
public class StoreAddOrModifyAct extends BaseFrgAct {

    private EditText nameEdit;
    private EditText contactEdit;
    private EditText phoneEdit;
    private EditText addrEdit;

    private Button submitButton;
    /**
     * Null in add mode until submit creates one; in detail mode it is the passed-in object, and
     * both submitStore and autoSave post it.
     */
    private NObj_Store store;

    private LinearLayout checkOnOffLayout;
    private TextView closeDateView;
    private CheckBox checkSwitch;

    /**
     * Tracks the date shown in closeDateView; only initData and the picker callback change it, and
     * autoSave copies it into store.
     */
    private String closeDate = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_store_sdd_or_modify;
    }

    @Override
    protected void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_stroe_name);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addrEdit = (EditText) findViewById(R.id.et_addr);

        submitButton = (Button) findViewById(R.id.bt_submit);
        checkOnOffLayout = (LinearLayout) findViewById(R.id.ll_check_onoff);
        closeDateView = (TextView) findViewById(R.id.tv_close_date);
        checkSwitch = (CheckBox) findViewById(R.id.cb_check_switch);

        // Submit gets its own listener instead of a branch in onClick, so validation runs only
        // from this button.
        bindSubmitClick();
    }

    @Override
    protected void initData() {
        // The key must match the one StoreManageAct uses when it puts the clicked store into the
        // intent.
        store = (NObj_Store) getIntent().getSerializableExtra(NObj_Store.class.getName());
        if (store == null) {
            initTitle(true, "新增门店");
            submitButton.setVisibility(View.VISIBLE);
            checkOnOffLayout.setVisibility(View.GONE);

            nameEdit.setEnabled(true);
            contactEdit.setEnabled(true);
            phoneEdit.setEnabled(true);
            addrEdit.setEnabled(true);
        } else {
            initTitle(true, "门店详情", R.mipmap.ico_edit);
            submitButton.setVisibility(View.GONE);
            checkOnOffLayout.setVisibility(View.VISIBLE);

            nameEdit.setEnabled(false);
            contactEdit.setEnabled(false);
            phoneEdit.setEnabled(false);
            addrEdit.setEnabled(false);

            nameEdit.setText(store.store_name);
            contactEdit.setText(store.contact_name);
            phoneEdit.setText(store.contact_phone);
            addrEdit.setText(store.contact_addr);
            // Only check_flag 1 checks the box; 2 or any other value leaves it unchecked,
            // mirroring the 1/2 encoding autoSave writes back.
            checkSwitch.setChecked(store.check_flag == 1);
            closeDateView.setText(store.close_date);
            closeDate = store.close_date;
            if (StringUtil.isEmpty(store.close_date)) {
            }
            // The date label is clickable only in detail mode; in add mode its row is hidden.
            closeDateView.setOnClickListener(this);
        }

        nameEdit.requestFocus();
        checkOnOffLayout.performClick();
        KeyboardUtil.showKeyboard(nameEdit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The edit icon turns detail mode into edit mode: it hides the switch row, hides the icon
        // while keeping its space, enables the fields and shows submit.
        if (id == R.id.ib_title_right) {
            titleView.setText("修改门店");
            checkOnOffLayout.setVisibility(View.GONE);
            titleRightButton.setVisibility(View.INVISIBLE);

            nameEdit.setEnabled(true);
            contactEdit.setEnabled(true);
            phoneEdit.setEnabled(true);
            addrEdit.setEnabled(true);

            submitButton.setVisibility(View.VISIBLE);

        } else if (id == R.id.tv_close_date) {
            // Like the all-store screen, the picker opens only while the switch is checked.
            if (checkSwitch.isChecked()) {
                DatePickerDialog.getInstance(this, new DatePickerDialog.CallBack() {
                    @Override
                    public void call(String year, String month, String day, String date) {
                        closeDateView.setText(date);
                        closeDate = date;
                    }
                }).show();
            }
        }
    }

    private void bindSubmitClick() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run name, contact, phone, then address, and only the first empty one is
                // reported. trim() makes a whitespace-only entry count as empty.
                if (StringUtil.isEmpty(nameEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入门店名称");
                } else if (StringUtil.isEmpty(contactEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入联系人");
                } else if (StringUtil.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入电话");
                } else if (StringUtil.isEmpty(addrEdit.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入地址");
                } else {

                    // In edit mode the existing object is reused, so its id and other fields are
                    // posted back unchanged alongside the edited text.
                    if (store == null) {
                        store = new NObj_Store();
                    }

                    store.store_name = nameEdit.getText().toString().trim();
                    store.contact_name = contactEdit.getText().toString().trim();
                    store.contact_addr = addrEdit.getText().toString().trim();
                    store.contact_phone = phoneEdit.getText().toString().trim();
                    submitStore();
                }
            }
        });
    }

    private void submitStore() {

        // Add and update share this endpoint, and the store object itself is posted as the request
        // parameters.
        MY_API.instance().post(context,
                "business/addOrUpdateBStore",
                store, String.class, new VolleyFactory.BaseRequest<String>() {
                    @Override
                    public void requestSucceed(int requestCode, String s) {
                        ToastUtil.show(context, "提交成功");
                        setResult(1);
                        finish();
                    }

                    @Override
                    public void requestFailed(int requestCode, String info) {
                        ToastUtil.show(context, info);
                    }
                }, true);
    }

    /**
     * Returns early unless a store with a nonzero id exists. In add mode before submit, store is
     * null, so nothing is sent.
     */
    private void autoSave() {
        if (store == null || store.id == 0) {
            return;
        }
        // Uses the same encoding as the settings screen: 1 when checked, 2 when not.
        store.check_flag = checkSwitch.isChecked() ? 1 : 2;
        store.close_date = closeDate;
        MY_API.instance().post(context,
                "business/addOrUpdateBStore",
                store, String.class, new VolleyFactory.BaseRequest<String>() {
                    @Override
                    public void requestSucceed(int requestCode, String s) {

                    }

                    @Override
                    public void requestFailed(int requestCode, String info) {
                        ToastUtil.show(context, info);
                    }
                }, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finish so that the auto-save also runs when the user leaves with
        // the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // autoSave runs on every exit path. After a successful submit, the store is therefore
        // posted a second time carrying the switch and date.
        super.finish();
        autoSave();
    }
}
