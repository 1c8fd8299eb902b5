/*
 * Holds one times card owned by a member, with counts and dates as text defaults plus its
 * consumption records. order_date starts as a single space rather than empty.
 */
package com.melvevo.mystore.comm.bean.card;

import java.util.List;

public class NObj_VipTimesCard {
    public int vid=0;
    public int id=0;
    public String name="";
    public String store_name="";   //  开卡所在店
    public int pid=0;   //  产品标识
    public String order_date=" ";  //  开卡时间
    public String total_times="0";   //  总计次数
    public String available_times="0";  //  可用次数
    public String exp_date="";  //  有效期
    /**
     * Has no default, so it stays null until assigned.
     */
    public List<NObj_VipTimesCardConsume> vip_consume_dtl; //消费记录
}
