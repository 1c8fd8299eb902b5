/*
 * Renders rows for the stock threshold tab from the same item_warning layout and record type that
 * StockWarningAdapter uses. Each row shows only the name, barcode, remaining stock and warning
 * threshold. The layout's second line and total cost line are hidden on every bind, and the
 * sold-quantity slot is reused to show the threshold. Views are cached in a ViewHolder stored on
 * the tag.
 */
package com.melvevo.mystore.function.business.stockWarning;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_StockOrSaleWarning;

public class WarningThresholdAdapter extends BaseListAdapter<NObj_StockOrSaleWarning> {

    public WarningThresholdAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_warning, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.asosw_tv_product_name);
            holder.codeText = (TextView) convertView.findViewById(R.id.asosw_tv_product_code);
            holder.stockQtyText = (TextView) convertView.findViewById(R.id.asosw_tv_stock_qty);
            // The layout's sale-number view is reused here to show the warning threshold value.
            holder.warnValueText = (TextView) convertView.findViewById(R.id.asosw_tv_sale_num);
            holder.saleRateText = (TextView) convertView.findViewById(R.id.asosw_tv_sale_rate);
            holder.saleDaysText = (TextView) convertView.findViewById(R.id.asosw_tv_sale_days);
            holder.totalCostText = (TextView) convertView.findViewById(R.id.tv_total_cost);
            holder.line2Layout = (LinearLayout) convertView.findViewById(R.id.ll_line2);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        NObj_StockOrSaleWarning item = getItem(position);

        // This is hidden on every bind, not only after inflation, so the second line stays hidden
        // even on recycled views.
        holder.line2Layout.setVisibility(View.GONE);
        holder.nameText.setText("品名：" + item.product_name);
        // A null or empty barcode shows only the label, not the text null.
        holder.codeText.setText("条码：" +(TextUtils.isEmpty(item.product_code)?"":item.product_code));
        holder.stockQtyText.setText(StringUtil.formatLabel(mContext, "剩余库存：", item.stock_qty));
        holder.warnValueText.setText(StringUtil.formatLabel(mContext, "预警阈值：", item.warn_value));
        // Total cost is always hidden in this list, whatever the item's stock money.
        holder.totalCostText.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches one row's child views, including the layout that holds its second line.
     */
    private class ViewHolder {
        TextView nameText,codeText,stockQtyText,warnValueText,saleRateText,saleDaysText,totalCostText;
        LinearLayout line2Layout;
    }
}
