/*
 * Shows the QR code passed in under "qr_code" and polls OnlinePayManager until the payment is
 * reported as paid. The first query runs on a Timer 8 seconds after display, and each failed query
 * schedules the next after the same delay; this chain ends once pollTimer is null. A successful
 * query posts message 1 to the Handler, which stops polling, sets RESULT_OK and finishes, which is
 * the result the order screen waits for. Leaving by the back key or the title button needs
 * confirmation first.
 */
package com.melvevo.mystore.function.myAccount;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;
import com.melvevo.mystore.comm.helper.QrCodeHelper;

import java.util.Timer;
import java.util.TimerTask;

public class PosOnlinePayShowQrcodeAct extends BaseFrgAct {

    private ImageView qrImageView;

    private String payInfo = "";
    private String qrCode = "";
    private int pollIntervalMillis = 8000;

    /**
     * Queries are started from Timer threads, so success is handed to the Handler rather than
     * touching the activity directly.
     */
    private OnlinePayManager.PayQueryCallback payStatusListener = new OnlinePayManager.PayQueryCallback() {
        @Override
        public void onSuccess(String outTradeNo, String detail) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        @Override
        public void onFailure() {

            //几秒后再做处理
            if (pollTimer != null) {
                pollTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        OnlinePayManager.getInstance().queryPayStatus(PosOnlinePayShowQrcodeAct.this, payStatusListener);
                    }
                }, pollIntervalMillis);
            }
        }
    };

    /**
     * Created with the activity on the main thread, so handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cancelPolling();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_pos_onlinepay_showqr;
    }

    @Override
    protected void initViews() {
        qrImageView = (ImageView) findViewById(R.id.iv_qrcode);
    }

    @Override
    protected void initData() {
        initTitle(true, "支付中");

        qrCode = getIntent().getStringExtra("qr_code");

        // A missing or empty code finishes the screen before the Timer is created, so no polling
        // starts.
        if (StringUtil.isEmpty(qrCode)) {
            ToastUtil.show(this, "未获取到支付二维码!");
            finish();
            return;
        }

        Bitmap bitmap = QrCodeHelper.createBitmapFromQRCode(qrCode);// 生成的二维码
        qrImageView.setImageBitmap(bitmap);

        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                OnlinePayManager.getInstance().queryPayStatus(PosOnlinePayShowQrcodeAct.this, payStatusListener);
            }
        }, pollIntervalMillis);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                showExitConfirm();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitConfirm();
                break;
        }
        // Returns true for every key, not only back, so no key press reaches the superclass
        // handling.
        return true;
    }

    private Timer pollTimer = null;

    ConfirmDialog exitDialog = null;

    private void showExitConfirm() {
        exitDialog = new ConfirmDialog(context, "正在支付中，您确认要退出吗？请务必确认对方并未支付！", new BaseDialog.ConfirmCallback() {
            @Override
            public void onOkClick() {
                cancelPolling();
                finish();
            }

            @Override
            public void onCancelClick() {
                exitDialog.dismiss();
            }
        });
        // Not cancelable, so only its two buttons close it.
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    private void cancelPolling() {
        if (pollTimer != null) {
            // Errors from cancel are ignored; nulling the field is what the failure path checks
            // before rescheduling.
            try {
                pollTimer.cancel();
            } catch (Exception ex) {

            }
            pollTimer = null;
        }
    }
}
