/*
 * Lets the user pick a photo for each qualification slot and uploads it as soon as it is chosen.
 * initData reads the ledger number and auth type from the intent and labels four slots for a
 * personal account or six for an enterprise. A tap stores the tapped ImageView in currentImageView
 * and opens the ImagePicker. onActivityResult then passes the chosen image's Uri to uploadImage,
 * which shows the image in that view, maps the view and auth type to an image type string, and
 * posts the file with the ledger number.
 */
package com.melvevo.mystore.function.myAccount;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.util.FileUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.function.commAct.image.ImagePicker;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

/**
 * 账户资格认证，上传证件照。
 * 个人认证上传四张：身份证正面、身份证背面、手持身份证照片、银行卡正面
 * 企业认证上传六张：身份证正面、身份证背面、营业执照、银行开户许可证、组织机构代码证、税务登记证
 */
public class AccountQualificationAuth extends BaseFrgAct {
    private ImageView image1, image2, image3, image4, image5, image6;
    private TextView titleText1, titleText2, titleText3, titleText4, titleText5, titleText6;
    /**
     * Set on each tap and read when the picker result arrives, because the result does not say
     * which slot it was for.
     */
    private ImageView currentImageView = null;
    private LinearLayout layout5, layout6;
    /**
     * Sent with every upload; initData sets it from the "ledgerno" extra.
     */
    private String ledgerNo = "";
    /**
     * 0 selects the personal branch; any other value takes the enterprise branch in both initData
     * and uploadImage.
     */
    private int authType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_qualification_auth;
    }

    @Override
    protected void initViews() {
        initTitle(true, "账户资格认证");
        image1 = (ImageView) findViewById(R.id.iv_auth_1);
        image2 = (ImageView) findViewById(R.id.iv_auth_2);
        image3 = (ImageView) findViewById(R.id.iv_auth_3);
        image4 = (ImageView) findViewById(R.id.iv_auth_4);
        image5 = (ImageView) findViewById(R.id.iv_auth_5);
        image6 = (ImageView) findViewById(R.id.iv_auth_6);
        titleText1 = (TextView) findViewById(R.id.tv_auth_1);
        titleText2 = (TextView) findViewById(R.id.tv_auth_2);
        titleText3 = (TextView) findViewById(R.id.tv_auth_3);
        titleText4 = (TextView) findViewById(R.id.tv_auth_4);
        titleText5 = (TextView) findViewById(R.id.tv_auth_5);
        titleText6 = (TextView) findViewById(R.id.tv_auth_6);

        layout5 = (LinearLayout) findViewById(R.id.ll_auth_5);
        layout6 = (LinearLayout) findViewById(R.id.ll_auth_6);

        // Slots 5 and 6 start hidden. Only the enterprise branch gives them titles and shows them.
        layout5.setVisibility(View.GONE);
        layout6.setVisibility(View.GONE);

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        image5.setOnClickListener(this);
        image6.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ledgerNo = getIntent().getStringExtra("ledgerno");
        // A missing "cls" extra defaults to 0, the personal case.
        authType = getIntent().getIntExtra("cls", 0); // 0个人认证，1企业认证
        if (authType == 0) {
            titleText1.setText("身份证正面");
            titleText2.setText("身份证背面");
            titleText3.setText("手持身份证照片");
            titleText4.setText("银行卡正面");
        } else {
            titleText1.setText("身份证正面");
            titleText2.setText("身份证背面");
            titleText3.setText("营业执照");
            titleText4.setText("银行开户许可证");
            titleText5.setText("组织机构代码证");
            titleText6.setText("税务登记证");
            layout5.setVisibility(View.VISIBLE);
            layout6.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public synchronized void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_auth_1:
            case R.id.iv_auth_2:
            case R.id.iv_auth_3:
            case R.id.iv_auth_4:
            case R.id.iv_auth_5:
            case R.id.iv_auth_6:
                // Tapping another slot before a result arrives moves the target to that slot.
                currentImageView = (ImageView) v;
                // The tapped view is passed to the picker, and the chosen image comes back through
                // onActivityResult.
                new ImagePicker(this).showPicker(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 310:
            case 320:
                // Request codes 310 and 320 are handled the same way.
                if (resultCode == RESULT_OK) {
                    // When the result carries no data Uri, the image is taken from the temp file
                    // "temp_image.jpg" from FileUtil instead.
                    Uri cropFileUri = null;
                    if (data != null && data.getData() != null) {
                        cropFileUri = data.getData();
                    } else {
                        cropFileUri = Uri.fromFile(FileUtil.getTempFile(context, "temp_image.jpg"));
                    }
                    if (cropFileUri == null) {
                        ToastUtil.show(context, "资质上传失败，请重试!");
                    } else {
                        uploadImage(cropFileUri);
                    }
                }
                break;
        }
    }

    /**
     * --身份证正面 ID_CARD_FRONT
     * --身份证反面 ID_CARD_BACK
     * --营业执照  BUSSINESS_LICENSE
     * --银行开户证 BANK_ACCOUNT_LICENCE
     * --税务登记证 TAX_REGISTRATION
     * --组织机构代码证 ORGANIZATION_CODE
     * --手持身份证照片 PERSON_PHOTO
     * --银行卡正面 BANK_CARD_FRONT
     *
     * @param uri 图片地址
     */
    private void uploadImage(Uri uri) {
        if (currentImageView != null) {
            // The chosen image is shown in the tapped slot before the type is chosen and the
            // upload starts.
            currentImageView.setImageURI(uri);
            String imageType = "";
            // Slots 1 and 2 map to the same types in both branches, while slots 3 and 4 differ. A
            // personal account returns without uploading for any other slot.
            if (authType == 0) {   //个人用户
                switch (currentImageView.getId()) {
                    case R.id.iv_auth_1:
                        imageType = "ID_CARD_FRONT";//身份证正面
                        break;
                    case R.id.iv_auth_2:
                        imageType = "ID_CARD_BACK";//身份证背面
                        break;
                    case R.id.iv_auth_3:
                        imageType = "PERSON_PHOTO";//手持身份证照片
                        break;
                    case R.id.iv_auth_4:
                        imageType = "BANK_CARD_FRONT";//银行卡正面
                        break;
                    default:
                        return;
                }
            } else { // 商家
                switch (currentImageView.getId()) {
                    case R.id.iv_auth_1:
                        imageType = "ID_CARD_FRONT";//身份证正面
                        break;
                    case R.id.iv_auth_2:
                        imageType = "ID_CARD_BACK";//身份证反面
                        break;
                    case R.id.iv_auth_3:
                        imageType = "BUSSINESS_LICENSE";//营业执照
                        break;
                    case R.id.iv_auth_4:
                        imageType = "BANK_ACCOUNT_LICENCE";//银行开户证
                        break;
                    case R.id.iv_auth_5:
                        imageType = "ORGANIZATION_CODE";//组织机构代码证
                        break;
                    case R.id.iv_auth_6:
                        imageType = "TAX_REGISTRATION";//税务登记证
                        break;
                    default:
                        return;
                }
            }
            // 个人和商家使用同一个上传接口
            MY_API.instance().postImageQualAuth(context, "account/uploadYeepayQualification", ledgerNo, imageType, FileUtil.uriToFile(context, uri), String.class, new VolleyFactory.BaseRequest() {
                @Override
                public void requestSucceed(int stateCode, Object response) {
                    showUploadSuccess(stateCode, (String) response);
                }

                public void showUploadSuccess(int stateCode, String bean) {
                    ToastUtil.show(context, "资质上传成功!");
                }

                @Override
                public void requestFailed(int stateCode, String responseString) {

                }
            }, true);
        } else {
            // Reached when no slot has been tapped yet, so there is no view to show the image in
            // and no type to send.
            ToastUtil.show(context, "资质上传失败，请重试!");
        }

    }


}
