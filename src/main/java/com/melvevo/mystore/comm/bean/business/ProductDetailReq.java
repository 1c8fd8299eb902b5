/*
 * Holds a product id, a sid and four need-prefixed int flags. The sid and the four flags default
 * to 0.
 */
package com.melvevo.mystore.comm.bean.business;

public class ProductDetailReq {

	public int  id,sid=0;
	public int  needPics=0;
	public int  needPackages=0;
	public int  needStoreStocks=0;
	public int  needSetatomInPackages=0;
}
