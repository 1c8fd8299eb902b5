/*
 * Paging request parameters plus a user type that defaults to 0.
 */
package com.melvevo.mystore.comm.params;

public class NewaListParams extends CommPageParams {
	public int userType=0;
}
