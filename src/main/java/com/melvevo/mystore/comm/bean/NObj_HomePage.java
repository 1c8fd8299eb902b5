/*
 * Home-page figures. The counts are ints, and the period totals are strings that default to "0".
 */
package com.melvevo.mystore.comm.bean;

/**
 * 首页统计：商品预警、昨日/上周/上月
 */
public class NObj_HomePage {

	public int stock_warn_p_count;// 补货提醒商品数
	public int sale_warn_p_count;// 滞销提醒商品数
	public String previousDayTotal = "0";// 昨日
	public String previousWeekTotal = "0";// 上周
	public String previousMonthTotal = "0";// 上月
}
