/*
 * A Serializable store record with contact and stock-check settings. Fields default to empty
 * strings and to zero ints.
 */
package com.melvevo.mystore.comm.bean;

import java.io.Serializable;

/**
 * 门店
 */
public class NObj_Store implements Serializable {

	public int id;// 0:全部门店
	public String store_name = "";// 店名
	public String contact_name = "";// 联系人
	public String contact_phone = "";// 联系电话
	public String contact_addr = "";// 地址
	public int check_flag;// 盘点开关 1:开 2:关
	public String close_date = "";// 盘点截止日期

	@Override
	public String toString() {
		// 门店选择框显示店名
		return store_name;
	}
}
