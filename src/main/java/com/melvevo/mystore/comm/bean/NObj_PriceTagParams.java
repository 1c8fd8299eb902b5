/*
 * productIdList starts empty, and sid and srlId default to 0 until they are set.
 */
package com.melvevo.mystore.comm.bean;

import java.util.ArrayList;

/**
 * 价签打印：按进货单或按商品
 */
public class NObj_PriceTagParams {

	public int sid;// 门店id
	public int srlId;// 进货单id
	public ArrayList<NObj_PriceTagBean> productIdList = new ArrayList<NObj_PriceTagBean>();
}
