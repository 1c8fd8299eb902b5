/*
 * Shows one product's stock-check entry and works out whether the counted total is over, equal to
 * or under the book quantity. The caller passes an NObj_ProductCheck, and initData hands it to
 * setData. setData fills the labels, adds a watcher on the entry field and wires the buttons,
 * while the calculator view writes into that same entry field. The checked figure shown in
 * tv_checked_num plus the entry is compared with stock plus stay to set status, and the same sum
 * is stored in chek_qty when OK or Cancel closes the dialog. On dismissal the views are refilled
 * from an empty NObj_ProductCheck before the dismiss listener runs.
 */
package com.melvevo.mystore.comm.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_PriceTagBean;
import com.melvevo.mystore.comm.bean.NObj_PriceTagParams;
import com.melvevo.mystore.comm.bean.NObj_ProductCheck;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.calculator.CalculatorView;

import java.math.BigDecimal;

@SuppressLint("ValidFragment")
public class CheckDialog extends BaseDialog {

    private TextView tv_code, tv_name, tv_price_tag, tv_stock_num_orig, tv_stay_num_orig;
    private TextView tv_stock_num, tv_stay_num, tv_last_checktime, tv_check_status;
    private EditText et_check_num;
    private Button btn_ok, btn_cancel;
    /**
     * When set, replaces the OK label and hides Cancel, so OK becomes the only button that closes
     * with a result.
     */
    private String okText;
    /**
     * Receives the product check from the OK and Cancel handlers, which call it directly, so a
     * listener must be supplied before either button is pressed.
     */
    private OnOkClickListener mListener;

    private CalculatorView calculatorView;
    private TextView tv_checked_num, tv_reset_checked;
    private TextView tv_help;

    /**
     * Set only by the constructors that take a product; initData fills the views only when it is
     * non-null.
     */
    private NObj_ProductCheck mProductCheck;
    private boolean isNew;
    /**
     * Row holding the original stock and stay figures, visible only when checkType is 2.
     */
    private LinearLayout ll_orig_qty;

    /**
     * Run at the end of onDismiss, after the base handling and the view reset.
     */
    private OnDissmissListener mOnDissmissListener;

    public CheckDialog() {
    }

    public CheckDialog(Context mContext) {
        super(mContext);
    }

    /**
     * No product is stored, so initData skips setData and the views keep their layout values until
     * setData is called.
     */
    public CheckDialog(Context mContext, OnOkClickListener listener) {
        super(mContext);
        this.mListener = listener;
    }

    public CheckDialog(Context mContext, NObj_ProductCheck productCheck, OnOkClickListener listener,boolean isNew) {
        super(mContext);
        this.mListener = listener;
        this.mProductCheck = productCheck;
        this.isNew = isNew;
    }

    /**
     * The ok text takes effect in setData, where it replaces the OK label and hides Cancel.
     */
    public CheckDialog(Context mContext, String ok, NObj_ProductCheck productCheck, OnOkClickListener listener,boolean isNew) {
        super(mContext);
        this.mListener = listener;
        this.mProductCheck = productCheck;
        this.okText = ok;
        this.isNew = isNew;
    }

    /**
     * Both callbacks get the same object with chek_qty set to the checked figure plus the entry;
     * onCancelClick gets null when the entry is blank.
     */
    public interface OnOkClickListener {
        void onOkClick(NObj_ProductCheck productCheck);

        void onCancelClick(NObj_ProductCheck productCheck);
    }

    public void setOnDismissListener(OnDissmissListener listener){
        this.mOnDissmissListener = listener;
    }

    public interface OnDissmissListener{
        void onDismiss();
    }


    @Override
    protected int initViewId() {
        return R.layout.dialog_product_check;
    }

    @Override
    protected void initView(View rootView) {
        tv_code = (TextView) rootView.findViewById(R.id.tv_code);
        tv_price_tag = (TextView) rootView.findViewById(R.id.tv_price_tag);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_stock_num = (TextView) rootView.findViewById(R.id.tv_stock_num);
        tv_stay_num = (TextView) rootView.findViewById(R.id.tv_stay_num);
        tv_stock_num_orig = (TextView) rootView.findViewById(R.id.tv_stock_num_orig);
        tv_stay_num_orig = (TextView) rootView.findViewById(R.id.tv_stay_num_orig);
        ll_orig_qty = (LinearLayout) rootView.findViewById(R.id.ll_orig_qty);
        tv_last_checktime = (TextView) rootView.findViewById(R.id.tv_last_checktime);
        et_check_num = (EditText) rootView.findViewById(R.id.et_check_num);
        tv_check_status = (TextView) rootView.findViewById(R.id.tv_check_status);
        btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
        calculatorView = (CalculatorView) rootView.findViewById(R.id.view_calculator);
        tv_checked_num = (TextView) rootView.findViewById(R.id.tv_checked_num);
        tv_reset_checked = (TextView) rootView.findViewById(R.id.tv_reset_checked);
        tv_reset_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the displayed figure and recomputes the status of the entry against it.
                // chek_qty changes when OK or Cancel computes 0 + entry.
                tv_checked_num.setText("0");
                // Setting the same text still fires the TextWatcher added in setData, and that
                // watcher is what refreshes the status label and status field.
                et_check_num.setText(et_check_num.getText().toString());
            }
        });
        tv_help = (TextView) rootView.findViewById(R.id.tv_help);
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed help text explaining cumulative counting: each new entry is added
                // to the checked figure, and reset sets that figure back to 0.
                new ShowTextDialog(mContext, "盘点说明", "说明\n" +
                        "1）盘点的时候，您可以临时退出，系统会自动保存盘点的数据。再次开始盘点的时候，只需要点【盘】字按钮即可。当您生成盘点单以后，数量变成不可修改。如果数量发生错误，需要重新盘点。\n" +
                        "2）已盘数量：本次盘点中，该商品已经盘点过的数量。\n" +
                        "   盘点数量：当前正在盘点的商品的数量。\n" +
                        "   重置已盘数量：将以盘的数量重置为0，重新盘点。用于数量数错了\n" +
                        "3）举例：\n" +
                        "    在1号货架发现有5听启赋3段奶粉，这时显示已盘数量为0，您可以直接输入5；\n" +
                        "\t然后在2号货架发现还有8听启赋3段奶粉，这时显示已盘数量为5，您可以直接输入8，系统会自动累加为5+8=13。\n" +
                        "\t\n" +
                        "4）当发生数量数错了的情况的时候，您可以点一下【重置已盘数量】，将该商品的盘点数量修改为0，然后输入正确的数量即可").show();
            }
        });
    }

    @Override
    protected void initData() {
        // Without a product the views keep their layout values, but the calculator listener below
        // is still installed.
        if (mProductCheck != null) {
            setData(mProductCheck);
        }
        // Each calculator change overwrites the entry field, which in turn fires the status
        // watcher.
        calculatorView.setListener(new CalculatorView.OnTextChangedListener() {
            @Override
            public void onTextChanged(String value) {
                et_check_num.setText(value);
            }
        });
    }

    public void setData(final NObj_ProductCheck productCheck) {
        // The current store id is written into the passed object itself, so the caller's instance
        // is changed in place.
        productCheck.sid = MyApp.getUser().curStore().id;
        tv_code.setText("条码：" + productCheck.product_code);
        // Pressing the price-tag label posts this product's id for the current store to the
        // price-tag print endpoint; success shows a toast, and a failure shows nothing.
        tv_price_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productCheck != null) {
                    NObj_PriceTagParams params = new NObj_PriceTagParams();
                    params.sid = MyApp.getUser().curStore().id;
                    NObj_PriceTagBean bean = new NObj_PriceTagBean();
                    bean.pid = productCheck.product_id;
                    params.productIdList.add(bean);
                    MY_API.instance().post(mContext, "business/tag/submitProPriceTagPrint", params, Object.class, new VolleyFactory.BaseRequest<Object>() {
                        @Override
                        public void requestFailed(int what, String msg) {

                        }

                        @Override
                        public void requestSucceed(int what, Object obj) {
                            ToastUtil.show(mContext, "价签提交成功！");
                        }
                    }, false);

                }
            }
        });
        tv_name.setText("品名：" + productCheck.product_name);
        tv_last_checktime.setText("最近盘点时间：" + productCheck.last_ck_time);
        tv_stock_num.setText(StringUtil.formatQty(mContext, "库存：", productCheck.stock_qty));
        tv_stay_num.setText(StringUtil.formatQty(mContext, "寄存：", productCheck.stay_qty));
        // checkType 2 shows the original stock and stay figures next to the current ones; any
        // other value hides that row.
        if (productCheck.checkType == 2) {
            tv_stock_num_orig.setText(StringUtil.formatQty(mContext, "原库存：", productCheck.orig_stock_qty));
            tv_stay_num_orig.setText(StringUtil.formatQty(mContext, "原寄存：", productCheck.orig_stay_qty));
            ll_orig_qty.setVisibility(View.VISIBLE);
        } else {
            ll_orig_qty.setVisibility(View.GONE);
        }

        // A blank chek_qty shows as 0, so sums start from zero; a stored chek_qty of 5 shows 5,
        // and an entry of 8 then closes with 13.
        if (!StringUtil.isEmpty(productCheck.chek_qty)) {
            tv_checked_num.setText(productCheck.chek_qty);
        } else {
            tv_checked_num.setText("0");
        }


        // Recomputes the status on each edit; a blank entry leaves the previous label and status
        // unchanged.
        et_check_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtil.isEmpty(et_check_num.getText().toString().trim())) {
                    // The already-checked number plus the current entry is compared against stock
                    // plus stay. For example, with stock 10, stay 2, 5 already checked and an
                    // entry of 8, the result is 1, which gives 盘盈 and status 1.
                    double difference = StringUtil.toDouble(tv_checked_num.getText().toString()) + Double.parseDouble(et_check_num.getText().toString().trim()) - StringUtil.toDouble(productCheck.stay_qty) - StringUtil.toDouble(productCheck.stock_qty);
                    // The three comparisons exclude each other, so exactly one of status 1, 0 or
                    // -1 is set.
                    if (difference > 0) {
                        tv_check_status.setText("盘盈");
                        productCheck.status = 1;
                    }
                    if (difference == 0) {
                        tv_check_status.setText("正常");
                        productCheck.status = 0;
                    }
                    if (difference < 0) {
                        tv_check_status.setText("盘亏");
                        productCheck.status = -1;
                    }
                }
            }
        });
        // Sets the initial status before any typing, treating an empty entry as 0. For example,
        // with stock 3, stay 0 and nothing checked the result is -3, which gives 盘亏 and status -1.
        double difference = StringUtil.toDouble(tv_checked_num.getText().toString()) + Double.parseDouble(StringUtil.isEmpty(et_check_num.getText().toString().trim()) ? "0" : et_check_num.getText().toString().trim()) - StringUtil.toDouble(productCheck.stay_qty) - StringUtil.toDouble(productCheck.stock_qty);
        if (difference > 0) {
            tv_check_status.setText("盘盈");
            productCheck.status = 1;
        }
        if (difference == 0) {
            tv_check_status.setText("正常");
            productCheck.status = 0;
        }
        if (difference < 0) {
            tv_check_status.setText("盘亏");
            productCheck.status = -1;
        }
        // Clears the calculator so each count starts from an empty value.
        calculatorView.setValue("");
        // Records the logged-in user's contact name as the checker on the product check.
        productCheck.check_name = MyApp.getUser().contact_name;
        productCheck.sid = MyApp.getUser().curStore().id;
        if (!StringUtil.isEmpty(okText)) {
            btn_ok.setText(okText);
            btn_cancel.setVisibility(View.GONE);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A blank entry only shows a prompt and keeps the dialog open.
                if (StringUtil.isEmpty(et_check_num.getText().toString().trim())) {
                    ToastUtil.show(mContext, "输入盘点数量");
                    return;
                }
                // BigDecimal keeps the sum exact; 5 already checked plus an entry of 2.5 stores
                // 7.5. If either text fails to parse, the listener is skipped but the dialog is
                // still dismissed below.
                try {
                    BigDecimal num = new BigDecimal(0);
                    BigDecimal addNum = new BigDecimal(et_check_num.getText().toString().trim());
                    if (!StringUtil.isEmpty(tv_checked_num.getText().toString())) {
                        num = new BigDecimal(tv_checked_num.getText().toString());
                    }
                    num = num.add(addNum);
                    productCheck.chek_qty = num.toString();
                    mListener.onOkClick(productCheck);
                } catch (Exception e) {
                }
                // Dismissal runs onDismiss, which resets the views with an empty
                // NObj_ProductCheck.
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A blank entry reports null, so listeners must accept a missing product check.
                if (StringUtil.isEmpty(et_check_num.getText().toString().trim())) {
                    mListener.onCancelClick(null);
                } else {
                    // Same sum as OK, so a cancel with an entry still hands the new total to
                    // onCancelClick.
                    try {
                        BigDecimal num = new BigDecimal(0);
                        BigDecimal addNum = new BigDecimal(et_check_num.getText().toString().trim());
                        if (!StringUtil.isEmpty(tv_checked_num.getText().toString())) {
                            num = new BigDecimal(tv_checked_num.getText().toString());
                        }
                        num = num.add(addNum);
                        productCheck.chek_qty = num.toString();
                        mListener.onCancelClick(productCheck);
                    } catch (Exception e) {

                    }
                }
                dismiss();
            }
        });
    }

    /**
     * After the base handling the views are refilled from a new empty NObj_ProductCheck, which
     * also rebinds the buttons and the price-tag label to that empty object; the dismiss listener
     * is called last.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        setData(new NObj_ProductCheck());
        if(mOnDissmissListener!=null){
            mOnDissmissListener.onDismiss();
        }
    }
}
