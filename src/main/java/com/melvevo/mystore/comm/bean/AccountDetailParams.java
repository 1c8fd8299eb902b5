/*
 * A paged account-detail query that adds userType to the common page parameters.
 */
package com.melvevo.mystore.comm.bean;

import com.melvevo.mystore.comm.params.CommPageParams;

public class AccountDetailParams extends CommPageParams {

	public int userType;
}
