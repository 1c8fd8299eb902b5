/*
 * A generic page result. rows is created empty, so a new page has zero items rather than null.
 */
package com.melvevo.mystore.comm.bean;

import java.util.ArrayList;

/**
 * 分页结果
 */
public class NObj_PageB<T> {

	public ArrayList<T> rows = new ArrayList<T>();// 当前页的数据
}
