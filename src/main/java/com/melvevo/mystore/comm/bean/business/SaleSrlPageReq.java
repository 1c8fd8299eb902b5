/*
 * Extends the paging parameters with begin and end dates as text and five int filters: product_id,
 * sid, eid, sale_id and vip_id.
 */
package com.melvevo.mystore.comm.bean.business;

import com.melvevo.mystore.comm.params.CommPageParams;

public class SaleSrlPageReq extends CommPageParams {


    public String queryBeginDate;
    public String queryEndDate;
    public int product_id;
    public int sid;
    public int eid;
    public int sale_id;
    public int vip_id;

}
