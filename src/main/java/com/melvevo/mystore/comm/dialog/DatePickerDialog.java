/*
 * A date-picker dialog that can only be created through getInstance, because the constructor is
 * private. OK reads the picker, builds zero-padded strings and passes them to the callback before
 * closing. Cancel closes without calling back, so callers get no notice that the user cancelled.
 */
package com.melvevo.mystore.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;

/**
 * 选择日期，回调年、月、日与 yyyy-MM-dd
 */
public class DatePickerDialog extends BaseDialog {
    /**
     * Used only by the OK button, and it must not be null there.
     */
    private CallBack callBack;

    private DatePicker dp_date;
    private Button btn_ok;
    private Button btn_cancel;

    private DatePickerDialog(Context context, CallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    public static DatePickerDialog getInstance(Context context, CallBack callBack) {
        return new DatePickerDialog(context, callBack);
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_date_picker;
    }

    @Override
    protected void initView(View rootView) {
        dp_date = (DatePicker) rootView.findViewById(R.id.dp_date);
        btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's month is 0-based; month and day are given two digits, e.g. 2024-05-09.
                String year = String.valueOf(dp_date.getYear());
                String month = String.format("%02d", dp_date.getMonth() + 1);
                String day = String.format("%02d", dp_date.getDayOfMonth());
                // Every argument is a string, and ymd has the same yyyy-MM-dd form that
                // DateSelectorDao uses for its dates.
                callBack.call(year, month, day, year + "-" + month + "-" + day);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling back; the caller's fields keep their previous dates.
                dismiss();
            }
        });
    }

    /**
     * Gets each part on its own and also the joined date, so callers do not need to reformat.
     */
    public interface CallBack {
        void call(String year, String month, String day, String ymd);
    }
}
