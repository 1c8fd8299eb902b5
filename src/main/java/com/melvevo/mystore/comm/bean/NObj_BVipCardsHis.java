/*
 * One stored-value card record. Money fields are strings that default to "0", and text fields
 * default to empty.
 */
package com.melvevo.mystore.comm.bean;

/**
 * 储值卡充值/消费记录
 */
public class NObj_BVipCardsHis {

	public String opt_time = "";// 时间
	public String vip_name = "";// 会员
	public String store_name = "";// 门店
	public String sale_srl = "";// 销售单号
	public String opt_money = "0";// 金额
	public String realey_money = "0";// 充值金额
	public String give_money = "0";// 赠送金额
}
