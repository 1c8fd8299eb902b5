/*
 * Stock totals for one store plus its day, week and month figures, all strings that default to
 * "0".
 */
package com.melvevo.mystore.comm.bean;

/**
 * 库存汇总
 */
public class NObj_StoreStock {

	public String store_name = "";// 门店
	public String stock_qty = "0";// 库存总量
	public String stock_money = "0";// 总进货价
	public String sale_money = "0";// 总销售价
	public String dayTotal = "0";// 今日
	public String weekTotal = "0";// 本周
	public String monthTotal = "0";// 本月
}
