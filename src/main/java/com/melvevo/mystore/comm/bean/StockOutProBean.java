/*
 * Holds one product line of a stock-out record, tied to that record by srl_id. It is Serializable,
 * and its text fields start empty.
 */
package com.melvevo.mystore.comm.bean;

import java.io.Serializable;

public class StockOutProBean implements Serializable {
 
	public int id;
	public int pid;
	public int srl_id;
	public String product_name = "";
	public int qty;
	/**
	 * Price and total_price are kept as text, not numbers.
	 */
	public String price = "";
	public String add_date = "";
	public int sup_id;
	public int sid;
	public String total_price = "";
	public int uid;
	public String product_code = "";

	public String stock_qty = "";// 库存
	public String stay_qty = "";// 待入库量
}
