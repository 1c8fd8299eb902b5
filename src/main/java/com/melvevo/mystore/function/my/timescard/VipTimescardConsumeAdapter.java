/*
 * Renders the records of one member's times card, one row each, showing the operation type with
 * its store, the time, the quantity and the quantity left after the operation.
 */
package com.melvevo.mystore.function.my.timescard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.card.NObj_VipTimesCardConsume;

public class VipTimescardConsumeAdapter extends BaseListAdapter<NObj_VipTimesCardConsume> {

    public VipTimescardConsumeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        VipTimescardConsumeAdapter.ViewHolder holder;
        // A row view is inflated and its children looked up only when nothing is recycled; a
        // recycled view reuses the holder stored as its tag.
        if (convertView == null) {
            holder = new VipTimescardConsumeAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.item_vip_timescard_consume, null);
            holder.operView = (TextView) convertView.findViewById(R.id.tv_oper);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_count_total);
            holder.leftView = (TextView) convertView.findViewById(R.id.tv_count_left);
            convertView.setTag(holder);
        } else {
            holder = (VipTimescardConsumeAdapter.ViewHolder) convertView.getTag();
        }

        final NObj_VipTimesCardConsume record = getItem(position);
        // The label depends only on the sign of qty: "5" shows as a top-up or card opening, while
        // "-2" and "0" both show as consumption.
        double consume = StringUtil.toDouble(record.qty);
        holder.operView.setText("操作：" + (consume > 0? "充值/办卡" : "消费") + "(" + record.store_name + ")");
        // An empty time shows only the label; store name, qty and after_qty are appended
        // unchanged.
        holder.timeView.setText("时间：" + (TextUtils.isEmpty(record.order_time)? "" : record.order_time));
        holder.totalView.setText("次数：" + record.qty);
        holder.leftView.setText("剩余：" + record.after_qty);

        return convertView;
    }

    private class ViewHolder {
        TextView operView;
        TextView timeView;
        TextView totalView;
        TextView leftView;
    }


}
