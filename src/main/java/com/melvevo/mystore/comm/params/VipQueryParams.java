/*
 * Paging parameters plus a query string, empty by default.
 */
package com.melvevo.mystore.comm.params;

public class VipQueryParams extends CommPageParams {
	public String queryStr="";
}
