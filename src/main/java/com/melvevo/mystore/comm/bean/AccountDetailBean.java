/*
 * One account entry. pay_source has no default, so it stays null unless it is filled in.
 */
package com.melvevo.mystore.comm.bean;

/**
 * 账户收支明细
 */
public class AccountDetailBean {

	public int source_type;// 1:提现 2:团购 3:进货 4:收银端 5:系统奖励/奖励扣除
	public String create_date = "";// 时间
	public String amount = "";// 总金额
	public String actual_fee = "";// 手续费
	public int status;// 4:在途 8:冻结 16:到账
	public PaySource pay_source;// 来源

	public static class PaySource {
		public String orderTitle = "";// 订单号/活动名称/进货单号
		public String sourceUserName = "";// 供货商
	}
}
