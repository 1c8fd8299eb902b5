/*
 * A banner record with its domain and url strings, both empty by default.
 */
package com.melvevo.mystore.comm.bean;

public class BannerBean {

	public String banner_domain = "";
	public String banner_url = "";
}
