/*
 * Holds one stock-out record with its store, supplier, amount, status and product lines. Text
 * fields start empty and status starts at -1 until it is set.
 */
package com.melvevo.mystore.comm.bean;

import java.util.ArrayList;

public class StockOutBean {

 
	public int sid;
	public String store_name = "";

	public int srl_id;
	public int total;
	public int sup_id;
	public int isOnline;
	public String sup_name = "";
	public String sup_tel = "";
	public String amount = "";
	public String srl = "";
	public int status = -1;
	public String add_date = "";
	public int account_type;
	/**
	 * Starts as an empty list, so callers can iterate it without a null check unless it is
	 * reassigned.
	 */
	public ArrayList<StockOutProBean> productDetails = new ArrayList<StockOutProBean>();
 
}
