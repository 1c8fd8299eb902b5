/*
 * Shows supplier rows with a radio icon for single selection, and tracks the chosen row only as a
 * list position. Callers mark a row with setSelectedPosition, and each bind compares its own
 * position with that value to pick the selected or normal icon.
 */
package com.melvevo.mystore.function.my.supplierManage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_Supplier;

public class SupplierMatchAdapter extends BaseListAdapter<NObj_Supplier> {
    /**
     * Overwritten on each getView call with the holder of the row being bound, so it carries no
     * state from one bind to the next.
     */
    private SupplierMatchHolder holder;
    /**
     * -1 matches no position, since list positions start at 0, so no row shows as selected until a
     * position is set.
     */
    private int selectedPosition = -1;

    /**
     * Only stores the value, so rows already on screen keep their old icon until getView runs for
     * them again. Because it is a position, replacing the data leaves whichever supplier now sits
     * at that index selected.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    private Context context;

    public SupplierMatchAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new SupplierMatchHolder();
            convertView = mInflater.inflate(R.layout.item_supplier_match_list, null);
            holder.ltdView = (TextView) convertView.findViewById(R.id.tv_supplier_ltd);
            // 供货商信息
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_supplier_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_supplier_phone);
            holder.addrView = (TextView) convertView.findViewById(R.id.tv_supplier_addr);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.tv_is_selected);
            convertView.setTag(holder);
        } else {
            holder = (SupplierMatchHolder) convertView.getTag();
        }
        NObj_Supplier bean = getItem(position);
        holder.ltdView.setText("供货商：" + (TextUtils.isEmpty(bean.SupName) ? "" : bean.SupName));
        holder.nameView.setText("联系人：" + (TextUtils.isEmpty(bean.Contact) ? "" : bean.Contact));
        holder.phoneView.setText("联系电话：" + (TextUtils.isEmpty(bean.Tel) ? "" : bean.Tel));
        holder.addrView.setText("地址：" + (TextUtils.isEmpty(bean.Address) ? "" : bean.Address));
        // Both branches set an icon so that a recycled row drops the selected icon of its previous
        // position.
        if (position == selectedPosition) {
            holder.selectedIcon.setImageResource(R.mipmap.ico_radio_selected);
        } else {
            holder.selectedIcon.setImageResource(R.mipmap.ico_radio_normal);
        }
        return convertView;
    }

    private class SupplierMatchHolder {
        TextView ltdView;
        TextView nameView;
        TextView phoneView;
        TextView addrView;
        ImageView selectedIcon;
    }
}
