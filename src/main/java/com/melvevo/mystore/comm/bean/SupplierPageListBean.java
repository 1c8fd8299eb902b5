/*
 * Narrows NObj_PageB to NObj_Supplier items and adds no members of its own.
 */
package com.melvevo.mystore.comm.bean;

public class SupplierPageListBean extends NObj_PageB<NObj_Supplier> {

}
