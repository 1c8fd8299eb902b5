/*
 * Binds AccountDetailBean rows into item_spending_detail_list views for a ListView, reusing rows
 * through a tag-held view holder. Each bind first resets every view's visibility, then fills the
 * time, type, content, supplier and amount lines according to source_type. After that it adds a
 * status line according to status. Rows with source_type 2 or 3 read pay_source, and every row
 * whose actual_fee is non-empty must hold a number.
 */
package com.melvevo.mystore.function.myAccount;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.AccountDetailBean;

/**
 * Account detail list. Which views are shown and what they say depends on source_type, and a
 * status line is added for some states.
 */
public class SpendingDetailAdapter extends BaseListAdapter<AccountDetailBean> {

    public SpendingDetailAdapter(Context context) {
        super(context);
    }

    /**
     * A recycled convertView keeps the holder it got when it was inflated, so findViewById runs
     * once per row view rather than once per bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountDetailViewHolder holder = null;
        if (convertView == null) {
            holder = new AccountDetailViewHolder();

            // Inflating with a null root means the item layout's own root layout_* attributes are
            // not applied against the ListView.
            convertView = mInflater.inflate(R.layout.item_spending_detail_list, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.businessView = (TextView) convertView.findViewById(R.id.tv_business);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.moneyStatusView = (TextView) convertView.findViewById(R.id.tv_money_status);

            convertView.setTag(holder);
        } else {
            holder = (AccountDetailViewHolder) convertView.getTag();
        }

        // getItem(position) must not return null, because every branch below reads fields of
        // detailBean without a check.
        AccountDetailBean detailBean = getItem(position);
        // All views are made visible again on every bind. Otherwise a recycled row from a
        // withdrawal would keep its content and supplier lines hidden.
        holder.timeView.setVisibility(View.VISIBLE);
        holder.typeView.setVisibility(View.VISIBLE);
        holder.contentView.setVisibility(View.VISIBLE);
        holder.businessView.setVisibility(View.VISIBLE);
        holder.moneyView.setVisibility(View.VISIBLE);
        // Hidden by default and shown only for status 4, 8 or 16.
        holder.moneyStatusView.setVisibility(View.GONE);
        // Types 1 and 5 never read pay_source. Types 2 and 3 dereference it, so it must be
        // non-null for those rows.
        if(detailBean.source_type == 1){    //提现
            holder.timeView.setText("时间："+detailBean.create_date);
            holder.typeView.setText("类型："+"提现");
            holder.contentView.setVisibility(View.GONE);
            holder.businessView.setVisibility(View.GONE);

            // The fee is appended only when actual_fee is non-empty and parses to 0 or more. For
            // example, amount 10 with fee 0.5 shows "...￥10  (手续费：0.5)", a fee of -1 adds nothing,
            // and a non-numeric fee throws NumberFormatException.
            holder.moneyView.setText(StringUtil.buildLabelText(mContext, "总金额：", "￥"+detailBean.amount) + (TextUtils.isEmpty(detailBean.actual_fee) ?  "" : ((Double.parseDouble(detailBean.actual_fee) >= 0) ? "  (手续费：" + detailBean.actual_fee + ")" : "")));

        }else if(detailBean.source_type == 2) {
            holder.timeView.setText("时间："+detailBean.create_date);
            holder.typeView.setText("类型："+"团购");
            // For 团购 the content line shows the activity name, taken from pay_source.orderTitle.
            holder.contentView.setText("活动名称：" + detailBean.pay_source.orderTitle);
            holder.businessView.setText("供货商：" + detailBean.pay_source.sourceUserName);

            holder.moneyView.setText(StringUtil.buildLabelText(mContext, "总金额：", "￥"+detailBean.amount) + (TextUtils.isEmpty(detailBean.actual_fee) ?  "" : ((Double.parseDouble(detailBean.actual_fee) >= 0) ? "  (手续费：" + detailBean.actual_fee + ")" : "")));

        }else if(detailBean.source_type == 3){
            holder.timeView.setText("时间："+detailBean.create_date);
            holder.typeView.setText("类型："+"进货");
            // For 进货 the same orderTitle field is labelled as the purchase order number instead of
            // an activity name.
            holder.contentView.setText("进货单号：" + detailBean.pay_source.orderTitle);
            holder.businessView.setText("供货商：" + detailBean.pay_source.sourceUserName);

            holder.moneyView.setText(StringUtil.buildLabelText(mContext, "总金额：", "￥"+detailBean.amount) + (TextUtils.isEmpty(detailBean.actual_fee) ?  "" : ((Double.parseDouble(detailBean.actual_fee) >= 0) ? "  (手续费：" + detailBean.actual_fee + ")" : "")));

        }else if(detailBean.source_type == 5){    //奖励扣除
            holder.timeView.setText("时间："+detailBean.create_date);
            holder.typeView.setText("类型："+"奖励扣除");
            holder.contentView.setVisibility(View.GONE);
            holder.businessView.setVisibility(View.GONE);

            holder.moneyView.setText(StringUtil.buildLabelText(mContext, "总金额：", "￥"+detailBean.amount) + (TextUtils.isEmpty(detailBean.actual_fee) ?  "" : ((Double.parseDouble(detailBean.actual_fee) >= 0) ? "  (手续费：" + detailBean.actual_fee + ")" : "")));

        }else{
            // Unknown source types, such as 0 or 4, show a blank type label and hide the content
            // and supplier lines. They never show a fee, even when actual_fee is set, so a bad fee
            // value cannot throw here.
            holder.timeView.setText("时间："+detailBean.create_date);
            holder.typeView.setText("类型：");
            holder.contentView.setVisibility(View.GONE);
            holder.businessView.setVisibility(View.GONE);
            holder.moneyView.setText(StringUtil.buildLabelText(mContext, "总金额：", "￥"+detailBean.amount));
        }

        // These values are compared for exact equality, so any other value, including a sum such
        // as 12, leaves the status line hidden.
        if (detailBean.status == 4) {
            // The status line is chosen separately from the source_type branch, so any type of row
            // can show 在途, 冻结中 or 到账.
            holder.moneyStatusView.setVisibility(View.VISIBLE);
            holder.moneyStatusView.setText(StringUtil.buildLabelText(mContext, "状态：", "在途"));
        } else if (detailBean.status == 8) {
            holder.moneyStatusView.setVisibility(View.VISIBLE);
            holder.moneyStatusView.setText(StringUtil.buildLabelText(mContext, "状态：", "冻结中"));
        } else if (detailBean.status == 16) {
            holder.moneyStatusView.setVisibility(View.VISIBLE);
            holder.moneyStatusView.setText(StringUtil.buildLabelText(mContext, "状态：", "到账"));
        }

        // The same convertView is returned whether it was freshly inflated or recycled, so the tag
        // set above stays with it.
        return convertView;
    }

    /**
     * Holds the six TextViews looked up when a row is inflated. One holder exists per row view and
     * is stored as that view's tag.
     */
    private class AccountDetailViewHolder {
        TextView timeView;
        TextView typeView;
        TextView contentView;
        TextView businessView;
        TextView moneyView;
        TextView moneyStatusView;
    }

}
