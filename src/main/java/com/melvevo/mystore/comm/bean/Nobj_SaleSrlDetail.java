/*
 * One product line of a sale. Quantities and prices are strings that default to "0".
 */
package com.melvevo.mystore.comm.bean;

import java.io.Serializable;

/**
 * 销售单商品
 */
public class Nobj_SaleSrlDetail implements Serializable {

	public String product_code = "";// 商品码，多个以逗号分隔
	public String product_name = "";// 品名
	public String sale_num = "0";// 数量
	public String sale_price = "0";// 原价
	public String real_money = "0";// 实收金额，0 为赠品
}
