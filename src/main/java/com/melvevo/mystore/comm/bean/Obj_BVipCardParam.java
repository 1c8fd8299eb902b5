/*
 * A paged query for stored-value card records that adds type, member and date-range filters to the
 * page parameters.
 */
package com.melvevo.mystore.comm.bean;

import com.melvevo.mystore.comm.params.CommPageParams;

/**
 * 储值卡记录查询
 */
public class Obj_BVipCardParam extends CommPageParams {

	public int opt_type;// 1:充值 2:消费
	public int vip_id;// -1:全部会员
	public String queryBeginDate = "";
	public String queryEndDate = "";
}
