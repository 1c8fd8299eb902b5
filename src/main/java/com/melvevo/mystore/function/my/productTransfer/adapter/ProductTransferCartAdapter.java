/*
 * Renders each cart entry of the product transfer screen as a row with barcode, name, stock and an
 * editable quantity, and edits that quantity in place. getView tags every clickable view with its
 * row's item, so one shared listener can tell from the clicked view which item to change. Plus and
 * minus rewrite the item's stock_qty string and redraw. Delete removes the item from the
 * ProductTransferCart singleton and asks the owning activity to refresh, and tapping barcode or
 * name opens a dialog whose confirmed value replaces stock_qty.
 */
package com.melvevo.mystore.function.my.productTransfer.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.mystore.comm.dialog.ProductBatchAdjustDialog;
import com.melvevo.mystore.function.my.productTransfer.ProductTransferCart;
import com.melvevo.mystore.function.my.productTransfer.ProductTransferCartAct;

import java.math.BigDecimal;

/**
 * 调货页 购物车
 *
 *
 */


public class ProductTransferCartAdapter extends BaseListAdapter<ObjBProductStoreTransfer> {

    public ProductTransferCartAdapter(ProductTransferCartAct activity) {
        super(activity);
        this.cartAct = activity;
    }

    /**
     * Set by the constructor and used only to ask the activity to refresh after a delete; field
     * initializers run before the constructor body, so this null does not overwrite it.
     */
    ProductTransferCartAct cartAct = null;

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        // Rows are recycled: a new view is inflated and its children looked up once, then the
        // holder is stored as the view's tag and reused for later positions.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_adjust, null);
            holder.productCode = (TextView) convertView.findViewById(R.id.tv_product_code);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.saleNum = (TextView) convertView.findViewById(R.id.tv_sale_num);
            holder.productStock = (TextView) convertView.findViewById(R.id.tv_product_stock);
            holder.addButton = (ImageView) convertView.findViewById(R.id.tv_add);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.tv_del);
            holder.minusButton = (ImageView) convertView.findViewById(R.id.tv_minus);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ObjBProductStoreTransfer obj = getItem(i);

        holder.productCode.setText(Html.fromHtml("<u>" + "条码：" + obj.product_code+ "</u>"));
        holder.productName.setText(Html.fromHtml("<u>" + "品名：" + obj.product_name + "</u>"));
        holder.productStock.setText("库存：" + obj.before_stock_qty_from);
        // Every tag and listener is set again on each call, because a recycled row may still carry
        // the item of the position it showed before.
        holder.productCode.setTag(obj);
        holder.productCode.setOnClickListener(clickListener);
        holder.productName.setTag(obj);
        holder.productName.setOnClickListener(clickListener);
        holder.saleNum.setText("" + obj.stock_qty);
        holder.addButton.setTag(obj);
        holder.addButton.setOnClickListener(clickListener);
        holder.deleteButton.setTag(obj);
        holder.deleteButton.setOnClickListener(clickListener);
        holder.minusButton.setTag(obj);
        holder.minusButton.setOnClickListener(clickListener);

        return convertView;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_add) {
                ObjBProductStoreTransfer tag = (ObjBProductStoreTransfer) v.getTag();
                try {
                    // Adds exactly one in BigDecimal so the stored scale is kept, e.g. "2.500"
                    // becomes "3.500"; a null or non-numeric stock_qty throws, the catch leaves
                    // the value as it was, and the row is still redrawn.
                    BigDecimal oldCount = new BigDecimal(tag.stock_qty);
                    oldCount = oldCount.add(new BigDecimal(1));
                    tag.stock_qty = oldCount.toString();
                } catch (Exception e) {
                }
                notifyDataSetChanged();
            } else if (id == R.id.tv_del) {
                ObjBProductStoreTransfer tag = (ObjBProductStoreTransfer) v.getTag();
                // The item is removed from the cart singleton, not from this adapter's list, and
                // the activity is then told to refresh.
                ProductTransferCart.getInstance().removeProductByPid(tag);
                cartAct.refreshCartList();
            } else if (id == R.id.tv_minus) {
                ObjBProductStoreTransfer tag = (ObjBProductStoreTransfer) v.getTag();
                double count = 1.0D;
                try {
                    // Subtracts one but never goes below 1, e.g. "3.2" gives 2.2 and "1.5" gives
                    // 0.5, which is raised to 1; on a parse failure the value is left unchanged.
                    count = new BigDecimal(tag.stock_qty).doubleValue() - 1;
                    if (count < 1)
                        count = 1;
                    // new BigDecimal(double) carries the full binary expansion of 2.2, so rounding
                    // half up to three places is what turns it into "2.200" and 1 into "1.000".
                    tag.stock_qty = new BigDecimal(count).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
                } catch (Exception e) {
                }
                notifyDataSetChanged();
            } else if (id == R.id.tv_product_code || id == R.id.tv_product_name) {
                final ObjBProductStoreTransfer tag = (ObjBProductStoreTransfer) v.getTag();
                if (tag != null) {
                    new ProductBatchAdjustDialog(mContext, tag, new ProductBatchAdjustDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick(ObjBProductStoreTransfer obj, String stockQty) {
                            // The dialog's string is stored as given, with no parsing or floor
                            // applied here.
                            obj.stock_qty = stockQty;
                            notifyDataSetChanged();
                        }


                        @Override
                        public void onCancelClick() {
                        }
                    }).show();
                }
            }
        }
    };


    private class ViewHolder {
        TextView productCode;
        TextView productName;
        TextView saleNum;
        TextView productStock;
        ImageView addButton;
        ImageView minusButton;
        ImageView deleteButton;
    }


}
