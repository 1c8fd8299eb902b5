/*
 * Renders online payment orders as list rows and lets the user refund an order from its row.
 * getView reuses inflated rows through a view holder stored as the row's tag. It fills the text
 * fields from the order at that position and hides the refund control once pay_status is 3. Each
 * refund control carries its order as a tag, so the one shared click listener knows which order to
 * act on. After confirmation the listener posts a refund request and, on a status-3 reply, updates
 * that same order object in place and redraws the list.
 */
package com.melvevo.mystore.function.myAccount;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.base.dialog.BaseDialog.ConfirmCallback;
import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.pay.NObj_OnlinePayOrder;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.BaseUrl;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

public class AccountIncomeAdapter extends BaseListAdapter<NObj_OnlinePayOrder> {

    public AccountIncomeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeViewHolder holder = null;
        // A row is inflated only when no recycled view is passed in; the holder caches the six
        // lookups so later binds skip findViewById.
        if (convertView == null) {
            holder = new IncomeViewHolder();

            // With a null root the inflated view is not attached here; getView returns it for the
            // list to attach.
            convertView = mInflater.inflate(R.layout.item_acct_income_list, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tradeNoView = (TextView) convertView.findViewById(R.id.tv_trade_no);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.payStatusView = (TextView) convertView.findViewById(R.id.tv_pay_status);
            holder.refundView = (TextView) convertView.findViewById(R.id.tv_refund);

            convertView.setTag(holder);
        } else {
            holder = (IncomeViewHolder) convertView.getTag();
        }

        NObj_OnlinePayOrder order = getItem(position);
        holder.timeView.setText("时间："+order.order_time);
        holder.typeView.setText("类型："+order.type_desc);
        holder.tradeNoView.setText("订单号："+order.trade_no);
        // The amount string is prefixed with the yuan sign before being handed over together with
        // its label.
        holder.amountView.setText(StringUtil.buildLabelText(mContext, "总金额：", "￥"+order.amount));
        holder.payStatusView.setText(order.pay_status_desc);
        // Status 3 is also the value the refund reply is checked against below, so an order that
        // is already refunded shows no refund control.
        if (order.pay_status == 3) {

            holder.refundView.setVisibility(View.GONE);
        } else {
            // recycled rows may have the refund button hidden
            holder.refundView.setVisibility(View.VISIBLE);
        }

        // The tag is reset on every bind because a recycled row may still carry the order from its
        // previous position; the click listener reads it back from here.
        holder.refundView.setTag(order);
        holder.refundView.setOnClickListener(refundClickListener);

        return convertView;
    }

    /**
     * Holds the six text views of one row so a recycled row can be rebound without looking them up
     * again.
     */
    private class IncomeViewHolder {
        TextView timeView;
        TextView typeView;
        TextView tradeNoView;
        TextView amountView;
        TextView payStatusView;
        TextView refundView;
    }


    /**
     * A single listener instance serves every row; it reads the order from the clicked view's tag
     * and asks for confirmation before anything is sent.
     */
    private View.OnClickListener refundClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final NObj_OnlinePayOrder payOrder = (NObj_OnlinePayOrder) v.getTag();
            ConfirmDialog dialog = new ConfirmDialog(mContext, "您确认要退款吗？",
                    "退款", new ConfirmCallback() {
                @Override
                public void onOkClick() {
                    // The request is a new order object holding only the id plus the current
                    // user's enterprise id, user id and machine code, so the list item is not sent
                    // or changed at this point.
                    NObj_OnlinePayOrder order = new NObj_OnlinePayOrder();
                    order.id = payOrder.id;
                    order.eid = MyApp.getUser().eid;
                    order.uid = MyApp.getUser().id;
                    order.machine_code = MyApp.getInstance().getMachineCode();
                    MY_API.instance().post(mContext, BaseUrl.host_pay, "pay/2/OrderRefund", order,
                            NObj_OnlinePayOrder.class, new VolleyFactory.BaseRequest() {
                        @Override
                        public void requestSucceed(int tag_id, Object response) {
                            onRefundResult(tag_id, (NObj_OnlinePayOrder) response);
                        }

                        @Override
                        public void requestFailed(int tag_id, String msg) {

                        }

                        private void onRefundResult(int tag_id, NObj_OnlinePayOrder result) {
                            // A refunded order's row takes the new status and loses its
                            // refund button.
                            if (result != null) {
                                if(result.pay_status==3){
                                    // Changing payOrder, the very object the list holds, is what
                                    // lets notifyDataSetChanged and getView show the new status
                                    // and hide the control.
                                    payOrder.pay_status = result.pay_status;
                                    payOrder.pay_status_desc = result.pay_status_desc;
                                    notifyDataSetChanged();
                                    ToastUtil.show(mContext,"退款成功！");

                                }else{
                                    ToastUtil.show(mContext,"退款失败！");
                                }
                            }
                        }
                    },true);

                }

                @Override
                public void onCancelClick() {}
            });
            dialog.show();
        }
    };
}
