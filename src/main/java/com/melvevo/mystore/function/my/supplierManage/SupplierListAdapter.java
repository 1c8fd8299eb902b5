/*
 * Binds each supplier record to a row that shows company name, contact, a friend marker, phone and
 * address, and forwards taps to a listener supplied by the caller. getView reuses recycled rows
 * through a holder kept in the view tag and fills the texts from the item at that position. It
 * also re-attaches three click handlers on every bind: call and message pass the supplier's Tel,
 * and a tap on the row passes the whole supplier. With a null listener the row still renders but
 * every tap is ignored.
 */
package com.melvevo.mystore.function.my.supplierManage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_Supplier;

/**
 * 供货商列表适配器
 */
public class SupplierListAdapter extends BaseListAdapter<NObj_Supplier> {

    /**
     * Set once in the constructor; each click handler reads it at click time, so a null here
     * silences all three actions.
     */
    private SupplierActionListener listener;

    public SupplierListAdapter(Context context, SupplierActionListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the child views so findViewById runs only when a row is first
        // inflated; recycled rows get it back from the tag.
        final SupplierListHolder holder;
        if (convertView == null) {
            holder = new SupplierListHolder();
            convertView = mInflater.inflate(R.layout.adapter_supplier_list, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_layout);
            holder.ltdView = (TextView) convertView.findViewById(R.id.tv_supplier_ltd);
            // 供货商信息
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_supplier_name);
            holder.friendView = (TextView) convertView.findViewById(R.id.tv_isfriend);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_supplier_phone);
            holder.addrView = (TextView) convertView.findViewById(R.id.tv_supplier_addr);
            // 操作按钮
            holder.callButton = (ImageView) convertView.findViewById(R.id.iv_call);
            holder.messageButton = (ImageView) convertView.findViewById(R.id.iv_msg);
            convertView.setTag(holder);
        } else {
            holder = (SupplierListHolder) convertView.getTag();
        }
        final NObj_Supplier bean = getItem(position);
        // Null and empty fields both render as the bare label, e.g. a null SupName gives just
        // "名称：".
        holder.ltdView.setText("名称：" + (TextUtils.isEmpty(bean.SupName) ? "" : bean.SupName));
        holder.nameView.setText("联系人：" + (TextUtils.isEmpty(bean.Contact) ? "" : bean.Contact));
        // 是好友
        if (bean.isOnline == 1) {
            holder.friendView.setText("已是好友");

        } else {
            holder.friendView.setText("");
        }

        holder.phoneView.setText("联系电话：" + (TextUtils.isEmpty(bean.Tel) ? "" : bean.Tel));
        holder.addrView.setText("地址：" + (TextUtils.isEmpty(bean.Address) ? "" : bean.Address));
        // Handlers are set on every bind, not only on inflation, so they capture this position's
        // bean; otherwise a recycled row would act on the supplier it first showed. The raw Tel is
        // passed, so it may be null or empty even though the label hides that.
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCallClick(bean.Tel);
            }
        });
        holder.messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onMessageClick(bean.Tel);
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSupplierClick(bean);
            }
        });
        return convertView;
    }

    private class SupplierListHolder {
        RelativeLayout itemLayout;
        TextView ltdView;
        TextView nameView;
        TextView phoneView;
        TextView friendView;

        TextView addrView;
        ImageView callButton;
        ImageView messageButton;
    }

    /**
     * Implemented by the hosting screen; the call and message callbacks receive the supplier's Tel
     * field as the mobile argument.
     */
    public interface SupplierActionListener {
        void onCallClick(String mobile);

        void onMessageClick(String mobile);

        void onSupplierClick(NObj_Supplier bean);
    }


}
