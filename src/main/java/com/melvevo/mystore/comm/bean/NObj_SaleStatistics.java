/*
 * A Serializable sales summary; the count and money values are strings that default to "0".
 */
package com.melvevo.mystore.comm.bean;

import java.io.Serializable;

/**
 * 营业统计
 */
public class NObj_SaleStatistics implements Serializable {

	public String sale_count = "0";// 单数
	public String real_money = "0";// 营业额
	public String profit_money = "0";// 毛利
}
