/*
 * Holds one process-wide transfer document in progress: its product lines plus the sending and
 * receiving stores. The option screen sets the two stores and the entry screen adds lines.
 * addProduct first removes any line with the same pid and then inserts the new one at the front,
 * so each pid appears once. Lines stay in the singleton until clearProducts is called.
 */
package com.melvevo.mystore.function.my.productTransfer;

import com.melvevo.mystore.comm.bean.NObj_Store;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransferSrl;

/**
 * 商品调货单暂存（商品列表及出货、收货门店）
 * 
 */
import java.util.ArrayList;

public class ProductTransferCart {
	
	private ObjBProductStoreTransferSrl transferSrl = new ObjBProductStoreTransferSrl();
	private NObj_Store fromStore = null,toStore = null;

	private static ProductTransferCart INSTANCE = new ProductTransferCart();
	private ProductTransferCart() {}
	public static ProductTransferCart getInstance() {
		return INSTANCE;
	}
	
	public ObjBProductStoreTransferSrl getTransferSrl() {
		return transferSrl;
	}
	public void setFromStore(NObj_Store fromStore) {
		this.fromStore = fromStore;
	}
	public void setToStore(NObj_Store toStore) {
		this.toStore = toStore;
	}
	public NObj_Store getFromStore() {
		return fromStore;
	}
	public NObj_Store getToStore() {
		return toStore;
	}
	/** 清空单据商品列表 */
	public void clearProducts(){
		transferSrl.productList.clear();
	}
	
	/** 单据商品列表 */
	public ArrayList<ObjBProductStoreTransfer> getProductList(){
		// The cast assumes productList is an ArrayList. The returned list is the cart's own list,
		// so changes made through it change the cart.
		return (ArrayList<ObjBProductStoreTransfer>) transferSrl.productList;
	}
	/** 单据商品数量 */
	public int getProductCount(){
		return transferSrl.productList.size();
	}
	/** 单据中增加商品（当pid存在时，替换商品，否则就添加商品）*/
	public void addProduct(ObjBProductStoreTransfer product){
		// 当pid已经存在时，移除旧商品对象，保持商品列表唯一性
		removeProductByPid(product);
		// Index 0 puts the newest or replaced line first; for example, adding pid 5 to lines with
		// pids [3, 5, 7] gives [5, 3, 7].
		transferSrl.productList.add(0,product);
	}
	/** 单据中按商品pid移除一件商品  */
	public void removeProductByPid(ObjBProductStoreTransfer product){
		// idx counts the lines visited, and the loop breaks on the first pid match, so idx then
		// points at that line. The removal happens after the loop, not while iterating.
		int idx = -1;
		boolean isRemove = false;
		for (ObjBProductStoreTransfer line : transferSrl.productList) {
			idx++;
			if(line.pid==product.pid){
				isRemove = true;
				break;
			}
		}
		if(isRemove)transferSrl.productList.remove(idx);
	}
}
