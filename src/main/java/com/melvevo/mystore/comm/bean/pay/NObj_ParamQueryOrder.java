package com.melvevo.mystore.comm.bean.pay;

public class NObj_ParamQueryOrder {
    public String queryBeginDate = "";     //开始日期
    public String queryEndDate   = "";     //结束日期
    public String trade_no       = "";     //三方账户交易号
    public int    uid          = 0;       //用户id (8位) pos APP id
    /**
     * Defaults to 2, the paid value, unless the caller sets another status.
     */
    public int    status        =2;        //在线支付结果(左侧条件) --- 0未付款  1处理中  2付款成功
}
