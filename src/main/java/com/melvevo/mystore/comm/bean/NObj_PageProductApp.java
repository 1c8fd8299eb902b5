/*
 * A page of products. getProductList returns the rows list itself, not a copy.
 */
package com.melvevo.mystore.comm.bean;

import java.util.ArrayList;

public class NObj_PageProductApp extends NObj_PageB<NObj_ProductApp> {

	public ArrayList<NObj_ProductApp> getProductList() {
		return rows;
	}
}
