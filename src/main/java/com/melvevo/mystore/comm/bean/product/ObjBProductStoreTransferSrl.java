/*
 * Serializable header of a transfer record that carries its line items in productList and turns
 * the numeric status into a display label. The status, srl_type and type codes mean different
 * things for inbound and outbound records, as the field notes show.
 */
package com.melvevo.mystore.comm.bean.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjBProductStoreTransferSrl implements Serializable {
    public int id = 0;
    public String srl = "";               // 调拨流水号
    public int from_sid = 0;
    public String from_store_name = "";   // 调拨来源店
    public int to_sid = 0;
    public String to_store_name = "";     // 调拨去向店
    public String transfer_name = "";     // 调拨人
    public String transfer_num = "";      // 商品总数
    public String transfer_class = "";    // 商品种类
    public String transfer_date = "";     // 调拨时间
    public String remark = "";            // 备注
    public int status = 0;                // 入库：0:待收货  1:已收货  2:待出库<br/> 出库：0:待收货  1:已收货  2:待出库  3:待审批 <br/>
    public int srl_type = 0;              // 入库：0:正常  1:盘库造成的调拨入库  2:盘库调出<br/>  出库：1:入库调拨出库<br/>
    public String orig_srl = "";          // 原出库单号
    public int type = 0;                  // 入库：0:入库  1:出库<br/>
    /**
     * Starts as an empty list, not null, unless it is reassigned.
     */
    public List<ObjBProductStoreTransfer> productList = new ArrayList<ObjBProductStoreTransfer>();

    /**
     * Maps status 0 to 3 onto the four labels; any other value, such as 4 or -1, matches no case
     * and returns an empty string.
     */
    public String getStatusStr() {
        String ret = "";

        switch (status) {
            case 0: {
                ret = "待收货";
            } break;
            case 1: {
                ret = "已收货";
            } break;
            case 2: {
                ret = "待出库";
            } break;
            case 3: {
                ret = "待审批";
            } break;
        }

        return ret;
    }
}
