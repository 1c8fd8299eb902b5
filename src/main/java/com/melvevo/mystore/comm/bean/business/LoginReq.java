/*
 * Carries a login phone and password, with empType defaulting to 0.
 */
package com.melvevo.mystore.comm.bean.business;

public class LoginReq {

	public String login_phone; 
	public String login_password;
	public int empType=0;
 
}
