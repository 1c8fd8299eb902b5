/*
 * Shows a bottom list with camera and album options and starts the matching system activity for a
 * result from the given Activity. It only launches the activity. The result arrives in that
 * Activity's onActivityResult under REQUEST_CAMERA or REQUEST_ALBUM, and the Activity must tell
 * the two apart.
 */
package com.melvevo.mystore.function.commAct.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;

import com.melvevo.util.FileUtil;
import com.melvevo.mystore.comm.dialog.BottomListDialog;

/**
 * 选择图片：拍照（310，照片写入 temp_image.jpg）或相册（320，图片 Uri 在返回的 data 里）。
 * 结果由调用的 Activity 在 onActivityResult 里处理。
 */
public class ImagePicker {

    private static final int REQUEST_CAMERA = 310;
    private static final int REQUEST_ALBUM = 320;

    private Activity activity;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void showPicker(View anchor) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"拍照", "相册"});
        new BottomListDialog(activity, adapter, new BottomListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Row 0 opens the camera, and every other row, here only the album, picks from the
                // gallery.
                if (position == 0) {
                    takePhoto();
                } else {
                    pickImage();
                }
            }
        }).show(anchor);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the photo to this temp file, so the caller reads the
        // file rather than the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtil.getTempFile(activity, "temp_image.jpg")));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }
}
