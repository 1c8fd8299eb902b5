/*
 * Shows a message with OK and Cancel buttons, reports the choice to a BaseDialog.ConfirmCallback
 * and closes after either. The constructors only store the texts, the callback and, in one case,
 * cancelable; initData applies them to the views that initView looked up. Wherever a text is empty
 * or not given, the layout's own title visibility and button labels stay in place.
 */
package com.melvevo.mystore.comm.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;

@SuppressLint("ValidFragment")
public class ConfirmDialog extends BaseDialog
{
	private String title;
	private String message;
	private String okStr;
	private String cancelStr;
	
	private LinearLayout ll_title_layout;
	private TextView tv_title;
	private TextView tv_msg;
	private Button btn_ok;
	private Button btn_cancel;
	
	/**
	 * Message and OK label only; the title row and the Cancel label keep their layout defaults.
	 */
	public ConfirmDialog(Context mContext, String message, String okStr, BaseDialog.ConfirmCallback mListener)
	{
		super(mContext);
		this.message = message;
		this.okStr = okStr;
		this.mListener = mListener;
	}
	
	/**
	 * Message only; both buttons keep their layout labels.
	 */
	public ConfirmDialog(Context mContext, String message, BaseDialog.ConfirmCallback mListener)
	{
		super(mContext);
		this.message = message;
		this.mListener = mListener;
	}
	
	public ConfirmDialog(Context mContext, String title, String message, String okStr, BaseDialog.ConfirmCallback mListener)
	{
		super(mContext);
		this.title = title;
		this.message = message;
		this.okStr = okStr;
		this.mListener = mListener;
	}
	
	public ConfirmDialog(Context mContext,String title, String message, String okStr, String cancelStr, BaseDialog.ConfirmCallback mListener)
	{
		super(mContext);
		this.title = title;
		this.message = message;
		this.okStr = okStr;
		this.cancelStr = cancelStr;
		this.mListener = mListener;
	}
	
	/**
	 * Passes cancelable to the base constructor; no Cancel text is set here.
	 */
	public ConfirmDialog(Context mContext, String title, String message, String okStr, BaseDialog.ConfirmCallback mListener, boolean cancelable)
	{
		super(mContext, cancelable);
		this.title = title;
		this.message = message;
		this.okStr = okStr;
		this.mListener = mListener;
	}
	
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}
	
	@Override
	protected int initViewId()
	{
		return R.layout.dialog_confirm;
	}
	
	@Override
	protected void initView(View rootView)
	{
		ll_title_layout = (LinearLayout)rootView.findViewById(R.id.ll_title_layout);
		tv_title = (TextView)rootView.findViewById(R.id.tv_title);
		tv_msg = (TextView)rootView.findViewById(R.id.tv_msg);
		btn_ok = (Button)rootView.findViewById(R.id.btn_ok);
		btn_cancel = (Button)rootView.findViewById(R.id.btn_cancel);
	}
	
	@Override
	protected void initData()
	{
		// The title row is made visible only for a non-empty title; otherwise it keeps the
		// visibility set in the layout.
		if(!StringUtil.isEmpty(title))
		{
			tv_title.setText(title);
			ll_title_layout.setVisibility(View.VISIBLE);
		}
		tv_msg.setText(message);
		if(!StringUtil.isEmpty(okStr))
		{
			btn_ok.setText(okStr);
		}
		if(!StringUtil.isEmpty(cancelStr))
		{
			btn_cancel.setText(cancelStr);
		}
		// The callback runs before dismiss; a null callback given to a constructor would throw
		// here when the button is pressed.
		btn_ok.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mListener.onOkClick();
					dismiss();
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
}
