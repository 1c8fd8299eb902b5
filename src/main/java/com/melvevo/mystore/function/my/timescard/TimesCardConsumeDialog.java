/*
 * Collects a consumption count and a remark for a times card and passes both to the caller through
 * Listener. The base dialog takes the layout from initViewId. initView binds the widgets and
 * initData wires the buttons, so initView must run before initData. Confirm checks that the count
 * parses above zero, then calls onConfirmed and dismisses. Cancel calls onCancelled and dismisses.
 */
package com.melvevo.mystore.function.my.timescard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;

@SuppressLint("ValidFragment")
public class TimesCardConsumeDialog extends BaseDialog {

    private LinearLayout titleLayout;
    private Button okButton;
    private Button cancelButton;
    private EditText timesEdit;
    private EditText remarkEdit;

    /**
     * Both buttons call this listener without a null check, so callers must pass a non-null one.
     */
    private Listener listener = null;

    public TimesCardConsumeDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_vip_timescard_consume;
    }

    @Override
    protected void initView(View contentView) {
        titleLayout = (LinearLayout) contentView.findViewById(R.id.ll_title_layout);
        okButton = (Button) contentView.findViewById(R.id.btn_ok);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        timesEdit = (EditText) contentView.findViewById(R.id.et_times);
        remarkEdit = (EditText) contentView.findViewById(R.id.et_remark);
    }

    @Override
    protected void initData() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timesStr = timesEdit.getText().toString();
                // Only the parsed value is checked. The listener gets the raw text, so an entry
                // such as "2.5" passes and reaches onConfirmed as "2.5".
                if (StringUtil.toDouble(timesStr) <= 0) {
                    ToastUtil.show(mContext, "消费次数必须大于0");
                    return;
                }
                String remark = remarkEdit.getText().toString();

                // The listener runs before dismiss, so it sees the dialog still showing.
                listener.onConfirmed(timesStr, remark);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelled();
                dismiss();
            }
        });
    }


    /**
     * Only one of the two callbacks fires per button press, and each press also dismisses the
     * dialog.
     */
    public interface Listener {

        void onConfirmed(String timesStr, String remark);

        void onCancelled();

    }

}
