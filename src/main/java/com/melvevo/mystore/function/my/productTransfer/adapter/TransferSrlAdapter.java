/*
 * Renders one transfer bill per row, showing the source and destination store, bill number, time,
 * kind count, quantity, status text and the person who made it. A marker is added only for bills
 * whose srl_type is 1. Values are joined to fixed labels by string concatenation, so a null field
 * appears as "null".
 */
package com.melvevo.mystore.function.my.productTransfer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransferSrl;

/*
*
*
* 单据列表adapter
*
* */

public class TransferSrlAdapter extends BaseListAdapter<ObjBProductStoreTransferSrl> {

    public TransferSrlAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // Views are inflated and looked up only for a new row; recycled rows reuse the holder kept
        // in the view's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_product_adjust, null);
            holder.storeNameFrom = (TextView) convertView.findViewById(R.id.tv_store_name_from);
            holder.storeNameTo = (TextView) convertView.findViewById(R.id.tv_store_name_to);
            holder.srl = (TextView) convertView.findViewById(R.id.tv_srl);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.kinds = (TextView) convertView.findViewById(R.id.tv_kinds);
            holder.qty = (TextView) convertView.findViewById(R.id.tv_qty);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.transferer = (TextView) convertView.findViewById(R.id.tv_name);
            holder.correctionFlag = (TextView) convertView.findViewById(R.id.tv_is_correction);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ObjBProductStoreTransferSrl obj = getItem(i);
        holder.storeNameFrom.setText("出货: " + obj.from_store_name);//调出门店
        holder.storeNameTo.setText("入货: " + obj.to_store_name);//调入门店
        holder.srl.setText("单号: " + obj.srl);
        holder.time.setText("时间: " + obj.transfer_date);
        holder.kinds.setText("种类: " + obj.transfer_class);
        holder.qty.setText("数量: " + obj.transfer_num);
        // The status label comes from the bean's getStatusStr rather than from a raw field.
        holder.status.setText("状态: " + obj.getStatusStr());
        holder.transferer.setText("调货人: " + obj.transfer_name);
        // The marker is hidden before the check because a recycled row may come from a bill that
        // showed it; only srl_type 1 makes it visible again.
        holder.correctionFlag.setVisibility(View.GONE);
        if (obj.srl_type == 1) {
            holder.correctionFlag.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    private class ViewHolder {
        TextView storeNameFrom;
        TextView storeNameTo;
        TextView srl;
        TextView time;
        TextView kinds;
        TextView qty;
        TextView status;//状态
        TextView transferer;//调货人
        TextView correctionFlag;
    }


}
