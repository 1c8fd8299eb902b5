/*
 * One SMS request type serves both verification codes and bulk member messages; fields that are
 * not filled stay empty or 0.
 */
package com.melvevo.mystore.comm.bean;

/**
 * 发送短信：验证码或会员群发
 */
public class Obj_BUserAppSms {

	public String phone = "";// 接收验证码的手机号
	public int smsType;// 短信类型 1:会员群发 2:找回密码
	public int smsCheckType;// 验证类型
	public int userType;// 2:老板 4:门店
	public String smsTo = "";// 群发的手机号，以英文逗号分隔
	public String smsContent = "";// 群发内容
}
