/*
 * Turns each card history record into a recharge row showing time, member, store, a total amount
 * and a recharge-plus-gift breakdown. Rows are recycled through a holder kept in the view's tag.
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

public class RechargeDetailsAdapter extends BaseListAdapter<NObj_BVipCardsHis> {


    public RechargeDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeViewHolder holder;
        // Inflates a row only when no recycled view is given, and otherwise reuses the holder from
        // its tag.
        if (convertView == null) {
            holder = new RechargeViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_details, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.vipText = (TextView) convertView.findViewById(R.id.tv_vip_name);
            holder.storeText = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.rechargeText = (TextView) convertView.findViewById(R.id.tv_recharge);
            holder.totalText = (TextView) convertView.findViewById(R.id.tv_total);
            convertView.setTag(holder);
        } else {
            holder = (RechargeViewHolder) convertView.getTag();
        }
        NObj_BVipCardsHis obj = getItem(position);
        // Null or empty text fields show just their label, and every field is set on every call,
        // so recycled rows never show old data.
        holder.timeText.setText("时间:" + (TextUtils.isEmpty(obj.opt_time) ? "" : obj.opt_time));
        holder.vipText.setText("会员：" + (TextUtils.isEmpty(obj.vip_name) ? "" : obj.vip_name));
        holder.storeText.setText("门店：" + (TextUtils.isEmpty(obj.store_name) ? "" : obj.store_name));
        // opt_money is shown as the row total, concatenated without money formatting.
        holder.totalText.setText("￥" + obj.opt_money);
        // realey_money and give_money fill the bracketed breakdown, shown as " (充值:￥X,赠送:￥Y)".
        holder.rechargeText.setText(" (充值:￥" + obj.realey_money + ",赠送:￥" + obj.give_money + ")");
        return convertView;
    }

    /**
     * Holds the five text views of one row so rebinding avoids repeated lookups.
     */
    class RechargeViewHolder {
        TextView timeText;
        TextView vipText;
        TextView storeText;
        TextView totalText;
        TextView rechargeText;
    }

}
