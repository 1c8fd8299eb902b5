/*
 * Supplies one list row per NObj_Store held in the BaseListAdapter data. getView reuses recycled
 * rows through a holder kept in the view's tag, then fills four labels, each prefixed with its
 * caption.
 */
package com.melvevo.mystore.function.my.storeManage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_Store;

public class StoreAdapter extends BaseListAdapter<NObj_Store> {

    public StoreAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates and looks up the four labels only when no recycled row is offered. The holder
        // is cached with setTag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.adapter_store_list, null);

            holder.storeNameView = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.addrView = (TextView) convertView.findViewById(R.id.tv_contact_addr);
            holder.contactNameView = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.contactPhoneView = (TextView) convertView.findViewById(R.id.tv_contact_phone);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NObj_Store store = getItem(position);
        // A null or empty field becomes an empty string, so the row shows just the caption, e.g.
        // "店名：" rather than "店名：null".
        holder.storeNameView.setText("店名：" + (TextUtils.isEmpty(store.store_name) ? "" : store.store_name));
        holder.addrView.setText("地址：" + (TextUtils.isEmpty(store.contact_addr) ? "" : store.contact_addr));
        holder.contactNameView.setText("联系人：" + (TextUtils.isEmpty(store.contact_name) ? "" : store.contact_name));
        holder.contactPhoneView.setText("联系电话：" + (TextUtils.isEmpty(store.contact_phone) ? "" : store.contact_phone));

        return convertView;
    }

    /**
     * Caches the four label references of one inflated row so each rebind only sets text.
     */
    private class ViewHolder {
        private TextView storeNameView;
        private TextView addrView;
        private TextView contactNameView;
        private TextView contactPhoneView;
    }
}
