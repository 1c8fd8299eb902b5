/*
 * Shows the lines of a transfer with barcode, name and quantity, plus, depending on the mode given
 * at construction, the received quantity and a check status marker. Mode 0 reveals stock_qty_real
 * and the marker only for items flagged local_is_check. Mode 1 always shows real_qty and never the
 * marker.
 */
package com.melvevo.mystore.function.my.productTransfer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransfer;

/*
*
*
* 调货详情画面中的List_adapter
*
*
* */

public class ProductTransferDetailAdapter extends BaseListAdapter<ObjBProductStoreTransfer> {

    int mode = 0;

    public ProductTransferDetailAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_product_transfer_detail, null);
            holder.barcode = (TextView) convertView.findViewById(R.id.tv_barcode);
            holder.checkStatus = (TextView) convertView.findViewById(R.id.tv_check_status);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.qty = (TextView) convertView.findViewById(R.id.tv_qty);
            holder.qtyReal = (TextView) convertView.findViewById(R.id.tv_qty_real);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ObjBProductStoreTransfer obj = getItem(i);

        // Both optional views are hidden first so a recycled row never keeps the visibility of its
        // previous item; a mode other than 0 or 1 leaves them hidden.
        holder.checkStatus.setVisibility(View.GONE);
        holder.qtyReal.setVisibility(View.GONE);


        // 不同模式下显示不同的内容
        if (mode == 0) {

            if (obj.local_is_check) {//如果已经被检查过了，那么就显示检查状态
                // The marker's text is not set here, so it shows whatever the layout defines.
                holder.checkStatus.setVisibility(View.VISIBLE);
                holder.qtyReal.setVisibility(View.VISIBLE);
            } else {
                holder.checkStatus.setVisibility(View.GONE);
                holder.qtyReal.setVisibility(View.GONE);
            }
            holder.qtyReal.setText("实收: " + obj.stock_qty_real);
        } else if (mode == 1) {
            holder.checkStatus.setVisibility(View.GONE);
            holder.qtyReal.setVisibility(View.VISIBLE);
            // Mode 1 reads real_qty, a different field from the stock_qty_real used in mode 0.
            holder.qtyReal.setText("实收: " + obj.real_qty);
        }

        holder.barcode.setText("条码: " + obj.product_code);
        holder.productName.setText("名称: " + obj.product_name);
        holder.qty.setText("数量: " + obj.stock_qty);


        return convertView;
    }


    private class ViewHolder {
        TextView barcode;
        TextView checkStatus;
        TextView productName;
        TextView qty;
        TextView qtyReal;
    }


}
