/*
 * Dialog that asks for a refund amount in yuan from a member's stored-value card and hands the
 * checked amount to a RefundListener. The constructor stores the member, the texts and the
 * listener. The BaseDialog lifecycle then calls initView to bind the widgets and initData to fill
 * them and attach the button handlers. The OK handler parses, checks and converts the amount
 * before calling onConfirm, and cancel calls onCancel. Both close the dialog afterwards.
 */
package com.melvevo.mystore.function.business.vipManage;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_VipInfoApp;

import java.math.BigDecimal;

/**
 * 退储值卡：输入退款金额（元），确定时回调以分为单位的金额，例如 10.5 元回调 1050
 */
public class RefundDialog extends BaseDialog {
    private NObj_VipInfoApp vipInfo;
    private String title;
    private String message;
    private String okStr;
    private RefundListener listener;

    private TextView tv_title;
    private TextView tv_msg;
    private EditText et_amount;
    private Button btn_ok;
    private Button btn_cancel;

    public RefundDialog(Context context, NObj_VipInfoApp vipInfo, String title, String message, String okStr, RefundListener listener) {
        super(context);
        this.vipInfo = vipInfo;
        this.title = title;
        this.message = message;
        this.okStr = okStr;
        this.listener = listener;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_refund;
    }

    @Override
    protected void initView(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
        et_amount = (EditText) rootView.findViewById(R.id.et_amount);
        btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {
        tv_title.setText(title);
        tv_msg.setText(message);
        // okStr is optional, and when it is empty the layout's own button text stays.
        if (!StringUtil.isEmpty(okStr)) {
            btn_ok.setText(okStr);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_amount.getText().toString().trim();
                BigDecimal amount;
                // Text that is empty or not a number, such as "abc", becomes zero, so the same
                // check that catches 0 or a negative amount also rejects it.
                try {
                    amount = new BigDecimal(text);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }
                if (amount.compareTo(BigDecimal.ZERO) <= 0) {
                    ToastUtil.show(mContext, "请输入退款金额");
                    return;
                }
                // The upper bound is the member's card_money balance, compared in yuan before the
                // conversion.
                if (amount.compareTo(BigDecimal.valueOf(vipInfo.card_money)) > 0) {
                    ToastUtil.show(mContext, "退款金额不能大于储值余额");
                    return;
                }
                // Converts yuan to fen. 10.5 × 100 = 1050.0, and scale 0 gives 1050. Extra digits
                // are rounded half up, so 10.555 becomes 1055.5 and then 1056.
                listener.onConfirm(amount.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP));
                // The dialog closes only after the listener has been told. On a failed check it
                // stays open for a new entry.
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });
    }

    public interface RefundListener {
        /** amount 单位为分 */
        void onConfirm(BigDecimal amount);

        void onCancel();
    }
}
