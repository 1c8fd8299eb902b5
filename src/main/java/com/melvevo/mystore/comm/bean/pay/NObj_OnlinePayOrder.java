package com.melvevo.mystore.comm.bean.pay;

/**
 * Amounts are held as strings. pay_type and type number the channels differently: Alipay is 2 in
 * pay_type but 1 in type, and WeChat is 3 versus 2.
 */
public class NObj_OnlinePayOrder
{
    public int      id            = 0;     //订单id
    public int      uid           = 0;     //用户id
    public int      sid           = 0;     //门店id
    public int      eid           = 0;     //员工id
    public String   machine_code  = "";    //机器码
    public String   trade_no      = "";    //交易号
    public String   out_trade_no  = "";    //外部交易号(所有支付的交易号)
    public int      pay_type      = 1;     //支付类型:1\利楚 2\支付宝 3\微信
    public int      type          = 0;     //交易类型:0\收款码  1\支付宝 2\微信
    public String   type_desc     = "";
    public String   srl           = "";    //订单号
    public String   barcode       = "";    //条码
    public String   amount        = "0";   //金额
    public int      pay_status    = 0;     //支付结果(左侧条件)
    public String   pay_status_desc = "支付成功"; //支付状态说明
    public String   qr_code       = "";    //二维码内容
    public String   detail        = "";    //移动支付交易详情
    public String   order_time    = "";    //订单时间
    public String   remark        = "";    //备注
}
