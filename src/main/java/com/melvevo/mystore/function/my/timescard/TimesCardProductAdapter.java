/*
 * Renders each times-card product as a list row with its name, sale price, per-use cost and count,
 * and passes taps on the row's modify and delete controls to the OnCardOperateListener given to
 * the constructor. The adapter changes no data itself; the listener decides what each action does.
 */
package com.melvevo.mystore.function.my.timescard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_ProductApp;

public class TimesCardProductAdapter extends BaseListAdapter<NObj_ProductApp> {

    /**
     * Both callbacks receive the product bound to the tapped row.
     */
    public interface OnCardOperateListener {
        void onModify(NObj_ProductApp timescard);
        void onDelete(NObj_ProductApp timescard);
    }

    /**
     * Set only in the constructor, and both click handlers call it directly, so a non-null
     * listener must be passed in.
     */
    private OnCardOperateListener delegate = null;

    public TimesCardProductAdapter(Context context, OnCardOperateListener listener) {
        super(context);
        delegate = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TimesCardProductAdapter.ViewHolder holder;
        // A row is inflated and its child views looked up only when no recycled view is given; a
        // recycled view carries its holder as its tag, so the lookups run once per row view.
        if (convertView == null) {
            holder = new TimesCardProductAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.item_timescard, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_sale_price);
            holder.costView = (TextView) convertView.findViewById(R.id.tv_stock_price);
            holder.timesView = (TextView) convertView.findViewById(R.id.tv_times);
            holder.modifyView = (TextView) convertView.findViewById(R.id.tv_modify);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.tv_del);
            convertView.setTag(holder);
        } else {
            holder = (TimesCardProductAdapter.ViewHolder) convertView.getTag();
        }

        final NObj_ProductApp pro = getItem(position);
        // An empty name shows just the label and an empty sale price shows "0.00"; the per-use
        // cost and the count are appended with no fallback.
        holder.nameView.setText("卡名：" + (TextUtils.isEmpty(pro.getProduct_name()) ? "" : pro.getProduct_name()));
        holder.priceView.setText("售价：" + (TextUtils.isEmpty(pro.getSale_price()) ? "0.00" : pro.getSale_price()));
        holder.costView.setText("单次成本：" + pro.getBuying_price());
        holder.timesView.setText("次数：" + pro.getCard_count());

        // The handler reads the product back from the view's tag, which is reset on every bind, so
        // a recycled row reports the item it currently shows.
        holder.modifyView.setTag(pro);
        holder.modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onModify((NObj_ProductApp)v.getTag());
            }
        });

        holder.deleteView.setTag(pro);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDelete((NObj_ProductApp)v.getTag());
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView costView;
        TextView timesView;
        TextView modifyView;
        ImageView deleteView;
    }
}
