/*
 * A page of members whose rows are NObj_VipInfoApp.
 */
package com.melvevo.mystore.comm.bean;

public class NObj_VipInfoAppPage extends NObj_PageB<NObj_VipInfoApp> {

}
