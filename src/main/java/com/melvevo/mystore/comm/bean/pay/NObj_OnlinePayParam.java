package com.melvevo.mystore.comm.bean.pay;

/**
 * Status_Weixin and Status_Alipay share one scale: 0 means not enabled, 1 to 3 are levels.
 */
public class NObj_OnlinePayParam
{
    public int      acct_id        = 0;       // 在线支付账户id
    public int      uid            =  0;      // 用户id (8位) pos APP id
    public int      Status_Weixin           =  0;  // 0 ：未开通 1:级别1  2:级别2 3:级别3
    public int      Status_Alipay          =  0; // 0 ：未开通 1:级别1  2:级别2 3:级别3
    public String   Note        = "";      //备注
}
