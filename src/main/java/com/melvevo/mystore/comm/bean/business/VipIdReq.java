/*
 * Adds a single vip_id to the inherited paging parameters.
 */
package com.melvevo.mystore.comm.bean.business;

import com.melvevo.mystore.comm.params.CommPageParams;

public class VipIdReq extends CommPageParams {

    public int vip_id;
}
