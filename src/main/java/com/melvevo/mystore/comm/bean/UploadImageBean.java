/*
 * Holds an uploaded image's url and its domain as two separate strings.
 */
package com.melvevo.mystore.comm.bean;

public class UploadImageBean {

	public String url;
	public String domain;
}
