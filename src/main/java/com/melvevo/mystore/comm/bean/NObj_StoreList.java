/*
 * A plain list of NObj_Store with no members of its own.
 */
package com.melvevo.mystore.comm.bean;

import java.util.ArrayList;

public class NObj_StoreList extends ArrayList<NObj_Store> {

}
