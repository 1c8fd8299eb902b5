/*
 * A plain list of NObj_VipInfoApp members with nothing added.
 */
package com.melvevo.mystore.comm.bean;

import java.util.ArrayList;

public class Obj_VipListRep extends ArrayList<NObj_VipInfoApp> {

}
