/*
 * Describes a times-card product. Its count and prices are text with zero defaults.
 */
package com.melvevo.mystore.comm.bean.card;

public class NObj_Timescard {
  public  int id=0;
  public  String product_name="";
  public  String times="0"; //充值次数
  public  String sale_price="0.00";//售价
  public  String stock_price="0.00"; //成本
}
