/*
 * Tells the user a new version exists, using the name and description from the NObj_Version. On
 * confirmation it hands down_url to the system DownloadManager. The caller's listener hears only
 * that the download is starting; progress and the finished file are left to the download manager
 * and its notification. Cancel closes the dialog without calling the listener.
 */
package com.melvevo.mystore.comm.dialog;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_Version;

/**
 * 版本升级：显示新版本的名称与说明，确定后交给系统下载管理器下载
 */
public class UpgradeDialog extends BaseDialog {
    private NObj_Version version;
    private OnStartDownLoadListener listener;

    private TextView tv_title;
    private TextView tv_desc;
    private Button btn_ok;
    private Button btn_cancel;

    public UpgradeDialog(Context context, NObj_Version version, OnStartDownLoadListener listener) {
        super(context);
        this.version = version;
        this.listener = listener;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_upgrade;
    }

    @Override
    protected void initView(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
        btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {
        // The title is built from a fixed prefix plus v_name; v_desc is shown as given.
        tv_title.setText("发现新版本：" + version.v_name);
        tv_desc.setText(version.v_desc);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then the request is queued, then the dialog closes.
                // The download goes on after dismissal because the system service owns it.
                listener.onStart();
                startDownload();
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void startDownload() {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.down_url));
        request.setTitle(mContext.getString(R.string.app_name) + " " + version.v_name);
        // The package-archive MIME type marks the downloaded file as an Android installer package.
        request.setMimeType("application/vnd.android.package-archive");
        // Keeps the notification visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The id that enqueue returns is not kept, so this dialog cannot later query or cancel the
        // download.
        downloadManager.enqueue(request);
    }

    public interface OnStartDownLoadListener {
        void onStart();
    }
}
