/*
 * Lists the lines of a transfer in the correction view, showing for each product its barcode,
 * name, sent quantity, received quantity and the difference between them. Each quantity is derived
 * from stock_qty_real and stock_qty as read, without changing the item.
 */
package com.melvevo.mystore.function.my.productTransfer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransfer;

/*
*
*
* 调货详情，印单修正画面中的List_adapter,与普通的调货详情项的不同之处是，两者之间应该显示 数量差
*
*
* */

public class ProductTransferCorrectionAdapter extends BaseListAdapter<ObjBProductStoreTransfer> {

    int mode = 1;

    public ProductTransferCorrectionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // Same recycling as the other transfer adapters: children are looked up once and the
        // holder is kept in the view's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_product_transfer_correction_detail, null);
            holder.barcode = (TextView) convertView.findViewById(R.id.tv_barcode);
            holder.qtyDiff = (TextView) convertView.findViewById(R.id.tv_qty_diff);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.qty = (TextView) convertView.findViewById(R.id.tv_qty);
            holder.qtyReal = (TextView) convertView.findViewById(R.id.tv_qty_real);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ObjBProductStoreTransfer obj = getItem(i);

        holder.barcode.setText("条码: " + obj.product_code);
        holder.productName.setText("名称: " + obj.product_name);
        // stock_qty holds the difference (see ProductTransferSrlHolder.buildDiffSrl), so the quantity
        // sent is the received quantity less it. A row with id 0 was not sent and shows 0.000.
        if (obj.id == 0) {
            holder.qty.setText("数量: 0.000");
        } else {
            holder.qty.setText("数量: " + StringUtil.formatDecimal(StringUtil.toDouble(obj.stock_qty_real) - StringUtil.toDouble(obj.stock_qty)));
        }
        holder.qtyReal.setText(StringUtil.buildLabelText(mContext,"实收：",StringUtil.formatQuantity(obj.stock_qty_real)));

        try {
            // Difference is received minus sent, and with sent = received − stock_qty it comes out
            // as stock_qty. For example, received 10 and stock_qty 2 show sent 8 and difference 2,
            // while an id 0 row with received 5 shows difference 5.
            double qtyReal = Double.parseDouble(obj.stock_qty_real);
            double qty = obj.id == 0 ? 0 : qtyReal - Double.parseDouble(obj.stock_qty);

            holder.qtyDiff.setText(StringUtil.buildLabelText(mContext,"差异：",StringUtil.formatDecimal(qtyReal - qty)));
        } catch (Exception e) {
            holder.qtyDiff.setText(StringUtil.buildLabelText(mContext,"差异：",StringUtil.formatDecimal(0d)));
        }


        return convertView;
    }


    private class ViewHolder {
        TextView barcode;
        TextView qtyDiff;
        TextView productName;
        TextView qty;
        TextView qtyReal;
    }


}
