/*
 * Read-only list adapter for a member's times cards: each row shows the card name, order date,
 * total uses and remaining uses, and no click handling is attached.
 */
package com.melvevo.mystore.function.my.timescard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.card.NObj_VipTimesCard;

public class VipTimescardAdapter extends BaseListAdapter<NObj_VipTimesCard> {

    public VipTimescardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        VipTimescardAdapter.ViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder kept
        // in their tag.
        if (convertView == null) {
            holder = new VipTimescardAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.item_vip_timescard, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_count_total);
            holder.leftView = (TextView) convertView.findViewById(R.id.tv_count_left);
            convertView.setTag(holder);
        } else {
            holder = (VipTimescardAdapter.ViewHolder) convertView.getTag();
        }

        final NObj_VipTimesCard card = getItem(position);
        // Name and date fall back to empty text when null or empty, while the total and remaining
        // counts are appended as they are.
        holder.nameView.setText("卡名：" + (TextUtils.isEmpty(card.name)? "" : card.name));
        holder.timeView.setText("时间：" + (TextUtils.isEmpty(card.order_date)? "" : card.order_date));
        holder.totalView.setText("总次数：" + card.total_times);
        holder.leftView.setText("剩余次数：" + card.available_times);

        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView totalView;
        TextView leftView;
    }

}
