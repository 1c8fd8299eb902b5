/*
 * A sale order with its product lines. The order and Nobj_SaleSrlDetail are both Serializable, so
 * a whole order, DetailList included, can be passed as one object. DetailList starts empty, and
 * money fields are strings that default to "0".
 */
package com.melvevo.mystore.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 销售单
 */
public class Nobj_SaleSrl implements Serializable {

	public int id;
	public int sid;// 门店id
	public String srl = "";// 单号
	public String store_name = "";// 门店
	public String order_time = "";// 时间
	public int vip_id;// 0:非会员
	public String vip_name = "";// 会员
	public String vip_phone = "";// 会员手机
	public String vip_score = "0";// 本单新增积分
	public String payable_money = "0";// 原价
	public String real_money = "0";// 实收
	public String payment = "";// 支付方式
	public String emp_name = "";// 操作员
	public ArrayList<Nobj_SaleSrlDetail> DetailList = new ArrayList<Nobj_SaleSrlDetail>();// 商品明细
}
