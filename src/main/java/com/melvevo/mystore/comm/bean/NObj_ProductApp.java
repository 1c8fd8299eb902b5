/*
 * A product record that can pass between screens as a Serializable and is shown in pick lists
 * through toString. The fields are private and reached through getters and setters. Stock, prices
 * and card counts are held as strings: stock_qty defaults to "0" and the other text fields to
 * empty.
 */
package com.melvevo.mystore.comm.bean;

import java.io.Serializable;

/**
 * 商品资料（次卡也是商品，product_type 2）
 */
public class NObj_ProductApp implements Serializable {

	private int id;
	private String product_name = "";// 品名
	private String product_code = "";// 商品码
	private int product_type;// 2:次卡
	private String stock_qty = "0";// 库存
	private String sale_price = "";// 售价
	private String buying_price = "";// 进价（次卡为单次成本）
	private String card_count = "";// 次卡次数

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public void setProduct_type(int product_type) {
		this.product_type = product_type;
	}

	public String getStock_qty() {
		return stock_qty;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getBuying_price() {
		return buying_price;
	}

	public void setBuying_price(String buying_price) {
		this.buying_price = buying_price;
	}

	public String getCard_count() {
		return card_count;
	}

	public void setCard_count(String card_count) {
		this.card_count = card_count;
	}

	/**
	 * ListDialogG and SearchListDialog show this text for each row, and SearchListDialog also
	 * filters on it, so a search matches product names only and never codes.
	 */
	@Override
	public String toString() {
		// 列表选择框显示品名
		return product_name;
	}
}
