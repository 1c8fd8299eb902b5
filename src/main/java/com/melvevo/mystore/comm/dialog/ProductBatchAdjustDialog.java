/*
 * A dialog that edits the quantity of one transfer product. It shows the product's name and code,
 * prefills the current stock_qty, and on OK parses the text as a BigDecimal. Only a positive
 * number closes the dialog and reaches the listener, as a plain string. The product object is
 * passed back unchanged, so applying the new quantity is up to the listener.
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
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransfer;

import java.math.BigDecimal;

/**
 * 修改调拨商品的数量，确定时回调商品与新数量
 */
public class ProductBatchAdjustDialog extends BaseDialog {
    private ObjBProductStoreTransfer product;
    private OnOkClickListener listener;

    private TextView tv_product_name;
    private TextView tv_product_code;
    private EditText et_qty;
    private Button btn_ok;
    private Button btn_cancel;

    public ProductBatchAdjustDialog(Context context, ObjBProductStoreTransfer product, OnOkClickListener listener) {
        super(context);
        this.product = product;
        this.listener = listener;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_product_batch_adjust;
    }

    @Override
    protected void initView(View rootView) {
        tv_product_name = (TextView) rootView.findViewById(R.id.tv_product_name);
        tv_product_code = (TextView) rootView.findViewById(R.id.tv_product_code);
        et_qty = (EditText) rootView.findViewById(R.id.et_qty);
        btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {
        tv_product_name.setText("品名：" + product.product_name);
        tv_product_code.setText("条码：" + product.product_code);
        // Prefilled with the current quantity; selecting all on focus lets the user's first
        // keystroke replace it.
        et_qty.setText(product.stock_qty);
        et_qty.setSelectAllOnFocus(true);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigDecimal qty;
                try {
                    // Any text that cannot be parsed, an empty box included, becomes zero and is
                    // rejected by the check below; for example "abc" becomes 0 and shows the
                    // toast.
                    qty = new BigDecimal(et_qty.getText().toString().trim());
                } catch (Exception e) {
                    qty = BigDecimal.ZERO;
                }
                // Zero and negative values keep the dialog open: "0" or "-2" shows the toast,
                // while "3.50" passes.
                if (qty.compareTo(BigDecimal.ZERO) <= 0) {
                    ToastUtil.show(mContext, "请输入调拨数量");
                    return;
                }
                // toPlainString avoids exponent form: typing "1E+2" parses to 1E+2 and is passed
                // on as "100", while "3.50" keeps its scale and is passed as "3.50".
                listener.onOkClick(product, qty.toPlainString());
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also reports to the listener, so callers can restore any state they
                // changed before showing the dialog.
                listener.onCancelClick();
                dismiss();
            }
        });
    }

    public interface OnOkClickListener {
        void onOkClick(ObjBProductStoreTransfer product, String stockQty);

        void onCancelClick();
    }
}
