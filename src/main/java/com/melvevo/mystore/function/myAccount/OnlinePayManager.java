/*
 * Drives a scan-code online payment in steps whose state lives in one process-wide instance.
 * startPay loads the user's account payment parameters once, caches them, and then creates the
 * scan order. The server's order reply is kept in payOrder, so a later queryPayStatus call can
 * send it back and check whether payment completed. Callers therefore need startPay to reach
 * onSuccess before calling queryPayStatus. Results reach them only through the ScanPayCallback or
 * PayQueryCallback passed to each call.
 */
package com.melvevo.mystore.function.myAccount;

import android.content.Context;

import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.comm.bean.pay.NObj_OnlinePayOrder;
import com.melvevo.mystore.comm.bean.pay.NObj_OnlinePayParam;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.BaseUrl;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

public class OnlinePayManager {
    /**
     * Cleared at the start of each query and set only when a query reports status 2, so it is
     * empty while a query is pending or after one fails.
     */
    public String detail="";
    /**
     * Created eagerly when the class loads, so payParam and payOrder are shared by every caller of
     * getInstance.
     */
    private static OnlinePayManager instance = new OnlinePayManager();
    /**
     * Non-null after an account query returns a result; while it stays null, each startPay repeats
     * that query before creating an order.
     */
    private NObj_OnlinePayParam payParam = null;
    /**
     * Holds the reply to the last scan-order request, even a null or failed one, and is replaced
     * by a completed query result; queryPayStatus sends it as the request body.
     */
    private NObj_OnlinePayOrder payOrder = null;

    private OnlinePayManager() {}

    public static OnlinePayManager getInstance() {
        return instance;
    }

    /**
     * amount and srl are passed through as strings, type is copied to the order's type field, and
     * payType only selects pay_type as shown in createScanOrder.
     */
    public void startPay(Context context, final int payType, String amount, String srl, final ScanPayCallback callback, final int type) {
        if (payParam != null) {
            createScanOrder(context, payType, amount, srl, callback, type);
        } else {
            NObj_OnlinePayParam param = new NObj_OnlinePayParam();
            param.uid = MyApp.getUser().id;
            MY_API.instance().post(context, BaseUrl.host_pay, "pay/2/QueryUserAcctInfo", param,
                    NObj_OnlinePayParam.class, new VolleyFactory.BaseRequest() {
                @Override
                public void requestSucceed(int tag_id, Object response) {
                    onPayParamLoaded(tag_id, (NObj_OnlinePayParam) response);
                }

                @Override
                public void requestFailed(int tag_id, String msg) {
                    callback.onFailure();
                }

                private void onPayParamLoaded(int tag_id, NObj_OnlinePayParam result) {
                    // A null reply is stored as null, so the next startPay queries the account
                    // again instead of going straight to order creation.
                    payParam = result;
                    if (result != null) {
                        createScanOrder(context, payType, amount, srl, callback, type);
                    } else {
                        callback.onFailure();
                    }
                }
            }, true);
        }
    }

    private void createScanOrder(Context context, int payType, String amount, String srl, final ScanPayCallback callback, int type) {
        //创建订单
        NObj_OnlinePayOrder orderParam = new NObj_OnlinePayOrder();
        orderParam.id = 0;                                            //新建的订单，这里的id为0
        orderParam.uid = MyApp.getUser().id;
        orderParam.amount = amount;                                  //金额
        orderParam.barcode = "";                                      //条码
        orderParam.trade_no = "";                                     //交易号
        orderParam.out_trade_no = "";                                 //商家订单号
        orderParam.pay_status = 0;                                    //支付状态
        orderParam.srl = srl;                                                //设备号
        orderParam.type = type;                                        //支付类型
        orderParam.pay_type = 1;                             //支付方式
        orderParam.machine_code = MyApp.getInstance().getMachineCode();        //机器码
        orderParam.eid = MyApp.getUser().eid;                                //企业id

        // For example, payType 2 sends pay_type 2, while payType 0 or 1 both keep the default of
        // 1.
        if(payType == 2){
            orderParam.pay_type = 2;
        }


        MY_API.instance().post(context, BaseUrl.host_pay, "pay/2/ScanCodePay", orderParam, NObj_OnlinePayOrder.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int tag_id, Object response) {
                onScanPayResult(tag_id, (NObj_OnlinePayOrder) response);
            }

            @Override
            public void requestFailed(int tag_id, String msg) {
                callback.onFailure();
            }

            private void onScanPayResult(int tag_id, NObj_OnlinePayOrder result) {
                payOrder = result;
                // Only status 1 counts as a created order; any other status or a null reply
                // reports onFailure, even though payOrder already holds that reply.
                if (result != null && result.pay_status == 1) {
                    payOrder = result;
                    callback.onSuccess(payOrder);
                } else {
                    callback.onFailure();
                }
            }
        }, true);
    }

    /**
     * Receives the merchant order number and detail text of a paid order, or a failure for errors,
     * null replies and unpaid statuses alike.
     */
    public interface PayQueryCallback {
        public void onSuccess(String out_trade_no, String detail);
        public void onFailure();
    }

    public void queryPayStatus(Context context, final PayQueryCallback callback) {
        detail = "";
        // The body is whatever the last order creation stored, so this depends on startPay having
        // run first in this process.
        MY_API.instance().post(context, BaseUrl.host_pay, "pay/2/QueryOnlinePayOrder", payOrder, NObj_OnlinePayOrder.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int tag_id, Object response) {
                onQueryResult(tag_id, (NObj_OnlinePayOrder) response);
            }

            @Override
            public void requestFailed(int tag_id, String msg) {
                callback.onFailure();
            }

            private void onQueryResult(int tag_id, NObj_OnlinePayOrder result) {
                // Status 2 is treated as paid; a still-pending order reports onFailure just like a
                // network error, and this method does not retry by itself.
                if (result != null && result.pay_status == 2) {
                    payOrder = result;
                    detail =payOrder.detail;
                    callback.onSuccess(payOrder.out_trade_no,payOrder.detail);
                } else {
                    callback.onFailure();
                }
            }
        }, true);
    }

    /**
     * onSuccess receives the created order, whose status is 1; onFailure covers request errors,
     * null replies and any other status.
     */
    public interface ScanPayCallback {
        public void onSuccess(NObj_OnlinePayOrder order);
        public void onFailure();
    }
}
