/*
 * Fills a list with BankBean rows taken from BaseListAdapter. Each row shows the logo that
 * BankLogoHelper picks from the bank code, plus the bank name. Rows use the view holder pattern,
 * so recycled views skip the layout lookups.
 */
package com.melvevo.mystore.comm.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.BankBean;
import com.melvevo.mystore.comm.helper.BankLogoHelper;

/**
 * 银行列表：每行显示银行图标与名称
 */
public class BankListAdapter extends BaseListAdapter<BankBean> {

    public BankListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout once and keeps its two views in a holder stored as the
        // view's tag. A recycled row reads the holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bank, null);
            holder = new ViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankBean bank = getItem(position);
        // An unknown code gives 0, which leaves the image empty.
        holder.logoView.setImageResource(BankLogoHelper.getBankLogo(bank.bankcode));
        // Both views are set on every call, so a recycled row never keeps the previous bank's
        // name.
        holder.nameView.setText(bank.bank);
        return convertView;
    }

    private class ViewHolder {
        ImageView logoView;
        TextView nameView;
    }
}
