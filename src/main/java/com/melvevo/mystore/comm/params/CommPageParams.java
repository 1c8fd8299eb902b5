/*
 * Shared paging fields for list requests: page 1, 20 items per page, needPage 1.
 */
package com.melvevo.mystore.comm.params;

public class CommPageParams {
	public int needPage=1;
	public int pageNo=1;
	public int pageSize=20;
}
