/*
 * Paging parameters plus one search value, empty by default.
 */
package com.melvevo.mystore.comm.params;

public class SupplierMatchParams extends CommPageParams {
	public String queryVal="";
}
