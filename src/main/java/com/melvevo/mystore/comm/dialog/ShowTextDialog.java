/*
 * Shows a title and a block of text from the caller, and closes when the single button is pressed;
 * nothing is reported back. The strings wait in fields until initData puts them into the views
 * that initView found, so initView must run first.
 */
package com.melvevo.mystore.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;

/**
 * 显示一段说明文字，只有一个确定按钮
 */
public class ShowTextDialog extends BaseDialog {
    private String title;
    private String text;

    private TextView tv_title;
    private TextView tv_text;
    private Button btn_ok;

    public ShowTextDialog(Context context, String title, String text) {
        super(context);
        this.title = title;
        this.text = text;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_show_text;
    }

    @Override
    protected void initView(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_text = (TextView) rootView.findViewById(R.id.tv_text);
        btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
    }

    @Override
    protected void initData() {
        tv_title.setText(title);
        tv_text.setText(text);
        // The button only dismisses; with no listener, a caller cannot tell when the dialog was
        // closed this way.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
