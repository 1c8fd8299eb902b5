/*
 * Holds the shared keys and request codes. The *_LIST keys are prefixes that callers complete with
 * an id, as CheckHelper does with the current store id. The REQUEST_CODE_* ints mark the screens
 * that are started for a result.
 */
package com.melvevo.mystore.comm.helper;

public class Config {

    public static final String BTPrinterName = "btprtname";
    public static final String SEID = "seid";
    public static final String UID = "uid";

    /**
     * Ends in an underscore because it is only a prefix; the store id appended to it makes each
     * store's key distinct.
     */
    public static final String OBJECT_CHECK_LIST = "Obj_ProductCheckList_";
    public static final String OBJECT_STOCK_LIST = "NObj_ProductStockDetailList_";

    public static final String OBJECT_STOCKOUT = "StockOutBean";
    public static final String WARNINGTIPS = "warningtips";
    public static final String UpdateUser = "com.melvevo.mystore.action.updateUser";

    public static final String  TOKEN = "token";
    public static final String USER = "user";
    public static final String USER_ID = "user_id";

    public static final String OBJECT_VIP_LIST_CACHE = "Obj_VipList_Cache";
    public static final String VIP_CACHE_DATE = "Vip_Cache_Date_";

    public static final String FILE_NAME_TEMP_IMAGE = "temp_image.jpg";

    /**
     * Each request code must differ from the others, since a result handler can tell the screens
     * apart only by this number.
     */
    public final static int REQUEST_CODE_REFRESH = 0x100;
    public final static int REQUEST_CODE_DATE = 0x101;//日期选择
    public final static int REQUEST_CODE_SUPPLIER = 0x102;

    public final static int REQUEST_CODE_STOCK_IMPORT_FILTER = 0x103;//串货单选择货号货号

    public final static int REQUEST_CODE_PRODUCT_SCAN = 0x104;//串货单添加货号

    public final static int REQUEST_CODE_PRODUCT_SEARCH = 0x105;//商品搜索

    public final static int REQUEST_CODE_PRODUCT_CATEGORY = 0x106;//商品分类搜索

    public final static int REQUEST_CODE_VIP_EDIT = 0x107;//会员编辑

    public final static int REQUEST_CODE_CHECK_STOCK_SCAN = 0x110;//扫码盘点
    public final static int REQUEST_CODE_ADD_NEW_GOODS = 0x111;//新增商品

    public final static int REQUEST_CODE_CHECK_STOCK_SCAN_GUN = 0x112;//扫码盘点枪扫


    public final static int REQUEST_CODE_PRICE_TAG_SCAN = 0X113;//价签打印

    public final static int REQUEST_CODE_PRICE_TAG_SCAN_GUN = 0X114;//价签打印枪扫

}
