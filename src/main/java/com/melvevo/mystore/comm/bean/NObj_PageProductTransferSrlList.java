/*
 * A page whose rows are ObjBProductStoreTransferSrl items; it adds nothing else.
 */
package com.melvevo.mystore.comm.bean;

import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransferSrl;

public class NObj_PageProductTransferSrlList extends NObj_PageB<ObjBProductStoreTransferSrl> {

}
