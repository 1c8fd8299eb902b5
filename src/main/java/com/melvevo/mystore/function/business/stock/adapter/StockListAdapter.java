/*
 * Binds stock order summaries to rows of item_stock_list, showing time, settlement status, order
 * number, store, supplier, quantities, total and tax figures. The mode field, set through setMode,
 * changes every row: mode 0 shows a share button on offline orders, -1 shows a delete button and a
 * plain quantity, and other values show ordered and received counts. Row buttons act directly:
 * delete posts to the server and drops the item on success, share opens a dialog with the order's
 * link, and the price-tag button submits a print request for the order. All handlers are rebound
 * in each getView call, so a recycled row acts on its current item.
 */
package com.melvevo.mystore.function.business.stock.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.common.base.BaseListAdapter;
import com.melvevo.base.dialog.BaseDialog.ConfirmCallback;
import com.melvevo.mystore.R;
import com.melvevo.mystore.comm.bean.NObj_PriceTagParams;
import com.melvevo.mystore.comm.bean.NObj_ProductStockSrl;
import com.melvevo.mystore.comm.dialog.ConfirmDialog;
import com.melvevo.mystore.comm.dialog.ShareDialog;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.BaseUrl;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

import java.util.HashMap;
import java.util.Map;

public class StockListAdapter extends BaseListAdapter<NObj_ProductStockSrl>{
	/**
	 * Display mode for all rows; it is 0 until setMode is called. -1 enables deletion, and 0
	 * enables sharing of offline orders.
	 */
	private int mode;

	public StockListAdapter(Context context) {
		super(context);
	}
	
	public void setMode(int mode){
		this.mode = mode;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StockListViewHolder vh = null;
		// Views are looked up once per inflated row and cached in the tag for recycled rows.
		if(convertView == null){
			vh = new StockListViewHolder();
			convertView = mInflater.inflate(R.layout.item_stock_list, null);
			vh.time = (TextView) convertView.findViewById(R.id.tv_stock_time);
			vh.status = (TextView) convertView.findViewById(R.id.tv_stock_status);
			vh.srl = (TextView) convertView.findViewById(R.id.tv_stock_srl);
			vh.store = (TextView) convertView.findViewById(R.id.tv_stock_store);
			vh.supplier = (TextView) convertView.findViewById(R.id.tv_stock_supplier);
			vh.origStockNum = (TextView) convertView.findViewById(R.id.tv_orig_stock_num);
			vh.stockNum = (TextView) convertView.findViewById(R.id.tv_stock_num);
			vh.money = (TextView) convertView.findViewById(R.id.tv_stock_money);
			vh.share = (ImageView) convertView.findViewById(R.id.iv_share);
			//税务信息
			vh.taxStyle = (TextView) convertView.findViewById(R.id.tv_tax_style);
			vh.taxRate = (TextView) convertView.findViewById(R.id.tv_tax_rate);
			vh.taxMoney = (TextView) convertView.findViewById(R.id.tv_tax_money);
			vh.taxTotal = (TextView) convertView.findViewById(R.id.tv_tax_alll_money);
			
			vh.priceTag = (TextView) convertView.findViewById(R.id.tv_price_tag);//价格标签
			vh.deleteOrder = (TextView)convertView.findViewById(R.id.tv_del_order);//删除进货单
			
			convertView.setTag(vh);
		}else{
			vh = (StockListViewHolder)convertView.getTag();
		}
		
		final NObj_ProductStockSrl item = getItem(position);
		vh.time.setText("时间："+item.order_time);
		// account_type 0 hides the status; 1 shows "unsettled" in grey and 2 shows "settled" in
		// blue.
		if(item.account_type == 0){
			vh.status.setVisibility(View.GONE);
		}else if(item.account_type ==1){
			vh.status.setVisibility(View.VISIBLE);
			vh.status.setText("未结算");
			vh.status.setTextColor(mContext.getResources().getColor(R.color.text_grey_color_cccccc));
		}else if(item.account_type ==2){
			vh.status.setVisibility(View.VISIBLE);
			vh.status.setText("已结算");
			vh.status.setTextColor(mContext.getResources().getColor(R.color.common_blue));
		}
		vh.srl.setText("单号：" + item.srl);
		vh.store.setText("店名："+item.store_name);
		vh.supplier.setText("供货商："+ (StringUtil.isEmpty(item.sup_name) ? "未知" :item.sup_name ));//供货商名为空时显示未知
		
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to its minimum size first.
		Drawable drawable= mContext.getResources().getDrawable(R.mipmap.icon_friend);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
		// Online orders get the friend icon after the supplier name and never a share button.
		// Offline orders clear any icon left by a recycled row and show share only in mode 0.
		if (item.isOnline == 0) {// 不是在线订货 就不需要显示好友的标志
			vh.supplier.setCompoundDrawables(null, null, null, null); 
			if(this.mode == 0)
				vh.share.setVisibility(View.VISIBLE);
			else
				vh.share.setVisibility(View.GONE);
		} else {
			vh.supplier.setCompoundDrawables(null, null, drawable, null); 
			vh.share.setVisibility(View.GONE);
		}
		
		//mode 为 -1 时可删除进货单，只显示数量；其它情况展示实收
		if(mode == -1){
			vh.deleteOrder.setVisibility(View.VISIBLE);
			vh.deleteOrder.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new ConfirmDialog(mContext, "请确认是否删除", "进货单被删除后，将不能恢复，您确认要删除该进货单吗？", "确认删除", "不删除", new ConfirmCallback() {
						
						@Override
						public void onOkClick() {
							// The order id is posted as stockId. The item is removed only on
							// success, and by object rather than by position, so the right row
							// goes even if the list has shifted meanwhile. The failure callback
							// leaves the list unchanged.
							if(item != null){
								Map<String, Object> params = new HashMap<String, Object>();
								params.put("stockId", item.id);
								
								MY_API.instance().post(mContext, "business/stock/deleteEmployeeStock", params, Object.class, new VolleyFactory.BaseRequest<Object>() {

									@Override
									public void requestSucceed(final int code, Object obj) {
										ToastUtil.show(mContext, "该进货单已经从系统中删除！");
										removeData(item);
									}

									@Override
									public void requestFailed(final int code, String errMsg) {

									}
									
								}, true);
							}
						}
						
						@Override
						public void onCancelClick() {
							
						}
					}).show();
				}
			});
			
			// In delete mode the ordered count is hidden, and the quantity is labelled as a plain
			// count instead of a received count.
			vh.origStockNum.setVisibility(View.GONE);
			vh.origStockNum.setText(StringUtil.formatLabel(mContext, "订货数：", StringUtil.formatQuantity(item.orig_stock_sum)));
			vh.stockNum.setText(StringUtil.formatLabel(mContext, "数量：", StringUtil.formatQuantity(item.stock_num)));//这种就显示数量
		}else{
			vh.deleteOrder.setVisibility(View.GONE);
			vh.origStockNum.setVisibility(View.VISIBLE);
			vh.origStockNum.setText(StringUtil.formatLabel(mContext, "订货数：", StringUtil.formatQuantity(item.orig_stock_sum)));
			vh.stockNum.setText(StringUtil.formatLabel(mContext, "实收数：", StringUtil.formatQuantity(item.stock_num)));
		}
		
		vh.money.setText(StringUtil.formatLabel(mContext, "总金额：", StringUtil.formatMoney(item.total_real_pay)));
		// The share handler is set in every mode, but it can be clicked only while the icon is
		// visible.
		vh.share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The link is stockShare followed by the id and serial: id 42 and srl S001 append
				// 42/S001.
				ShareDialog dialog = new ShareDialog(mContext, BaseUrl.stockShare + item.id + "/" + item.srl);
				dialog.show(v);
				
			}
		});
		
		String invoice_type = null;
		// invoice_type values 0 to 3 each pick a label; any other value passes null to
		// formatLabel.
		if(item.invoice_type == 0){
			 invoice_type = "其它";
		}else if(item.invoice_type == 1){
			 invoice_type = "增值税";
		}else if(item.invoice_type == 2){
			 invoice_type = "普通税";
		}else if(item.invoice_type == 3){
			 invoice_type = "收据";
		}	
		vh.taxStyle.setText(StringUtil.formatLabel(mContext, "收税方式：", invoice_type));
		// tax_rate is printed as it is, with a percent sign appended.
		vh.taxRate.setText(StringUtil.formatLabel(mContext, "税率：", item.tax_rate+"%"));
		vh.taxMoney.setText(StringUtil.formatLabel(mContext, "税金：", StringUtil.formatMoney(item.tax_money)));
		vh.taxTotal.setText(StringUtil.formatLabel(mContext, "含税总额：", StringUtil.formatMoney(item.tax_amount)));//含税总金额
		
		// The price-tag request sends the order id as srlId; success shows a toast, and the
		// failure callback here does nothing.
		vh.priceTag.setOnClickListener(new View.OnClickListener() {

			@Override//提交价签消息
			public void onClick(View v) {
				if (null != item) {
					NObj_PriceTagParams body = new NObj_PriceTagParams();
					body.srlId = item.id;
					MY_API.instance().post(mContext, "business/tag/submitProPriceTagPrint", body, Object.class, new VolleyFactory.BaseRequest<Object>() {

						@Override
						public void requestSucceed(final int code, Object obj) {
							ToastUtil.show(mContext, "价签提交成功！");
						}
						
						@Override
						public void requestFailed(final int code, String errMsg) {
							
						}
					}, true);
				}
				
			}
		});
		
		return convertView;
	}
	
	
	/**
	 * Caches the row's views in the tag, so lookups happen only once per inflated row.
	 */
	private class StockListViewHolder{
		TextView time;//订货或者进货的时间
		TextView status;//状态
		TextView srl;//订单流水号
		TextView store;//店名
		TextView supplier;//供应商
		TextView origStockNum;//订货数量（原始订单数）
		TextView stockNum;//实际数量
		TextView money;//总金额
		ImageView share;//分享功能
		
		TextView taxStyle;
		TextView taxRate;
		TextView taxMoney;
		TextView taxTotal;
		
		TextView priceTag;//价格标签
		TextView deleteOrder;//删除订单
	}
	
}
