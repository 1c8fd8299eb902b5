/*
 * Collects a member's profile in one form and posts it to the server, for both adding a new member
 * and editing an existing one. initData picks the mode from the NObj_VipInfoApp passed in the
 * launching intent. When it is present, its fields fill the form and the store row is locked; when
 * it is absent, an empty object is created. onClick routes the confirm button, the birthday row
 * and the store row, and the two pickers write back into the form and into vipInfo.sid. submitVip
 * validates, copies the form into the same vipInfo instance and, on success, returns it to the
 * caller with RESULT_OK and closes.
 */
package com.melvevo.mystore.function.business.vipManage;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvevo.util.TextUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_Store;
import com.melvevo.mystore.comm.bean.NObj_VipInfoApp;
import com.melvevo.mystore.comm.bean.User;
import com.melvevo.mystore.comm.dialog.DatePickerDialog;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

/**
 * 新增/修改会员资料
 */
public class VipAddAct extends BaseFrgAct {
    private SimpleDraweeView headerImage;
    private EditText nameEdit;
    private EditText telEdit;
    private EditText addressEdit;
    private EditText qqEdit;
    private EditText weixinEdit;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private Button okButton;
    private LinearLayout birthdayLayout;
    private TextView birthdayText;
    private LinearLayout storeLayout;
    private ImageView storeImage;
    private TextView storeText;

    /**
     * The one member object every method shares: after initData it holds either the passed-in
     * member or a fresh one, and submitVip writes the form into it before posting.
     */
    private NObj_VipInfoApp vipInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.act_vip_add;
    }

    @Override
    protected void initViews() {
        headerImage = (SimpleDraweeView) findViewById(R.id.iv_header);
        nameEdit = (EditText) findViewById(R.id.et_name);
        telEdit = (EditText) findViewById(R.id.et_tel);
        addressEdit = (EditText) findViewById(R.id.et_address);
        qqEdit = (EditText) findViewById(R.id.et_qq);
        weixinEdit = (EditText) findViewById(R.id.et_wecat);
        maleRadio = (RadioButton) findViewById(R.id.btn_male);
        femaleRadio = (RadioButton) findViewById(R.id.btn_female);
        okButton = (Button) findViewById(R.id.btn_ok);
        birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        storeLayout = (LinearLayout) findViewById(R.id.ll_store);
        storeText = (TextView) findViewById(R.id.tv_store);
        storeImage = (ImageView) findViewById(R.id.iv_store);

        okButton.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extra is read with the class name as key; submitVip uses the same key when it hands
        // the saved member back, so a caller can use one key both ways.
        vipInfo = (NObj_VipInfoApp) getIntent().getSerializableExtra(NObj_VipInfoApp.class.getName());
        if (vipInfo != null) {
            initTitle(true, "修改资料");
            nameEdit.setText(vipInfo.vip_name);
            telEdit.setText(vipInfo.vip_phone);
            birthdayText.setText(vipInfo.vip_birthday);
            // Editing keeps the member's registered store: the row is disabled, its arrow hidden,
            // and the label found by looking up vipInfo.sid among the current user's stores.
            storeLayout.setEnabled(false);
            storeImage.setVisibility(View.INVISIBLE);
            storeText.setText(MyApp.getUser().getStoreById(vipInfo.sid).store_name);
            // Sex is stored as 1 for male and 2 for female; any other value leaves both radio
            // buttons unchecked.
            if (vipInfo.vip_sex == 1)
                maleRadio.setChecked(true);
            if (vipInfo.vip_sex == 2)
                femaleRadio.setChecked(true);
            addressEdit.setText(vipInfo.vip_addr);
            qqEdit.setText(vipInfo.qq);
            weixinEdit.setText(vipInfo.weixin);

        } else {
            initTitle(true, "新增会员");
            // A fresh object starts with no store chosen, so submitVip refuses it until the store
            // picker sets sid.
            vipInfo = new NObj_VipInfoApp();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                submitVip();
                break;
            case R.id.ll_birthday:
                DatePickerDialog.getInstance(context, new DatePickerDialog.CallBack() {
                    @Override
                    public void call(String year, String month, String day, String ymd) {
                        // ymd is the whole picked date as one string; only the label changes here,
                        // and submitVip reads the birthday back from this label.
                        birthdayText.setText(ymd);
                    }
                }).show();
                break;
            case R.id.ll_store:
                MyApp.getUser().showStoreSelect(VipAddAct.this, new User.SelectStoreInterface() {
                    @Override
                    public void BackStore(NObj_Store store, int pos) {
                        storeText.setText(store.store_name);
                        // Only the store id goes into the request; the name is kept just for
                        // display.
                        vipInfo.sid = store.id;
                    }
                }, 1, false, false);
                break;
        }
    }

    private void submitVip() {
        // Checks run in order and stop at the first failure, each with one toast: name, then
        // phone, then store. Input is trimmed first, so a field of only spaces counts as empty.
        if (TextUtil.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtil.show(context, "姓名不能为空");
        } else if (TextUtil.isEmpty(telEdit.getText().toString().trim())) {
            ToastUtil.show(context, "手机不能为空");
        } else if (vipInfo.id <= 0 && vipInfo.sid <= 0) {
            ToastUtil.show(context, "请选择注册门店");
        } else {
            vipInfo.vip_name = nameEdit.getText().toString().trim();
            vipInfo.vip_phone = telEdit.getText().toString().trim();
            vipInfo.vip_birthday = birthdayText.getText().toString().trim();
            // If neither radio button is checked, vip_sex keeps its earlier value.
            if (maleRadio.isChecked())
                vipInfo.vip_sex = 1;
            if (femaleRadio.isChecked())
                vipInfo.vip_sex = 2;
            vipInfo.vip_addr = addressEdit.getText().toString().trim();
            vipInfo.qq = qqEdit.getText().toString().trim();
            vipInfo.weixin = weixinEdit.getText().toString().trim();

            // Add and update go to the same endpoint with the same object; only its contents
            // differ.
            MY_API.instance().post(context, "business/vip/updateOrAddVipInfo", vipInfo, String.class, new VolleyFactory.BaseRequest() {
                @Override
                public void requestSucceed(int what, Object result) {
                    handleResult(what, (String) result);
                }

                @Override
                public void requestFailed(int what, String errMessage) {
                    ToastUtil.show(context, errMessage);
                }

                public void handleResult(int what, String result) {
                    // The String result is not read, so vipInfo.id keeps the value it had before
                    // posting; that value picks the "modified" or "added" message and is what the
                    // caller receives.
                    ToastUtil.show(context, vipInfo.id > 0 ? "修改成功" : "添加成功");
                    Intent intent = new Intent();
                    intent.putExtra(NObj_VipInfoApp.class.getName(), vipInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
