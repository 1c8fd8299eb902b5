/*
 * List adapter for the members' spending ranking, where each row shows a rank, name with phone,
 * amount spent and points. The rank comes from the row's position, so the data must already arrive
 * sorted.
 */
package com.melvevo.mystore.function.business.vipManage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_VipInfoApp;

/**
 * 消费排名：每行显示名次、会员、消费金额与积分
 */
public class VipListAdapter extends BaseListAdapter<NObj_VipInfoApp> {

    public VipListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_vip_consume_sort, null);
            holder = new ViewHolder();
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.consumeText = (TextView) convertView.findViewById(R.id.tv_consume_money);
            holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NObj_VipInfoApp item = getItem(position);
        // Position 0 shows rank 1, and position 9 shows rank 10.
        holder.rankText.setText(String.valueOf(position + 1));
        // The line break puts the phone under the name in the same TextView.
        holder.nameText.setText(item.vip_name + "\n" + item.vip_phone);
        // Prefixing an empty string passes a String, so setText's CharSequence overload is always
        // used and the value is shown as text.
        holder.consumeText.setText("" + item.consume_money);
        holder.scoreText.setText("" + item.vip_score);
        return convertView;
    }

    private class ViewHolder {
        TextView rankText, nameText, consumeText, scoreText;
    }
}
