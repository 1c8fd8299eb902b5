/*
 * Paged online order query fields: store, order status, payment filters and a time range; numbers
 * default to 0, strings to empty.
 */
package com.melvevo.mystore.comm.params;

/**
 * 网店订单分页查询 入参类
 */
public class Obj_BOnlineOrderParam  extends CommPageParams{
	public int sid=0;
	
	public int srlId = 0;
	
	public int orderStatus=0;
	
	public int payType=0;
	
	public String AlipayNo="";

	public String TenpayNo="";

	public String PayDetail="";
	/**从*/
	public String BeginTime="";
	/**到*/
	public String EndTime="";
}
