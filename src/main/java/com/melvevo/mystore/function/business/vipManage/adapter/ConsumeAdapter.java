/*
 * List adapter for a member's consumption records, one sale per row showing order number, time,
 * store and amount. It draws its rows from BaseListAdapter's data and reuses row views through a
 * view holder.
 */
package com.melvevo.mystore.function.business.vipManage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.Nobj_SaleSrl;

/**
 * 会员消费记录：每行一张销售单
 */
public class ConsumeAdapter extends BaseListAdapter<Nobj_SaleSrl> {

    public ConsumeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is given, and its TextViews are
            // cached in the view's tag.
            convertView = mInflater.inflate(R.layout.item_vip_consume, null);
            holder = new ViewHolder();
            holder.srlText = (TextView) convertView.findViewById(R.id.tv_srl);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.storeText = (TextView) convertView.findViewById(R.id.tv_store);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Nobj_SaleSrl item = getItem(position);
        // Fields are joined to their labels by string concatenation, so a null field appears as
        // the text null.
        holder.srlText.setText("单号：" + item.srl);
        holder.timeText.setText("时间：" + item.order_time);
        holder.storeText.setText("门店：" + item.store_name);
        holder.moneyText.setText("金额：" + item.real_money);
        return convertView;
    }

    private class ViewHolder {
        TextView srlText, timeText, storeText, moneyText;
    }
}
