/*
 * Account summary: total amount kept as text, order list starting null.
 */
package com.melvevo.mystore.comm.bean.pay;

import java.util.List;

public class NObj_AcctHomeSummary {


    public String total_amount = "0.0"; // 总金额


    public List<NObj_OnlinePayOrder> orderList = null;
}
