/*
 * A page of stored-value card records; the row type is NObj_BVipCardsHis.
 */
package com.melvevo.mystore.comm.bean;

public class NObj_PageBVipCardsHis extends NObj_PageB<NObj_BVipCardsHis> {

}
