/*
 * Shows a message and a free-text remark field, then reports the user's choice to the listener
 * given to the constructor; OK passes the trimmed remark to onConfirm, Cancel calls onCancel, and
 * both close the dialog after the listener returns. initData uses the views that initView looks
 * up, so it needs initView to have run first.
 */
package com.melvevo.mystore.function.my.productTransfer;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;

public class ConfirmTransferDialog extends BaseDialog {

	private String 			message ="";
	private Button 			okButton,cancelButton;
	private TextView  		messageView;
	private EditText		remarkView;
	protected OnConfirmListener callback;

	public ConfirmTransferDialog(Context context, String message, OnConfirmListener callback) {
		super(context);
		this.message = message;
		this.callback = callback;
	}

	@Override
	protected int initViewId() {
		return R.layout.dialog_confirm_product_transfer;
	}
	@Override
	protected void initView(View rootView) {
		messageView = (TextView) rootView.findViewById(R.id.tv_msg);
		remarkView  = (EditText) rootView.findViewById(R.id.et_remark);
		
		okButton = (Button) rootView.findViewById(R.id.btn_ok);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
	}
	@Override
	protected void initData() {
		messageView.setText(message);
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The callback must be non-null. Because the remark is trimmed, a blank or
				// all-space remark arrives as an empty string.
				callback.onConfirm(remarkView.getText().toString().trim());
				dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				callback.onCancel();
				dismiss();
			}
		});
	}

	public interface OnConfirmListener {
		/** 确定，返回备注 */
		void onConfirm(String remark);
		/** 取消 */
		void onCancel();
	}
}
