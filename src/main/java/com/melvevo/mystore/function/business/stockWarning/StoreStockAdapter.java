/*
 * Adapts per-store stock totals into rows of the item_warning_total layout, showing store name,
 * total stock quantity, total purchase price and total sale price. Quantity and money values go
 * through StringUtil formatters before they are labelled. Each row's views are found once and kept
 * in a ViewHolder on the view's tag.
 */
package com.melvevo.mystore.function.business.stockWarning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_StoreStock;

public class StoreStockAdapter extends BaseListAdapter<NObj_StoreStock> {

    public StoreStockAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_warning_total, null);
            holder.storeNameText = (TextView) convertView.findViewById(R.id.awt_tv_store_name);
            holder.stockQtyText = (TextView) convertView.findViewById(R.id.awt_tv_stock_qty);
            holder.stockMoneyText = (TextView) convertView.findViewById(R.id.awt_tv_stock_money);
            holder.saleMoneyText = (TextView) convertView.findViewById(R.id.awt_tv_sale_money);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        NObj_StoreStock item = getItem(position);

        holder.storeNameText.setText("门店：" + item.store_name);
        // The quantity is formatted first and the result is then labelled.
        holder.stockQtyText.setText(StringUtil.formatLabel(mContext, "库存总量：", StringUtil.formatQuantity(item.stock_qty)));
        // The empty unit string leaves the formatted money without a suffix.
        holder.stockMoneyText.setText(StringUtil.formatLabelUnit(mContext, "总进货价：", StringUtil.formatMoney(item.stock_money), ""));
        holder.saleMoneyText.setText(StringUtil.formatLabelUnit(mContext, "总销售价：", StringUtil.formatMoney(item.sale_money), ""));
        return convertView;
    }

    /**
     * Being static, each holder keeps no reference to the enclosing adapter.
     */
    static class ViewHolder {
        TextView storeNameText, stockQtyText, stockMoneyText, saleMoneyText;
    }
}
