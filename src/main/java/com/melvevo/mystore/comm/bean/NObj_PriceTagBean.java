/*
 * Wraps one product id for the product list of a price-tag request.
 */
package com.melvevo.mystore.comm.bean;

public class NObj_PriceTagBean {

	public int pid;// 商品id
}
