/*
 * A plain list of stock-check products with no members of its own.
 */
package com.melvevo.mystore.comm.bean;

import java.util.ArrayList;

public class Obj_ProductCheckList extends ArrayList<NObj_ProductCheck> {

}
