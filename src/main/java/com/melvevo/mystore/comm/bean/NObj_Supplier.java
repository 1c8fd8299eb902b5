/*
 * A supplier contact record. Its text fields start empty and isOnline starts at 0.
 */
package com.melvevo.mystore.comm.bean;

/**
 * 供货商
 */
public class NObj_Supplier {

	public String SupName = "";// 名称
	public String Contact = "";// 联系人
	public String Tel = "";// 联系电话
	public String Address = "";// 地址
	public int isOnline;// 1:在线供货商
}
