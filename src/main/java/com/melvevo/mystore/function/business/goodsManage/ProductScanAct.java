/*
 * Turns a photo into a barcode string. The camera app saves a full-size photo to a fixed temp
 * file. When it returns, the file is read back scaled down, decoded with ZXing, and the text is
 * returned under "code". Typed entry and the retake button lead to the same returnCode exit. The
 * camera opens as soon as the screen starts, so the form is seen only after the camera returns or
 * fails to open.
 */
package com.melvevo.mystore.function.business.goodsManage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.melvevo.common.StringUtil;
import com.melvevo.util.FileUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描条码：用系统相机拍照，识别出的条码以 "code" 返回；识别不到时可重拍或手动输入。
 */
public class ProductScanAct extends BaseFrgAct {

    private Button scanButton;
    private EditText codeEdit;
    private Button okButton;

    @Override
    protected int getLayoutId() {
        return R.layout.act_product_scan;
    }

    @Override
    protected void initViews() {
        initTitle(true, "扫描条码");
        scanButton = (Button) findViewById(R.id.btn_scan);
        codeEdit = (EditText) findViewById(R.id.et_code);
        okButton = (Button) findViewById(R.id.btn_ok);
        scanButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The form is the fallback after a failed recognition or a missing camera app.
        takePicture();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                takePicture();
                break;
            case R.id.btn_ok:
                String code = codeEdit.getText().toString().trim();
                if (StringUtil.isEmpty(code)) {
                    ToastUtil.show(context, "请输入条码");
                } else {
                    returnCode(code);
                }
                break;
        }
    }

    private File getImageFile() {
        // The same file name is reused for every shot, so each photo overwrites the last;
        // takePicture and onActivityResult must agree on this path.
        return FileUtil.getTempFile(context, "scan_image.jpg");
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full photo to this file rather than returning
        // it in the result. That is why onActivityResult reads the file and ignores data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getImageFile()));
        try {
            startActivityForResult(intent, 310);
        } catch (ActivityNotFoundException e) {
            // With no camera app there is no photo; the toast points to typing the code instead,
            // and the screen stays open.
            ToastUtil.show(context, "无法打开相机，请手动输入条码");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 310 matches takePicture. A cancelled camera brings no OK result, so nothing
        // happens and the form stays usable.
        if (requestCode == 310 && resultCode == RESULT_OK) {
            // decode accepts a null bitmap, so a missing or unreadable file also ends in the
            // not-recognised toast.
            String code = decode(loadBitmap(getImageFile().getPath()));
            if (code == null) {
                ToastUtil.show(context, "未识别到条码");
            } else {
                returnCode(code);
            }
        }
    }

    /**
     * The only exit with a result; the camera path and the typed path both leave here with
     * RESULT_OK.
     */
    private void returnCode(String code) {
        Intent data = new Intent();
        data.putExtra("code", code);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 读取照片，长边缩到 1600 像素以内
     */
    private static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the long side divided by it is at most 1600. A 4000x3000
        // photo tries 1 (4000), then 2 (2000), then 4 (1000), and decodes at about 1000x750. If
        // reading the size failed, both sizes are -1, the loop never runs, and the decode below
        // returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1600) {
            sampleSize *= 2;
        }
        // The second pass decodes real pixels at the chosen reduction.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 识别图片中的条码或二维码
     * @return 识别出的文本，识别不到时为 null
     */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Copies every pixel into an int array for ZXing; at 1000x750 that is 750000 ints, about 3
        // MB, which is why loadBitmap shrinks the photo first.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a more thorough search of the image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // HybridBinarizer turns luminance into black and white using local thresholds, and
            // MultiFormatReader tries each format it supports on the result.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
