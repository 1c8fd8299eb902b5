/*
 * Withdrawal page data. The nested card and balance objects are created up front, so they are
 * non-null by default, and available_money starts at "0".
 */
package com.melvevo.mystore.comm.bean;

/**
 * 提现页信息
 */
public class CashInfoBean {

	public RegistInfo bYeepayRegistInfo = new RegistInfo();// 提现银行卡
	public AccountInfo bAccountInfo = new AccountInfo();// 账户余额
	public String userBearCashFee = "";// 手续费

	public static class RegistInfo {
		public String bank = "";// 银行名称
		public String bankcode = "";// 银行编码
		public String bankaccountnumber = "";// 银行卡号
	}

	public static class AccountInfo {
		public String available_money = "0";// 可提现余额
	}
}
