/*
 * Asks for a number, prefilled with a given value, and returns it as a BigDecimal through its own
 * OnOkClickListener. initData puts the original text into the field with select-all on focus, sets
 * the optional title and OK label, and wires the buttons. OK closes only after the text parses and
 * the callback returns without throwing. Cancel always reports and closes.
 */
package com.melvevo.mystore.comm.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;

import java.math.BigDecimal;

@SuppressLint({ "NewApi", "ValidFragment" })
public class ConfirmNumericDialog extends BaseDialog
{

	private String title;
	private String okStr;

	private LinearLayout ll_title_layout;
	private TextView tv_title;
	private EditText et_number;
	private Button btn_ok;
	private Button btn_cancel;
	private String mOrigNum;
	protected OnOkClickListener mListener;

	public ConfirmNumericDialog(Context mContext, String origNum, String title, String okStr, OnOkClickListener listener)
	{
		super(mContext);
		this.mOrigNum = origNum;
		this.title = title;
		this.okStr = okStr;
		this.mListener = listener;
		
	}

	// No title or OK label is given, so the title row and the OK text keep their layout defaults.
	public ConfirmNumericDialog(Context context, String origNum, OnOkClickListener listener)
	{
		super(context);
		this.mOrigNum = origNum;
		this.mListener = listener;
	}

	@Override
	protected int initViewId()
	{
		return R.layout.dialog_number_input;
	}

	@Override
	protected void initView(View rootView)
	{
		ll_title_layout = (LinearLayout) rootView.findViewById(R.id.ll_title_layout);
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		et_number = (EditText) rootView.findViewById(R.id.et_number);
		btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
		btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
	}

	@Override
	protected void initData()
	{
		if (!StringUtil.isEmpty(title))
		{
			tv_title.setText(title);
			ll_title_layout.setVisibility(View.VISIBLE);
		}
		et_number.setText(mOrigNum);
		// Selecting all on focus lets a typed value replace the prefilled one instead of joining
		// it; typing 7 over 12 gives 7, not 127.
		et_number.setSelectAllOnFocus(true);
		if (!StringUtil.isEmpty(okStr))
		{
			btn_ok.setText(okStr);
		}
		btn_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A blank field does nothing, so the dialog stays open.
				if (!StringUtil.isEmpty(et_number.getText().toString().trim()))
				{
					try
					{
						// Text that BigDecimal cannot parse skips the callback and, like a blank
						// entry, leaves the dialog open.
						BigDecimal newNum = new BigDecimal(et_number.getText().toString().trim());
						// An exception thrown by the callback is caught the same way as a parse
						// error, so the dialog also stays open.
						mListener.onOkClick(newNum);
					}
					catch (Exception e)
					{
						return;
					}
					
					dismiss();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onCancelClick();
				dismiss();
			}
		});
	}
	
	// onOkClick gets the parsed value; onCancelClick gets nothing, whatever the field holds.
	public interface OnOkClickListener
	{
		void onOkClick(BigDecimal newNum);
		
		void onCancelClick();
	}
}
