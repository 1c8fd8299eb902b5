/*
 * A date range with its display label. The only constructor takes all three values, in start, end,
 * label order.
 */
package com.melvevo.mystore.comm.bean;

import java.io.Serializable;

/**
 * 选择的时间段，日期为 yyyy-MM-dd
 */
public class DateSelectorDao implements Serializable {

	public String startDate = "";// 开始日期
	public String endDate = "";// 结束日期
	public String dateStr = "";// 显示文字：今天、昨天、本周、本月

	public DateSelectorDao(String startDate, String endDate, String dateStr) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.dateStr = dateStr;
	}
}
