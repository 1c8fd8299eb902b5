/*
 * Shows a small popup with two choices that hand the URL given at construction to ShareHelper, one
 * for WeChat and one for QQ. The constructor builds the whole popup, so show only has to place it
 * below the anchor. Each choice shares the URL and then closes the popup itself.
 */
package com.melvevo.mystore.comm.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.helper.ShareHelper;

/**
 * 分享进货单：弹出在调用者给出的控件下方，可选微信或QQ
 */
public class ShareDialog extends PopupWindow {
    private Context mContext;
    private String url;

    public ShareDialog(Context context, String url) {
        mContext = context;
        this.url = url;
        // Inflated with no parent because the popup window, not a layout, owns the view; its size
        // comes from the wrap_content settings below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
        TextView tv_wechat = (TextView) view.findViewById(R.id.tv_wechat);
        TextView tv_qq = (TextView) view.findViewById(R.id.tv_qq);
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.shareWechatStock(mContext, ShareDialog.this.url);
                // The popup closes right after the share call, so it never stays open over the app
                // the share opens.
                dismiss();
            }
        });
        tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.shareQQStock(mContext, ShareDialog.this.url);
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key input, so the back key closes it rather than reaching
        // the screen below.
        setFocusable(true);
        // A background drawable lets touches outside close the popup.
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
