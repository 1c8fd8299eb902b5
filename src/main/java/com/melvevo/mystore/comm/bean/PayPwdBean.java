/*
 * A pay-password change request. smsType is a string here, while NObj_UserverCode holds its
 * smsType as an int.
 */
package com.melvevo.mystore.comm.bean;

/**
 * 修改支付密码
 */
public class PayPwdBean {

	public int userType;
	public String smsType = "";
	public String phone = "";
	public String verCode = "";// 验证码
	public String payPassword = "";// 新支付密码（已加密）
}
