package com.melvevo.mystore.comm.bean.product;

import java.io.Serializable;

/**
 * nTitle：商品调拨商品
 */
public class ObjBProductStoreTransfer implements Serializable {
    /**
     * Quantities are decimal strings, most defaulting to three places ("0.000"). stock_qty and the
     * two before_stock fields default to plain "0".
     */
    public int id = 0;
    public String srl = "";                // 单号
    public int from_sid = 0;
    public String from_store_name = "";    // 来源店
    public int to_sid = 0;
    public String to_store_name = "";      // 去向店
    public int pid = 0;
    public String product_name = "";       // 商品名称 + 规格
    public String product_code = "";       // 商品编码
    public String stock_qty = "0";         // 调拨前总库存
    public String stock_qty_real = "0.000";// 调拨前账面库存
    public String real_qty = "0.000";      // 调拨数量
    public String create_date = "";        // 调拨时间
    public int eid = 0;
    public String transfer_name = "";      // 调拨人
    public String remark = "";             // 备注
    public int status = 0;                 // 入库：0:待收货  1:已收货  2:待出库<br/>出库：0:待收货  1:已收货  2:待出库  3:待审批 <br/>
    public String before_stock_qty_to = "0";    // 调拨后去向店库存
    public String before_stock_qty_from = "0";  // 调拨后来源店库存
    public boolean local_is_check = false;

    @Override
    public String toString() {
        // Returns only the name and spec text, so any list that renders this object through
        // toString shows just that.
        return product_name;
    }
}
