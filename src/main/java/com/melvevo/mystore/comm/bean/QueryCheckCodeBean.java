/*
 * A verification-code request that carries the user type, the SMS type as a string, and the phone
 * number.
 */
package com.melvevo.mystore.comm.bean;

/**
 * 获取修改支付密码的验证码
 */
public class QueryCheckCodeBean {

	public int userType;
	public String smsType = "";
	public String phone = "";
}
