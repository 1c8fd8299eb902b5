/*
 * Narrows NObj_PageB to StockOutBean items and adds no members of its own.
 */
package com.melvevo.mystore.comm.bean;

public class StockOutPageBean extends NObj_PageB<StockOutBean> {

}
