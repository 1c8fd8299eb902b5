/*
 * List adapter for products bought by members, one purchase per row with member name and phone,
 * product name, quantity and purchase time. Row views are recycled through the ViewHolder kept in
 * each view's tag.
 */
package com.melvevo.mystore.function.business.vipManage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_VipGoodsDigestive;

/**
 * 消化排名：会员购买的商品，每行显示会员、商品、数量与购买时间
 */
public class ProductWarningAdapter extends BaseListAdapter<NObj_VipGoodsDigestive> {

    public ProductWarningAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only on first use, and later calls for a recycled view read the
            // cached holder instead of searching the view tree.
            convertView = mInflater.inflate(R.layout.item_vip_goods_digestive, null);
            holder = new ViewHolder();
            holder.vipText = (TextView) convertView.findViewById(R.id.tv_vip_name);
            holder.productText = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_sale_num);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NObj_VipGoodsDigestive item = getItem(position);
        // Name and phone share one TextView, separated by a space.
        holder.vipText.setText(item.vip_name + " " + item.vip_phone);
        holder.productText.setText("品名：" + item.product_name);
        holder.numText.setText("数量：" + item.sale_num);
        holder.timeText.setText("购买时间：" + item.order_time);
        return convertView;
    }

    private class ViewHolder {
        TextView vipText, productText, numText, timeText;
    }
}
