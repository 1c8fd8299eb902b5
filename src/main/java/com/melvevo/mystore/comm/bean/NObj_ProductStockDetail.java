/*
 * One product line of a purchase order, with ordered and received counts for both goods and gifts.
 * Quantities and the price are strings that default to "0". local_is_check_stock is a boolean that
 * starts false, unlike the int flags.
 */
package com.melvevo.mystore.comm.bean;

/**
 * 进货单商品
 */
public class NObj_ProductStockDetail {

	public int product_id;
	public int sup_id;// 供应商id
	public int package_product_id;// 套装商品id
	public String product_code = "";// 条码
	public String product_name = "";// 品名
	public String orig_stock_num = "0";// 订货数量
	public String orig_giveaway_num = "0";// 订货赠品数量
	public String stock_num = "0";// 实收数量
	public int is_giveaway;// 1:有赠品
	public String giveaway_num = "0";// 赠品数量
	public String stock_qty = "0";// 库存
	public String stock_price = "0";// 进价
	public int remind_status;// 改动情况 1:售 2:会 3:负 4:进
	public boolean local_is_check_stock = false;// 盘点添加
}
