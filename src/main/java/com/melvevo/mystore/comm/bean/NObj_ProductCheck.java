/*
 * One product in a stock check, pairing current and original stock and stay quantities. Quantities
 * default to "0", while chek_qty starts as an empty string.
 */
package com.melvevo.mystore.comm.bean;

/**
 * 盘点商品
 */
public class NObj_ProductCheck {

	public int product_id;
	public int sid;// 门店id
	public String product_code = "";// 条码
	public String product_name = "";// 品名
	public String stock_qty = "0";// 库存
	public String stay_qty = "0";// 寄存
	public String orig_stock_qty = "0";// 原库存
	public String orig_stay_qty = "0";// 原寄存
	public int checkType;// 2:显示原库存/原寄存
	public String chek_qty = "";// 已盘数量
	public int status;// 1:盘盈 0:正常 -1:盘亏
	public String check_name = "";// 盘点人
	public String last_ck_time = "";// 最近盘点时间
}
