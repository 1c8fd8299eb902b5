/*
 * Adds product code and query text filters, plus sid and cid (both defaulting to 0), to the paging
 * parameters.
 */
package com.melvevo.mystore.comm.bean.business;

import com.melvevo.mystore.comm.params.CommPageParams;

public class ProductQueryReq extends CommPageParams {

    public String queryProductCode;
    public String queryVal;
    public int sid = 0;
    public int cid = 0;


}
