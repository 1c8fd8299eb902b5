/*
 * Narrows NObj_PageB to NObj_StockOrSaleWarning items and adds no members of its own.
 */
package com.melvevo.mystore.comm.bean;

public class WarningInfoList extends NObj_PageB<NObj_StockOrSaleWarning> {

}
