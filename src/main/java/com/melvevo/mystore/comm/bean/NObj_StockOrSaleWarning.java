/*
 * One restocking or slow-sales warning item. sale_rate is the only double; every other numeric
 * value is a string that defaults to "0".
 */
package com.melvevo.mystore.comm.bean;

/**
 * 补货/滞销/库存预警商品
 */
public class NObj_StockOrSaleWarning {

	public int product_id;
	public String product_name = "";// 品名
	public String product_code = "";// 条码
	public String stock_qty = "0";// 剩余库存
	public String sale_num = "0";// 销售数量
	public double sale_rate;// 动销速度 件/天
	public String sale_days = "0";// 预计售完天数
	public String stock_money = "0";// 总成本
	public String warn_value = "0";// 预警阈值
}
