/*
 * Records one use of a times card: its order, the count used and the count left, with counts held
 * as text. store_name is an extra display field alongside the record data.
 */
package com.melvevo.mystore.comm.bean.card;

public class NObj_VipTimesCardConsume {

    public int vid=0;
    public String srl="";  //    流水号
    public int oid=0; //   订单标识
    public String order_time="";
    public String qty="0";  //  消费次数
    public String after_qty="0";    //消费后剩余次数
    public String remark="";    //  描述
    public int sid=0;    //  操作店铺标识

    //附加
     public String store_name="";
}
