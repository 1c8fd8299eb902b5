/*
 * Version information. v_code is an int; the other fields are strings that start empty.
 */
package com.melvevo.mystore.comm.bean;

/**
 * 最新版本
 */
public class NObj_Version {

	public int v_code;// 版本号
	public String v_name = "";// 版本名称
	public String v_desc = "";// 更新说明
	public String down_url = "";// 下载地址
}
