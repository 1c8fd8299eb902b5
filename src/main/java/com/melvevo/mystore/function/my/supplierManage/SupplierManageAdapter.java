/*
 * Renders supplier records as rows with name, contact, phone and address, and marks friends with
 * an icon to the right of the name. The first time a row is inflated, getView caches its four text
 * views in a holder; recycled rows take the holder back from the view tag. Rows here have no click
 * handlers.
 */
package com.melvevo.mystore.function.my.supplierManage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_Supplier;

public class SupplierManageAdapter extends BaseListAdapter<NObj_Supplier> {
    public SupplierManageAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		SupplierManageHolder supplierHolder;
        if (null == convertView) {
        	supplierHolder = new SupplierManageHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_sup_management, null);
            supplierHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_sup_name);
            supplierHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_sup_phone);
            supplierHolder.contactView = (TextView) convertView.findViewById(R.id.tv_sup_contact);
            supplierHolder.addrView = (TextView) convertView.findViewById(R.id.tv_sup_addr);
            
            convertView.setTag(supplierHolder);
        } else {
        	supplierHolder = (SupplierManageHolder) convertView.getTag();
        }
        
        NObj_Supplier obj = getItem(position);
		// Only null is replaced by an empty string, so a null value and an empty value both print
		// the bare label.
		supplierHolder.nameView.setText("供应商："+(obj.SupName == null?"":obj.SupName));
		supplierHolder.contactView.setText("联系人："+ (obj.Contact == null ? "":obj.Contact));
		supplierHolder.phoneView.setText("联系方式："+(obj.Tel == null?"":obj.Tel));
		supplierHolder.addrView.setText("联系地址："+(obj.Address == null ? "":obj.Address));
		//加朋友标识
		Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_friend);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// An isOnline of 0 clears the icon and any other value shows it; clearing is needed
		// because a recycled row may still carry the icon from an earlier friend.
		if (getItem(position).isOnline == 0) {
			supplierHolder.nameView.setCompoundDrawables(null, null, null, null);
		}else {
			supplierHolder.nameView.setCompoundDrawables(null, null, drawable, null);
		}
        
        return convertView;
    }

	private class SupplierManageHolder {
		TextView nameView;
		TextView phoneView;
		TextView contactView;
		TextView addrView;
	}
}
