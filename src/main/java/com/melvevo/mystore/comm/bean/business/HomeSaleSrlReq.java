/*
 * Holds a date range and a store id. Both dates default to empty text and sid defaults to 0.
 */
package com.melvevo.mystore.comm.bean.business;

public class HomeSaleSrlReq {

	public String queryBeginDate="" ;
	public String queryEndDate="" ;
	public int sid=0;


}
