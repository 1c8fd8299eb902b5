/*
 * Turns each card history record into a list row showing time, member, store, sales order number
 * and amount. Row views are reused through a holder kept in the view's tag.
 */
package com.melvevo.mystore.function.my.vipValueCard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_BVipCardsHis;

public class ConsumptionDetailsAdapter extends BaseListAdapter<NObj_BVipCardsHis> {


    public ConsumptionDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsumptionViewHolder holder;
        // A new row is inflated only when the list has no recycled view to offer. Otherwise the
        // holder stored in its tag is reused.
        if (convertView == null) {
            holder = new ConsumptionViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consumption_details, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.orderText = (TextView) convertView.findViewById(R.id.tv_sales_order);
            holder.storeText = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.vipText = (TextView) convertView.findViewById(R.id.tv_vip_name);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_consume_money);
            convertView.setTag(holder);
        } else {
            holder = (ConsumptionViewHolder) convertView.getTag();
        }
        NObj_BVipCardsHis obj = getItem(position);
        // A null or empty field shows just its label, so a reused row never keeps the previous
        // record's text.
        holder.timeText.setText("时间:" + (TextUtils.isEmpty(obj.opt_time) ? "" : obj.opt_time));
        holder.vipText.setText("会员：" + (TextUtils.isEmpty(obj.vip_name) ? "" : obj.vip_name));
        holder.storeText.setText("门店：" + (TextUtils.isEmpty(obj.store_name) ? "" : obj.store_name));
        holder.orderText.setText("销售单号：" + (TextUtils.isEmpty(obj.sale_srl) ? "" : obj.sale_srl));
        // The amount is concatenated as stored, with no money formatting, unlike the summary
        // screen.
        holder.moneyText.setText(" ￥" + obj.opt_money);
        return convertView;
    }


    /**
     * Caches the five text views of one row so that rebinding skips findViewById.
     */
    class ConsumptionViewHolder {
        TextView timeText;
        TextView orderText;
        TextView storeText;
        TextView vipText;
        TextView moneyText;
    }

}
