/*
 * A Serializable member record. The score and the card balance are doubles, while the money totals
 * are strings that default to "0". isSelected exists only on this object, starts false and records
 * a tick in the bulk-SMS list.
 */
package com.melvevo.mystore.comm.bean;

import java.io.Serializable;

/**
 * 会员
 */
public class NObj_VipInfoApp implements Serializable {

	public int id;
	public int sid;// 注册门店id
	public String vip_code = "";// 会员号
	public String vip_name = "";// 姓名
	public String vip_phone = "";// 手机
	public int vip_sex;// 0:未知 1:男 2:女
	public String vip_birthday = "";// 生日
	public String vip_addr = "";// 地址
	public String qq = "";
	public String weixin = "";
	public double vip_score;// 积分
	public double card_money;// 储值卡余额
	public int card_num;// 次卡剩余次数
	public String sale_money = "0";// 消费总额
	public String consume_money = "0";// 时间段内消费金额（消费排名）
	public int month_sale_num;// 最近1个月消费记录条数

	public boolean isSelected = false;// 本地：短信群发勾选
}
