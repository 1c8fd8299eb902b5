/*
 * A page of member purchase lines whose rows are NObj_VipGoodsDigestive.
 */
package com.melvevo.mystore.comm.bean;

public class NObj_VipGoodsDigestivePage extends NObj_PageB<NObj_VipGoodsDigestive> {

}
