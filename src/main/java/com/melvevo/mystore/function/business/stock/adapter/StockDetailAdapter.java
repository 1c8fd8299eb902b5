/*
 * Binds stock-in detail lines to rows of item_stock_detail, showing barcode, name, ordered,
 * received and free quantities, stock on hand, buying price, subtotal and status tags. addData
 * merges a new batch into the list: it first drops any existing line that matches a new one on
 * product, supplier and package ids, so a re-added product replaces its old line. setDeleteMode
 * turns the per-row delete icons on or off and redraws the list. Confirming a delete removes the
 * row through the base adapter and then reports its position to the OnItemRemoveListener passed to
 * the constructor.
 */
package com.melvevo.mystore.function.business.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.base.dialog.BaseDialog.ConfirmCallback;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_ProductStockDetail;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class StockDetailAdapter extends BaseListAdapter<NObj_ProductStockDetail>{
	/**
	 * Optional callback that receives the position of a row after it has been removed; it is
	 * checked for null before each use.
	 */
	private OnItemRemoveListener listener;
	/**
	 * When true, getView shows the delete icon on each row; it changes only through setDeleteMode,
	 * which also redraws the list.
	 */
	private boolean deleteMode;
	
	public StockDetailAdapter(Context context,OnItemRemoveListener listener){
		super(context);
		this.listener = listener;
	}
	
	public void setDeleteMode(boolean deleteMode){
		this.deleteMode = deleteMode;
		this.notifyDataSetChanged();
	}

	@Override
	public void addData(List<NObj_ProductStockDetail> list){
		// Creates mBeanList on first use, because its size is read below even when nothing has
		// been loaded yet.
		if(mBeanList == null){
			mBeanList = new ArrayList<NObj_ProductStockDetail>();
		}
		
		// A null or empty batch changes nothing and triggers no redraw.
		if(list != null && list.size() > 0){
			if(mBeanList.size() > 0){//移除与新数据重复的商品
				// The loop runs over a snapshot, so removing matches from getData() does not
				// disturb the iteration.
				List<NObj_ProductStockDetail> copyList = new ArrayList<NObj_ProductStockDetail>();
				copyList.addAll(getData());
				
				for(NObj_ProductStockDetail existing:copyList){
					for (NObj_ProductStockDetail item : list) {
						// A line counts as the same product only when all three ids match; e.g. an
						// existing line with ids (7, 3, 0) is dropped when the batch holds (7, 3,
						// 0), but kept when the batch holds (7, 4, 0).
						if(item.product_id == existing.product_id && item.sup_id == existing.sup_id && item.package_product_id == existing.package_product_id){
							getData().remove(existing);
						}
					}
				}
			}
			
			// New lines are appended after the surviving ones, so a replaced product moves to the
			// end of the list.
			getData().addAll(list);
			
			notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StockDetailViewHolder vh = null;
		// Views are looked up once per inflated row; recycled rows reuse the holder stored in the
		// tag.
		if(convertView == null){
			vh = new StockDetailViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_stock_detail, null);
			vh.productCode = (TextView) convertView.findViewById(R.id.tv_product_code);
			vh.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
			vh.stockNum = (TextView) convertView.findViewById(R.id.tv_stock_num);
			vh.storageNum = (TextView) convertView.findViewById(R.id.tv_storage_num);
			vh.buyPrice = (TextView) convertView.findViewById(R.id.tv_buy_price);
			vh.money = (TextView) convertView.findViewById(R.id.tv_money);
			vh.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
			vh.checkStatusTag = (TextView) convertView.findViewById(R.id.tv_check_stock_list_status);
			vh.giveawayTag = (TextView)convertView.findViewById(R.id.tv_giveway);
			vh.modifyTag = (TextView)convertView.findViewById(R.id.tv_goods_modify_tag);
			vh.freeNum = (TextView) convertView.findViewById(R.id.tv_free_num);
			vh.origStockNum = (TextView) convertView.findViewById(R.id.tv_orig_stock_num);
			
			convertView.setTag(vh);
		}else{
			vh = (StockDetailViewHolder)convertView.getTag();
		}
		
		NObj_ProductStockDetail item = getItem(position);
		vh.productCode.setText("条码：" + item.product_code);
		
		Double stockNum = StringUtil.toDouble(item.orig_stock_num);
		Double freeNum = StringUtil.toDouble(item.orig_giveaway_num);
		// The ordered figure adds ordered and free quantities: orig_stock_num 10 and
		// orig_giveaway_num 2 give 12.
		vh.origStockNum.setText(StringUtil.formatLabel(mContext, "订货：", StringUtil.toDouble(stockNum + freeNum)));//显示订货数量与赠品数量之和
		
		// Both branches set the visibility of the giveaway tag and the free-quantity row, because
		// a recycled view may still carry another line's state.
		if(item.is_giveaway== 1){
			vh.giveawayTag.setVisibility(View.GONE);
			vh.stockNum.setText(StringUtil.formatLabel(mContext, "实收：", StringUtil.formatQuantity(item.stock_num)));
			vh.freeNum.setVisibility(View.VISIBLE);
			vh.freeNum.setText(StringUtil.formatLabel(mContext, "赠品：", StringUtil.formatQuantity(item.giveaway_num)));
		}else{
			vh.giveawayTag.setVisibility(View.VISIBLE);
			vh.stockNum.setText(StringUtil.formatLabel(mContext, "实收：", StringUtil.formatQuantity(item.stock_num)));
			vh.freeNum.setVisibility(View.GONE);
			vh.freeNum.setText(StringUtil.formatLabel(mContext, "赠品：", "0.000"));
		}
		
		vh.productName.setText("品名："+item.product_name);
		vh.storageNum.setText(StringUtil.formatLabel(mContext, "库存：", StringUtil.formatQuantity(item.stock_qty)));
		vh.buyPrice.setText(StringUtil.formatLabel(mContext, "进价：", StringUtil.formatMoney(item.stock_price)));
		// The subtotal uses the received stock_num rather than the ordered quantity, combined with
		// stock_price.
		vh.money.setText(StringUtil.formatLabel(mContext, "小计：", StringUtil.formatMoney(StringUtil.multiply(item.stock_num, item.stock_price))));//小计用实收数量算
		
		// The click handler captures this row's position at bind time; on OK the line is removed
		// first, and then the listener gets that same position.
		if(deleteMode){
			vh.deleteIcon.setVisibility(View.VISIBLE);
			vh.deleteIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new ConfirmDialog(mContext, "确定删除该商品吗？", new ConfirmCallback() {
						
						@Override
						public void onOkClick() {
							removeData(position);
							if(listener != null){
								listener.onItemRemove(position);
							}
						}
						
						@Override
						public void onCancelClick() {
							
						}
					}).show();
				}
			});
		}else{
			vh.deleteIcon.setVisibility(View.GONE);
		}
		
		//是盘点添加还是正常进货订单添加；
		if(item.local_is_check_stock){
			vh.checkStatusTag.setVisibility(View.VISIBLE);
		}else{
			vh.checkStatusTag.setVisibility(View.GONE);
		}
		
		//标识商品的改动情况
		if (item.remind_status > 0) {
			vh.modifyTag.setVisibility(View.VISIBLE);
			if (item.remind_status == 1) {
				vh.modifyTag.setText("售");
			} else if (item.remind_status == 2) {
				vh.modifyTag.setText("会");
			} else if (item.remind_status == 3) {
				vh.modifyTag.setText("负");
			} else if (item.remind_status == 4) {
				vh.modifyTag.setText("进");
			}
		}else{
			vh.modifyTag.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Keeps the row's views so that findViewById runs only when a row is first inflated.
	 */
	private class StockDetailViewHolder{
		TextView productCode;//商品条码
		TextView productName;//商品名称
		TextView stockNum;//进货数量
		TextView storageNum;//库存数量
		TextView buyPrice;//进货价
		TextView modifyTag;//标识商品的改动情况
		TextView money;//小计
		ImageView deleteIcon;//删除
		TextView checkStatusTag;//盘点标记 
		TextView giveawayTag;//赠品
		TextView freeNum;//赠品数量
		TextView origStockNum;//订货数量（原始订单数量）
	}
	
	/**
	 * Receives the index of a row right after a confirmed delete has removed it.
	 */
	public interface OnItemRemoveListener{
		void onItemRemove(int position);
	}
	
}
