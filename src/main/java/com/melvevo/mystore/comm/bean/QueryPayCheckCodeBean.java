/*
 * Holds a request id and a user type as two public fields, with no behavior.
 */
package com.melvevo.mystore.comm.bean;

public class QueryPayCheckCodeBean {
	public String requestid;
	public int user_type;
}
