/*
 * Shows the merchant profile of the logged-in user held by MyApp and lets it be edited and saved.
 * initViews picks the title and, for empType 2, disables every field; initData copies the stored
 * user into the fields and into private copies of the region codes and avatar paths. Saving posts
 * a new User built from the fields, then merges it into the global user, stores it under "user" in
 * LocalDataStore and broadcasts the update action. An avatar picked through ImagePicker is
 * uploaded on return and written to the same user, store and broadcast at once, before any save.
 */
package com.melvevo.mystore.function.my;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvevo.util.FileUtil;
import com.melvevo.util.LocalDataStore;
import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.BaseFileLoadBean;
import com.melvevo.mystore.comm.bean.User;
import com.melvevo.mystore.function.commAct.image.ImagePicker;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.citypicker.CityPicker;

/**
 * 商户管理界面
 */
public class MerchantEditAct extends BaseFrgAct {
    /**
     * The three region codes are copied from the stored user in initData, and nothing in this
     * class changes them afterwards, so a save sends them back as loaded. A provinceCode of 0
     * blocks saving with the location prompt.
     */
    private int provinceCode;
    private int cityCode;
    private int areaCode;

    private EditText companyNameEdit;           // 商户名称
    private EditText nicknameEdit;              // 昵称
    private EditText contactEdit;               // 联系人
    private EditText phoneEdit;                 // 联系电话
    private EditText emailEdit;                 // 邮箱
    private EditText addressEdit;               // 地址
    private EditText tradeEdit;                 // 行业
    private EditText registerDateEdit;          // 注册日期
    private LinearLayout creditLayout;          // 信用等级布局
    private TextView locationText;              // 所在地
    private SimpleDraweeView headerImage;       // 头像
    /**
     * faceDomain and faceUrl are held apart from the global user so that the save request carries
     * the latest avatar, whether it was loaded in initData or replaced by an upload.
     */
    private String faceDomain;                  // 头像文件服务器地址
    private String faceUrl;                     // 头像路径
    @Override
    protected int getLayoutId() {
        return R.layout.act_mgr_company;
    }

    @Override
    protected void initViews() {
        // empType 为 0 时显示确定按钮和标题，为 2 时只显示标题
        if(MyApp.getUser().empType == 0) {
            super.initTitle(true,"商户管理", R.mipmap.icon_ok);
        } else if (MyApp.getUser().empType == 2) {
            super.initTitle(true, "商户管理");
        }

        headerImage = (SimpleDraweeView) findViewById(R.id.iv_header);
        companyNameEdit = (EditText) findViewById(R.id.et_company_name);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        emailEdit = (EditText) findViewById(R.id.et_email);
        locationText = (TextView) findViewById(R.id.tv_location);
        addressEdit = (EditText) findViewById(R.id.et_address);
        tradeEdit = (EditText) findViewById(R.id.et_trade);
        registerDateEdit = (EditText) findViewById(R.id.et_register_date);
        creditLayout = (LinearLayout) findViewById(R.id.ll_credit_layout);

        // The avatar listener is set for every role. For empType 2 the view is disabled below, so
        // taps never reach onClick.
        headerImage.setOnClickListener(this);
        // empType 为 2 时禁止修改内容
        if(MyApp.getUser().empType == 2) {
            companyNameEdit.setEnabled(false);
            nicknameEdit.setEnabled(false);
            contactEdit.setEnabled(false);
            phoneEdit.setEnabled(false);
            emailEdit.setEnabled(false);
            locationText.setEnabled(false);
            addressEdit.setEnabled(false);
            tradeEdit.setEnabled(false);
            registerDateEdit.setEnabled(false);
            headerImage.setEnabled(false);
        }
    }

    @Override
    protected void initData() {
        // The image address is the domain and path joined as plain strings, the same rule the
        // upload handler uses.
        headerImage.setImageURI(Uri.parse(MyApp.getUser().face_domain + MyApp.getUser().face_url));
        provinceCode = MyApp.getUser().province_code;
        cityCode = MyApp.getUser().city_code;
        areaCode = MyApp.getUser().area_code;
        faceDomain = MyApp.getUser().face_domain;
        faceUrl = MyApp.getUser().face_url;
        companyNameEdit.setText(MyApp.getUser().name);
        nicknameEdit.setText(MyApp.getUser().nickname);
        contactEdit.setText(MyApp.getUser().contact_name);
        phoneEdit.setText(MyApp.getUser().phone);
        emailEdit.setText(MyApp.getUser().email);
        // CityPicker turns the three codes, passed as strings, into the displayed address.
        locationText.setText(new CityPicker(context).getAddress(provinceCode + "", cityCode + "", areaCode + ""));
        addressEdit.setText(MyApp.getUser().contact_addr);
        tradeEdit.setText(MyApp.getUser().industry_name);
        registerDateEdit.setText(MyApp.getUser().add_date);
        // 信用等级
        for (int i = 0; i < MyApp.getUser().credit_rating; i++) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.mipmap.credit_star_ico);
            creditLayout.addView(image);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_right:
                submitMerchantInfo();
                break;
            case R.id.iv_header:
                new ImagePicker(MerchantEditAct.this).showPicker(v);
                break;
        }
    }

    /**
     * 提交信息
     */
    private void submitMerchantInfo() {
        // Only name, contact and phone are required (trimmed, so blanks are rejected), plus a
        // non-zero province. Nickname, email, address, industry and date may be empty.
        if (StringUtil.isEmpty(companyNameEdit.getText().toString().trim())) {
            ToastUtil.show(context, "输入商户名称");
        } else if(StringUtil.isEmpty(contactEdit.getText().toString().trim())) {
            ToastUtil.show(context, "输入联系人");
        } else if(StringUtil.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtil.show(context, "输入电话");
        } else if (provinceCode == 0) {
            ToastUtil.show(context, "选择所在地");
        } else {
            // A fresh User holds only the fields set here. It is final so that the callback below
            // can pass it to updateUser.
            final User user = new User();
            user.name = companyNameEdit.getText().toString().trim();
            user.nickname = nicknameEdit.getText().toString().trim();
            user.contact_name = contactEdit.getText().toString().trim();
            user.phone = phoneEdit.getText().toString().trim();
            user.email = emailEdit.getText().toString().trim();
            user.face_domain = faceDomain;
            user.face_url = faceUrl;
            user.province_code = provinceCode;
            user.city_code = cityCode;
            user.area_code = areaCode;
            user.contact_addr = addressEdit.getText().toString().trim();
            user.industry_name = tradeEdit.getText().toString().trim();
            user.add_date = registerDateEdit.getText().toString().trim();
            MY_API.instance().post(context, "business/modifyBUserInfo", user, String.class, new VolleyFactory.BaseRequest<String>() {
                @Override
                public void requestSucceed(int errCode, String message) {
                    handleSubmitSucceed(errCode, message);
                }

                public void handleSubmitSucceed(int errCode, String message) {
                    // Updates the in-memory user first so that the object saved under "user" and
                    // announced by the broadcast already carries the edits. Only then does the
                    // screen close.
                    MyApp.getUser().updateUser(user);
                    LocalDataStore.getInstance(context).putObject("user", MyApp.getUser());
                    Intent intent = new Intent("com.melvevo.mystore.action.updateUser");
                    sendBroadcast(intent);
                    ToastUtil.show(context, "修改成功");
                    finish();
                }

                @Override
                public void requestFailed(int result, String text) {
                }
            }, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns early and leaves the avatar unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request codes 310 and 320 share one path.
        switch (requestCode) {
            // 拍照或选择图片后返回
            case 310:
            case 320: {
                Uri selectUri;
                // Uses the URI the result carries when there is one; otherwise the image is read
                // from the temp file "temp_image.jpg" given by FileUtil.getTempFile.
                if (data != null && data.getData() != null) {
                    selectUri = data.getData();
                } else {
                    selectUri = Uri.fromFile(FileUtil.getTempFile(context, "temp_image.jpg"));
                }
                if (selectUri != null) {
                    // 上传文件
                    MY_API.instance().postImage(context, "file/upload",
                            FileUtil.uriToFile(context, selectUri),
                            BaseFileLoadBean.class, new VolleyFactory.BaseRequest<BaseFileLoadBean>() {
                                @Override
                                public void requestSucceed(int errCode, BaseFileLoadBean result) {
                                    handleUploadSucceed(errCode, result);
                                }

                                public void handleUploadSucceed(int errCode, BaseFileLoadBean result) {
                                    // The reply's domain and url replace both the local copies,
                                    // which a later save sends, and the global user, which is
                                    // stored and broadcast right away. So the new avatar is kept
                                    // even if the user leaves without saving.
                                    faceDomain = result.domain;
                                    faceUrl = result.url;
                                    headerImage.setImageURI(Uri.parse(result.domain + result.url));
                                    MyApp.getUser().face_domain = result.domain;
                                    MyApp.getUser().face_url = result.url;
                                    LocalDataStore.getInstance(context).putObject("user", MyApp.getUser());
                                    Intent intent = new Intent("com.melvevo.mystore.action.updateUser");
                                    sendBroadcast(intent);
                                }

                                @Override
                                public void requestFailed(int result, String text) {
                                }
                            }, true);
                }
                break;
            }
        }
    }
}
