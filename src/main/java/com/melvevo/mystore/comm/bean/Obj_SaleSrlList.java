/*
 * A page of sale orders whose rows are Nobj_SaleSrl.
 */
package com.melvevo.mystore.comm.bean;

public class Obj_SaleSrlList extends NObj_PageB<Nobj_SaleSrl> {

}
