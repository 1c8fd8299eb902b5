/*
 * Keeps one transfer document in a process-wide singleton and derives a difference document from
 * it. buildDiffSrl copies the store fields, links the source number through orig_srl, sets
 * srl_type to 1 and keeps only the lines whose counted quantity differs from the document.
 */
package com.melvevo.mystore.function.my.productTransfer;

import com.google.gson.Gson;
import com.melvevo.common.StringUtil;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.mystore.comm.bean.product.ObjBProductStoreTransferSrl;

import java.util.ArrayList;

/**
 * 商品调货单单据暂存
 * 
 */
public class ProductTransferSrlHolder {
	private ObjBProductStoreTransferSrl srl = null;
	
	private static ProductTransferSrlHolder INSTANCE = new ProductTransferSrlHolder();
	private ProductTransferSrlHolder() {}
	public static ProductTransferSrlHolder getInstance() {
		return INSTANCE;
	}
	
	public void setSrl(ObjBProductStoreTransferSrl srl) {
		this.srl = srl;
	}
	public ObjBProductStoreTransferSrl getSrl() {
		return srl;
	}
	
	/** 创建差异单（实际数量与单据数量做比较，获取差异） */
	public ObjBProductStoreTransferSrl buildDiffSrl(){
		// Requires srl to be set first. Compares stock_qty (document) with stock_qty_real
		// (counted). The difference lines are copies, so the held srl keeps its document
		// quantities and the result is the same however often this runs.
		ObjBProductStoreTransferSrl diffSrl = new ObjBProductStoreTransferSrl();
		diffSrl.id  = 0;
		diffSrl.srl = ""; // 差异单无单号
		
		diffSrl.from_sid = srl.from_sid;
		diffSrl.from_store_name = srl.from_store_name;
		diffSrl.to_sid = srl.to_sid;
		diffSrl.to_store_name = srl.to_store_name;
		diffSrl.orig_srl = srl.srl;

		diffSrl.srl_type = 1;
		
		ArrayList<ObjBProductStoreTransfer> diffProduct = new ArrayList<ObjBProductStoreTransfer>();
		for (ObjBProductStoreTransfer held : srl.productList) {
			ObjBProductStoreTransfer product = new Gson().fromJson(new Gson().toJson(held), ObjBProductStoreTransfer.class);
			// Lines with id 0 are always kept, with the counted quantity as their quantity.
			if(product.id==0){
				product.stock_qty = product.stock_qty_real;
				diffProduct.add(product);
			}else{
				try {
					double before = Double.parseDouble(product.stock_qty);
					double after = Double.parseDouble(product.stock_qty_real);
					// Other lines keep their signed difference, counted minus document; for
					// example, document 10 and counted 7.5 give -2.5. Differences up to 0.0001
					// count as equal and the line is dropped, and lines whose quantities fail to
					// parse are skipped by the catch.
					if(Math.abs(before - after)>0.0001){
						product.stock_qty = StringUtil.formatDecimal(after-before);
						diffProduct.add(product);
					}
				} catch (Exception e) {
					
				}
			}
		}
		diffSrl.productList = diffProduct;
		return diffSrl;
	}
}
