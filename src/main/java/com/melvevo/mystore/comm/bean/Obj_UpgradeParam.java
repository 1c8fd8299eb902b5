/*
 * A version-check request. channel_id starts empty, and the ints start at 0.
 */
package com.melvevo.mystore.comm.bean;

/**
 * 版本检查
 */
public class Obj_UpgradeParam {

	public int sys_type;// 1:Android
	public int v_code;// 当前版本号
	public String channel_id = "";// 渠道
	public int device_type;// 设备类型
}
