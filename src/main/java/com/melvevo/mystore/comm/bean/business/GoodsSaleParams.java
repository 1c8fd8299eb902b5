/*
 * Adds a store id and begin and end dates as text to the inherited paging parameters.
 */
package com.melvevo.mystore.comm.bean.business;

import com.melvevo.mystore.comm.params.CommPageParams;

public class GoodsSaleParams extends CommPageParams{

	public int sid;
	public String queryBeginDate; //筛选:开始日期
	public String queryEndDate;
}
