/*
 * The upload result fields; both start as empty strings rather than null.
 */
package com.melvevo.mystore.comm.bean;

/**
 * 文件上传结果，完整地址为 domain + url
 */
public class BaseFileLoadBean {

	public String url = "";
	public String domain = "";
}
