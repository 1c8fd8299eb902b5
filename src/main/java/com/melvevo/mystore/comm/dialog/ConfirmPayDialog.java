/*
 * A pay-password confirmation dialog. The constructor only stores its arguments; initView binds
 * the layout's views, and initData fills them and wires the buttons, so initData depends on
 * initView having run first. Both buttons report to the listener before closing. An empty password
 * keeps the dialog open and shows a toast instead.
 */
package com.melvevo.mystore.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;

/**
 * 输入支付密码确认。type 为 1 时只要密码，其它类型还要填写原因
 */
public class ConfirmPayDialog extends BaseDialog {
    private int type;
    private String msg;
    /**
     * Must not be null, because both buttons call it without a check.
     */
    private OnOkClickListener listener;

    private TextView tv_msg;
    private EditText et_pay_pwd;
    private EditText et_reason;
    private Button btn_ok;
    private Button btn_cancel;

    public ConfirmPayDialog(Context context, int type, String msg, OnOkClickListener listener, boolean cancelable) {
        super(context, cancelable);
        this.type = type;
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_confirm_pay;
    }

    @Override
    protected void initView(View rootView) {
        tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
        et_pay_pwd = (EditText) rootView.findViewById(R.id.et_pay_pwd);
        et_reason = (EditText) rootView.findViewById(R.id.et_reason);
        btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {
        // The message is set only when it is non-empty; otherwise tv_msg keeps the visibility the
        // layout gives it.
        if (!StringUtil.isEmpty(msg)) {
            tv_msg.setText(msg);
            tv_msg.setVisibility(View.VISIBLE);
        }
        if (type != 1) {
            et_reason.setVisibility(View.VISIBLE);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a password made only of spaces counts as empty and the
                // dialog stays open.
                String payPwd = et_pay_pwd.getText().toString().trim();
                if (StringUtil.isEmpty(payPwd)) {
                    ToastUtil.show(mContext, "请输入支付密码");
                    return;
                }
                // When type is 1 the reason box stays hidden, yet its current text is still
                // passed, normally an empty string.
                listener.onOkClick(payPwd, et_reason.getText().toString().trim());
                // Dismissed after the callback returns, so the listener runs while the dialog is
                // still showing.
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also reports to the listener, so callers can undo any state they set up
                // before showing the dialog.
                listener.onCancelClick();
                dismiss();
            }
        });
    }

    public interface OnOkClickListener {
        void onOkClick(String payPwd, String reason);

        void onCancelClick();
    }
}
