/*
 * Adds filters to the inherited paging parameters: user, date range as text, supplier, store,
 * account type and status.
 */
package com.melvevo.mystore.comm.bean;

import com.melvevo.mystore.comm.params.CommPageParams;

public class QueryStockOutListParams extends CommPageParams {

	public int uid;
	public String from_date;
	public String to_date;

	public int sup_id;
	public int sid;// 店面id
	public int account_type;
	public int status;// 状态
}
