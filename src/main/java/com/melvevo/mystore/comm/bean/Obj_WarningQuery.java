/*
 * A paged warning query that adds a store id to the page parameters.
 */
package com.melvevo.mystore.comm.bean;

import com.melvevo.mystore.comm.params.CommPageParams;

public class Obj_WarningQuery extends CommPageParams {

	public int sid;// 门店id
}
