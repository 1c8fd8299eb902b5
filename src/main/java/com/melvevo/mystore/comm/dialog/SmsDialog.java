/*
 * Lets the user type a message and passes it to the listener only when its trimmed length fits the
 * bounds; cancel also reaches the listener. By default a message needs at least one character and
 * has no upper limit. setMaxLength sets both ends, and the check runs on each OK press, so a
 * failed check keeps the dialog open for editing.
 */
package com.melvevo.mystore.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;

/**
 * 短信编辑框：确定时内容长度须在 setMaxLength 给出的范围内
 */
public class SmsDialog extends BaseDialog {
    private String title;
    private OnOkClickListener listener;
    /**
     * A default of 1 rejects an empty or all-space message.
     */
    private int minLength = 1;
    private int maxLength = Integer.MAX_VALUE;

    private TextView tv_title;
    private EditText et_msg;
    private Button btn_ok;
    private Button btn_cancel;

    public SmsDialog(Context context, String title, OnOkClickListener listener) {
        super(context);
        this.title = title;
        this.listener = listener;
    }

    /**
     * 确定时接受的最少与最多字数
     */
    public void setMaxLength(int min, int max) {
        // Both ends are inclusive; if min is greater than max, no message can pass.
        this.minLength = min;
        this.maxLength = max;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_sms;
    }

    @Override
    protected void initView(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        et_msg = (EditText) rootView.findViewById(R.id.et_msg);
        btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {
        tv_title.setText(title);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before counting, so "  hi  " counts as 2 characters, and the
                // trimmed text is what the listener receives.
                String msg = et_msg.getText().toString().trim();
                // With bounds 1 and 70, a 71-character message fails, shows the toast naming 1 and
                // 70, and leaves the dialog open.
                if (msg.length() < minLength || msg.length() > maxLength) {
                    ToastUtil.show(mContext, "短信内容请输入" + minLength + "到" + maxLength + "个字");
                    return;
                }
                // The listener gets the text before the dialog closes.
                listener.onOkClick(msg);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
                dismiss();
            }
        });
    }

    public interface OnOkClickListener {
        void onOkClick(String msg);

        void onCancelClick();
    }
}
