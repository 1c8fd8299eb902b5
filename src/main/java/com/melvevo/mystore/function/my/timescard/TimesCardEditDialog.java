/*
 * Adds or edits a times-card product and saves it to the server. The product passed in chooses the
 * mode: an id above zero fills the fields and titles the dialog as an edit, and any other id
 * leaves the fields blank for an add. On confirm, the four inputs are checked in order and the
 * first failing one shows a toast and stops. saveCard then posts a fresh product object, and only
 * a successful reply calls onSaved and closes the dialog. Cancel calls onCancelled and closes at
 * once.
 */
package com.melvevo.mystore.function.my.timescard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_ProductApp;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

import java.text.DecimalFormat;

@SuppressLint("ValidFragment")
public class TimesCardEditDialog extends BaseDialog {

    private LinearLayout titleLayout;
    private TextView titleText;
    private Button okButton;
    private Button cancelButton;
    private EditText productNameEdit;
    private EditText salePriceEdit;
    private EditText timesEdit;
    private EditText buyingPriceEdit;


    private Listener listener = null;
    /**
     * This product is read only for prefilling and for its id, and saveCard never modifies it.
     */
    private NObj_ProductApp product;

    public TimesCardEditDialog(Context context, NObj_ProductApp product, Listener listener) {
        super(context);
        this.listener = listener;
        this.product = product;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_timescard_modify;
    }

    @Override
    protected void initView(View contentView) {
        titleLayout = (LinearLayout) contentView.findViewById(R.id.ll_title_layout);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        okButton = (Button) contentView.findViewById(R.id.btn_ok);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        productNameEdit = (EditText) contentView.findViewById(R.id.et_product_name);
        salePriceEdit = (EditText) contentView.findViewById(R.id.et_sale_price);
        timesEdit = (EditText) contentView.findViewById(R.id.et_times);
        buyingPriceEdit = (EditText) contentView.findViewById(R.id.et_buying_price);

        // With select-all on focus, typing replaces a prefilled number instead of appending to it.
        salePriceEdit.setSelectAllOnFocus(true);
        timesEdit.setSelectAllOnFocus(true);
        buyingPriceEdit.setSelectAllOnFocus(true);

    }

    @Override
    protected void initData() {
        // The same id test decides the mode here and, through the id copied in saveCard, in the
        // request.
        if (product.getId() > 0) {
            titleText.setText("次卡编辑");
            productNameEdit.setText(product.getProduct_name());
            salePriceEdit.setText(product.getSale_price());
            double count = StringUtil.toDouble(product.getCard_count());
            // "#.##" drops trailing zeros and keeps at most two decimals. For example, "10.00"
            // shows as 10, "2.5" as 2.5 and 3.456 as 3.46.
            DecimalFormat df = new DecimalFormat("#.##");
            timesEdit.setText(df.format(count));
            buyingPriceEdit.setText(product.getBuying_price());
        }else{
            titleText.setText("次卡添加");
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String productName = productNameEdit.getText().toString();
                    if(StringUtil.isEmpty(productName)){
                        ToastUtil.show(mContext, "请输入次卡名称！");
                        return;
                    }

                    String salePrice = salePriceEdit.getText().toString();
                    // Sale price and times must be strictly positive, but buying price may be
                    // zero.
                    if(StringUtil.toDouble(salePrice) <= 0){
                        ToastUtil.show(mContext, "次卡售价必须大于0");
                        return;
                    }

                    String times = timesEdit.getText().toString();
                    if(StringUtil.toDouble(times) <= 0){
                        ToastUtil.show(mContext, "次卡次数必须大于0");
                        return;
                    }
                    String buyingPrice = buyingPriceEdit.getText().toString();
                    if(StringUtil.toDouble(buyingPrice) < 0){
                        ToastUtil.show(mContext, "次卡成本不能小于0");
                        return;
                    }
                    // The dialog stays open here, because it is closed only from the request's
                    // success callback.
                    saveCard(productName, salePrice, times, buyingPrice);

                }catch (Exception e){

                }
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
     * Builds a new product rather than changing the one passed in. It copies the original id, so
     * an add sends an id of 0 or less and an edit sends the existing id. The type and code are
     * fixed, and the other four values are sent as the strings the user typed.
     */
    private void saveCard(String productName, String salePrice, String times, String buyingPrice) {
        NObj_ProductApp dao = new NObj_ProductApp();
        dao.setId(product.getId());
        dao.setProduct_type(2);
        dao.setProduct_code("TC000App");
        dao.setProduct_name(productName);
        dao.setSale_price(salePrice);
        dao.setCard_count(times);
        dao.setBuying_price(buyingPrice);

        // The reply body is not read, and any success callback is treated as saved.
        MY_API.instance().post(mContext, "business/saveOrModifyTimesProduct", dao, Object.class, new VolleyFactory.BaseRequest<Object>() {

            @Override
            public void requestSucceed(int code, Object response) {
                listener.onSaved();
                dismiss();
            }

            // On failure the dialog stays open with the user's input intact, so pressing confirm
            // again retries the save.
            @Override
            public void requestFailed(int code, String error) {
            }
        }, true);
    }

    public interface Listener {

        void onSaved();

        void onCancelled();

    }

}
