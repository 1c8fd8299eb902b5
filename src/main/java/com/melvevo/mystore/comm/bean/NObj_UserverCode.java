/*
 * A Serializable request holding a phone number, its verification code, the SMS type and a new
 * password.
 */
package com.melvevo.mystore.comm.bean;

import java.io.Serializable;

/**
 * 验证码校验及重置密码
 */
public class NObj_UserverCode implements Serializable {

	public String phone = "";// 手机号
	public String verCode = "";// 验证码
	public int smsType;// 短信类型
	public String password = "";// 新密码
}
