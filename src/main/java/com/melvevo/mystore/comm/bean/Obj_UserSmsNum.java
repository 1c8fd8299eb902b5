/*
 * A single-field response that holds smsNum as an int.
 */
package com.melvevo.mystore.comm.bean;

public class Obj_UserSmsNum {

	public int smsNum;// 剩余短信条数
}
