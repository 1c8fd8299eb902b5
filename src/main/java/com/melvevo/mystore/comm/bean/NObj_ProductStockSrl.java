/*
 * A purchase order header with supplier, settlement, quantity, payment and invoice-tax fields.
 * Amounts and rates are strings that default to "0"; the status-like codes are ints.
 */
package com.melvevo.mystore.comm.bean;

/**
 * 进货单
 */
public class NObj_ProductStockSrl {

	public int id;
	public String srl = "";// 单号
	public String order_time = "";// 时间
	public String store_name = "";// 店名
	public String sup_name = "";// 供货商
	public int isOnline;// 1:在线订货
	public int account_type;// 1:未结算 2:已结算
	public String orig_stock_sum = "0";// 订货数
	public String stock_num = "0";// 实收数
	public String total_real_pay = "0";// 总金额
	public int invoice_type;// 0:其它 1:增值税 2:普通税 3:收据
	public String tax_rate = "0";// 税率
	public String tax_money = "0";// 税金
	public String tax_amount = "0";// 含税总额
}
