/*
 * Renders one row per stock or sales warning record into the item_warning layout for a list. Each
 * row shows product name, barcode, remaining stock, sold quantity, sales speed per day and
 * estimated days to sell out. The total cost line appears only when the stock money is above zero.
 * Child views are looked up once per inflated row and kept in a ViewHolder stored in the view's
 * tag, so recycled rows skip the lookups.
 */
package com.melvevo.mystore.function.business.stockWarning;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_StockOrSaleWarning;

public class StockWarningAdapter extends BaseListAdapter<NObj_StockOrSaleWarning> {

    public StockWarningAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // A new row is inflated only when the list has no view to recycle; with a null parent,
            // the inflater does not apply the root's layout attributes.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_warning, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.asosw_tv_product_name);
            holder.codeText = (TextView) convertView.findViewById(R.id.asosw_tv_product_code);
            holder.stockQtyText = (TextView) convertView.findViewById(R.id.asosw_tv_stock_qty);
            holder.saleNumText = (TextView) convertView.findViewById(R.id.asosw_tv_sale_num);
            holder.saleRateText = (TextView) convertView.findViewById(R.id.asosw_tv_sale_rate);
            holder.saleDaysText = (TextView) convertView.findViewById(R.id.asosw_tv_sale_days);
            holder.totalCostText = (TextView) convertView.findViewById(R.id.tv_total_cost);

            // Storing the holder in the tag lets the else branch reach the same child views when
            // this row is recycled for another position.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        NObj_StockOrSaleWarning item = getItem(position);

        holder.nameText.setText("品名：" + item.product_name);
        // A null or empty barcode becomes an empty string, so the row shows just the label rather
        // than the text null.
        holder.codeText.setText("条码：" +(TextUtils.isEmpty(item.product_code)?"":item.product_code));
        holder.stockQtyText.setText(StringUtil.formatLabel(mContext, "剩余库存：", item.stock_qty));
        holder.saleNumText.setText(StringUtil.formatLabel(mContext, "销售数量：", item.sale_num));
        // sale_rate is joined to an empty string to turn it into a string before it is formatted
        // with the pieces-per-day unit.
        holder.saleRateText.setText(StringUtil.formatLabelUnit(mContext, "动销速度：", "" + item.sale_rate, " 件/天"));
        holder.saleDaysText.setText(StringUtil.formatLabelUnit(mContext, "预计售完：", item.sale_days, " 天"));
        // stock_money is a string parsed as a double: "0" or "-3.5" hides the cost line and "12.5"
        // shows it. Visibility is set in both branches because a recycled view may still carry the
        // previous row's state.
        if (Double.parseDouble(item.stock_money)>0) {
            holder.totalCostText.setVisibility(View.VISIBLE);
            holder.totalCostText.setText("总成本：" + StringUtil.formatMoney(item.stock_money));
        } else
            holder.totalCostText.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches the child TextViews of one inflated row.
     */
    private class ViewHolder {
        TextView nameText,codeText,stockQtyText,saleNumText,saleRateText,saleDaysText,totalCostText;
    }
}
