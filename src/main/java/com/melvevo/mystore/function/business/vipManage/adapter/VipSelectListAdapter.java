/*
 * Member list adapter with optional check boxes for picking members. Each NObj_VipInfoApp carries
 * its own isSelected flag. A tap on a box goes to the OnSelectListener, which owns the selection
 * rule. getSelectedPhones and getSelectedCount read the flags back over the whole data set. mode
 * is a public field read on every bind, so after changing it the caller must refresh the list to
 * show the change.
 */
package com.melvevo.mystore.function.business.vipManage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_VipInfoApp;

/**
 * 会员列表：查看模式（mode 0）每行带勾选框，勾选交给 OnSelectListener 处理；选择模式（mode 1）不显示勾选框
 */
public class VipSelectListAdapter extends BaseListAdapter<NObj_VipInfoApp> {
    public int mode = 0;
    private OnSelectListener listener;

    public VipSelectListAdapter(Context context, OnSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * 已勾选会员的手机号，以英文逗号分隔
     */
    public String getSelectedPhones() {
        StringBuilder sb = new StringBuilder();
        // Walks all rows in data order, not only the visible ones. With rows A, B and C where A
        // and C are selected, it returns A's phone, a comma, then C's phone. With none selected it
        // returns an empty string.
        for (NObj_VipInfoApp vip : getData()) {
            if (vip.isSelected) {
                if (sb.length() > 0)
                    sb.append(",");
                sb.append(vip.vip_phone);
            }
        }
        return sb.toString();
    }

    public int getSelectedCount() {
        int count = 0;
        for (NObj_VipInfoApp vip : getData()) {
            if (vip.isSelected)
                count++;
        }
        return count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_vip_list, null);
            holder = new ViewHolder();
            holder.selectBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NObj_VipInfoApp item = getItem(position);
        holder.nameText.setText(item.vip_name);
        holder.phoneText.setText(item.vip_phone);
        holder.scoreText.setText("积分：" + item.vip_score);
        // Only mode 1 hides the box, and any other value shows it.
        holder.selectBox.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        // Set from the item on every bind, since a recycled view still holds the previous row's
        // state.
        holder.selectBox.setChecked(item.isSelected);
        // A new listener is attached on each bind, so the captured position matches the row this
        // recycled view now shows.
        holder.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the listener returns, the box is reset from the item's isSelected flag
                // rather than from its own toggle.
                listener.onSelect(position);
                // The listener decides the selection; the box shows what it decided.
                ((CheckBox) v).setChecked(getItem(position).isSelected);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        CheckBox selectBox;
        TextView nameText, phoneText, scoreText;
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }
}
