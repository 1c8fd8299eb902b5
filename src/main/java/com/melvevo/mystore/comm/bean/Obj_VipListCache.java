/*
 * An empty class with no fields or methods.
 */
package com.melvevo.mystore.comm.bean;

public class Obj_VipListCache {

}
