/*
 * A bank's name and code, both empty strings by default.
 */
package com.melvevo.mystore.comm.bean;

public class BankBean {

	public String bank = "";// 银行名称
	public String bankcode = "";// 银行编码
}
