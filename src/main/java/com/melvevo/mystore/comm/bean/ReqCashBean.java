/*
 * Carries a user type, an amount and a pay password, with the amount kept as text rather than a
 * number.
 */
package com.melvevo.mystore.comm.bean;

public class ReqCashBean {

	public int userType;
	public String amount;
	public String payPassword;
}
