/*
 * A page of account entries whose rows are AccountDetailBean items.
 */
package com.melvevo.mystore.comm.bean;

public class AccountDetailPageBean extends NObj_PageB<AccountDetailBean> {

}
