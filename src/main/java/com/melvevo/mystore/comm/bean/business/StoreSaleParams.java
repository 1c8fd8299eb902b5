/*
 * Holds only a begin and an end date as text, with no paging fields.
 */
package com.melvevo.mystore.comm.bean.business;

public class StoreSaleParams {

	public String queryBeginDate; //筛选:开始日期
	public String queryEndDate;
}
