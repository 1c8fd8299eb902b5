/*
 * Turns account ledger records into list rows, reusing each row's inflated views through a
 * ViewHolder kept as the view's tag. getView first gives every field a known visibility. It then
 * fills the text according to the record's source_type (4, 5 or anything else), and shows a status
 * line only for status 4, 8 or 16. Amount lines for source types 4 and 5 get a fee suffix when
 * actual_fee holds a non-negative number.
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

public class AccountDetailAdapter extends BaseListAdapter<AccountDetailBean> {

    public AccountDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its six
        // views are looked up once and cached in the tag. Recycled rows skip those lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_income_detail_list, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.businessText = (TextView) convertView.findViewById(R.id.tv_business);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_money_status);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AccountDetailBean item = getItem(position);

        // Recycled rows keep whatever visibility the previous item left, so every field is reset
        // here. Without this, a row that showed a type 5 record would keep its content line hidden
        // when reused for a type 4 record. A stale status line would also survive on items whose
        // status matches none of the cases below.
        holder.timeText.setVisibility(View.VISIBLE);
        holder.typeText.setVisibility(View.VISIBLE);
        holder.contentText.setVisibility(View.VISIBLE);
        holder.businessText.setVisibility(View.VISIBLE);
        holder.moneyText.setVisibility(View.VISIBLE);
        holder.statusText.setVisibility(View.GONE);

        if (item.source_type == 4) {
            holder.timeText.setText("时间：" + item.create_date);
            holder.typeText.setText("类型：收银端");
            holder.contentText.setText("订单号：" + item.pay_source.orderTitle);
            holder.businessText.setVisibility(View.GONE);
            // The suffix is empty when actual_fee is empty or negative. For example, amount "100"
            // with actual_fee "0.6" appends "  (手续费：0.6)" after the formatted total.
            holder.moneyText.setText(StringUtil.formatLabel(mContext, "总金额：", "￥" + item.amount) + (TextUtils.isEmpty(item.actual_fee) ? "" : Double.parseDouble(item.actual_fee) >= 0? "  (手续费：" + item.actual_fee + ")" : ""));
        } else if (item.source_type == 5) {
            holder.timeText.setText("时间：" + item.create_date);
            holder.typeText.setText("类型：系统奖励");
            holder.contentText.setVisibility(View.GONE);
            holder.businessText.setVisibility(View.GONE);
            holder.moneyText.setText(StringUtil.formatLabel(mContext, "总金额：", "￥" + item.amount) + (TextUtils.isEmpty(item.actual_fee) ? "" : Double.parseDouble(item.actual_fee) >= 0 ?"  (手续费：" + item.actual_fee + ")" : ""));
        } else {
            holder.timeText.setText("时间：" + item.create_date);
            holder.typeText.setText("类型：");
            holder.contentText.setVisibility(View.GONE);
            holder.businessText.setVisibility(View.GONE);
            holder.moneyText.setText(StringUtil.formatLabel(mContext, "总金额：", "￥" + item.amount));
        }
        // A status other than 4, 8 or 16 leaves the line hidden by the reset above.
        if (item.status == 4) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(StringUtil.formatLabel(mContext, "状态：", "在途"));
        }
        else if (item.status == 8) {//4-在途/8-冻结/16-到账
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(StringUtil.formatLabel(mContext, "状态：", "冻结中"));
        }
        else if (item.status == 16) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(StringUtil.formatLabel(mContext, "状态：", "到账"));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView timeText;
        TextView typeText;
        TextView contentText;
        TextView businessText;
        TextView moneyText;
        TextView statusText;
    }
}
