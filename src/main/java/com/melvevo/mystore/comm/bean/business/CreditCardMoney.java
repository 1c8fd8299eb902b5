/*
 * Carries five card money figures as strings, named as in the comment below. No arithmetic is done
 * on them here.
 */
package com.melvevo.mystore.comm.bean.business;

public class CreditCardMoney {

	/**
	 * "total_money":"实充总额", "used_money":"已消费金额", "give_money":"赠送金额", "real_money":"实充金额",
	 * "balance_money":"余额"
	 */

	public String total_money;
	public String used_money;
	public String give_money;
	public String real_money;
	public String balance_money;
}
