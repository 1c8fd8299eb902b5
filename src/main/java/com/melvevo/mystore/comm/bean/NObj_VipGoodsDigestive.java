/*
 * One member purchase line. sale_num is a string that defaults to "0"; the other fields start
 * empty.
 */
package com.melvevo.mystore.comm.bean;

/**
 * 会员购买商品的消化情况
 */
public class NObj_VipGoodsDigestive {

	public String vip_name = "";// 会员
	public String vip_phone = "";// 会员手机
	public String product_name = "";// 品名
	public String sale_num = "0";// 数量
	public String order_time = "";// 购买时间
}
