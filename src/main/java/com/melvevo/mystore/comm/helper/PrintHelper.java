/*
 * Builds sale receipts and sends them to PrinterManager, and lets the user pick and connect a
 * Bluetooth receipt printer. printOrder turns an order into two PrintTicketLine entries, a centred
 * title and one left-aligned body, and masks the member's name and phone with formatVipName and
 * formatPhoneNum. Print errors are caught and shown as toasts rather than thrown. A single eager
 * instance is reached through instance(), and the masking helpers are static.
 */
package com.melvevo.mystore.comm.helper;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.melvevo.device.printer.PrintTicketLine;
import com.melvevo.device.printer.PrinterManager;
import com.melvevo.device.printer.bluetooth.BluetoothDeviceItem;
import com.melvevo.device.printer.bluetooth.BluetoothManager;
import com.melvevo.util.DateFormatUtil;
import com.melvevo.common.StringUtil;
import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.comm.bean.NObj_Store;
import com.melvevo.mystore.comm.bean.Nobj_SaleSrl;
import com.melvevo.mystore.comm.bean.Nobj_SaleSrlDetail;
import com.melvevo.mystore.comm.dialog.ListDialogG;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrintHelper {

    /**
     * Created when the class loads; the class has no fields, so no state carries over between
     * calls.
     */
    private static PrintHelper _instance = new PrintHelper();

    public static PrintHelper instance() {
        return _instance;
    }

    private PrintHelper() {
    }

    public void printOrder(Context mContext, Nobj_SaleSrl order) {
        try {

            String title = order.store_name + "\r\n消费收银单(移动终端)";
            String srl = "单号：" + order.srl;
            // The printed time is when the receipt is built, not a time taken from the order.
            String date = "时间：" + DateFormatUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
            String vipInfo = "";
            // Only a positive vip_id counts as a member; zero or below prints the non-member line
            // and also skips the points line further down.
            if (order.vip_id > 0) {
                vipInfo = "会员：" + formatVipName(order.vip_name) + " " + formatPhoneNum(order.vip_phone) +"\r\n";
            } else {
                vipInfo = "会员：非会员" + "\r\n";
            }
            StringBuffer sb = new StringBuffer();
            for (Nobj_SaleSrlDetail detail : order.DetailList) {
                // 实收金额为0的商品标记为赠品
                String gift = StringUtil.toDouble(detail.real_money) == 0 ? "(赠)" : "";
                // When product_code holds several comma-separated codes, only the first is
                // printed, e.g. "A12,B34" gives "A12/".
                String codePrefix = detail.product_code + "/";

                if (detail.product_code != null) {
                    String[] s = detail.product_code.split(",");
                    if (s.length > 0) {
                        codePrefix = s[0] + "/";
                    }
                }

                String emp = "";
                // The employee code comes from the logged-in user, not from the order, so it is
                // the same on every item line.
                if(!StringUtil.isEmpty(MyApp.getUser().empCode)){
                    emp = MyApp.getUser().empCode +"/";
                }

                String unitPrice = "";
                try {
                    DecimalFormat df = new DecimalFormat("0.00");
                    //1. 商品编号, 编号, 折扣价/原价, 金额,
                    BigDecimal realMoney = new BigDecimal(detail.real_money);
                    BigDecimal saleNum = new BigDecimal(detail.sale_num);
                    // The unit price is the amount paid divided by quantity, rounded half up to 2
                    // places: real_money 19.90 over sale_num 3 gives 6.63. A zero or non-numeric
                    // quantity throws, and the list price sale_price is printed instead.
                    unitPrice = df.format(realMoney.divide(saleNum, 2, BigDecimal.ROUND_HALF_UP));
                } catch (Exception e) {
                    unitPrice = detail.sale_price;
                }

                // Each item takes two lines: gift mark, code, employee code and name, then an
                // indented line with quantity, paid unit price / list price and line total,
                // matching the column header.
                sb.append(gift + codePrefix + emp + detail.product_name + "\r\n  " + detail.sale_num+ " "+  unitPrice +"/" + detail.sale_price + " " + detail.real_money);
                sb.append("\r\n");
            }
            sb.append("---------------------------\r\n");
            double discount = 0;
            try{
                BigDecimal sale = new BigDecimal(order.payable_money);
                BigDecimal real = new BigDecimal(order.real_money);
                // Savings are payable_money minus real_money. If either value is not a number the
                // savings stay 0, and a result of zero or below leaves the savings line out.
                discount = sale.subtract(real).doubleValue();
            }catch (Exception e){
                discount = 0;
            }
            sb.append("原价：" + order.payable_money + " 折扣价：" + order.real_money);
            sb.append("\r\n");
            if (discount > 0) {
                sb.append("本单为您节省：" + String.format("%.2f", discount));
                sb.append("\r\n");
            }
            sb.append("支付方式：" + order.payment);
            sb.append("\r\n");
            if (order.vip_id > 0) {
                sb.append("本单新增积分：" + order.vip_score);
                sb.append("\r\n");
            }
            // The item block, totals and payment become the bottom part; the buffer is then reset
            // so the footer, with operator and store contacts, is built separately.
            String bottom = sb.toString();
            sb = new StringBuffer();
            sb.append("操作员：" + order.emp_name + "\r\n");
            // Store contacts come from the user's store that matches order.sid; if none matches,
            // the address and hotline lines are left out.
            NObj_Store store = MyApp.getUser().getStoreById(order.sid);
            if (store != null) {
                sb.append("地址：" + store.contact_addr + "\r\n");
                sb.append("热线：" + store.contact_phone + "\r\n");
            }
            String foot = sb.toString();

            List<PrintTicketLine> dataList = new ArrayList<PrintTicketLine>();

            PrintTicketLine titleLine = new PrintTicketLine(title+"\r\n");
            titleLine.setAlignment(PrintTicketLine.TextAlignment.CENTER);
            dataList.add(titleLine);

            // Header fields, the column header, items and footer go out as one left-aligned block,
            // followed by four blank lines of paper feed.
            PrintTicketLine line = new PrintTicketLine(srl + "\r\n" + date + "\r\n" + vipInfo + "名称  数量 单价(折/原) 小计\r\n---------------------------\r\n" + bottom + "\r\n" + foot + "\r\n\r\n\r\n\r\n ");
            line.setAlignment(PrintTicketLine.TextAlignment.LEFT);
            dataList.add(line);
            PrinterManager.getInstance().print(dataList);

        } catch (Exception e) {
            ToastUtil.show(mContext, "打印小票失败！");
            e.printStackTrace();
        }
    }

    public void printLine(Context mContext, String str) {
        try {
            // A print error shows a toast, as printOrder does.
            PrinterManager.getInstance().printLine(str, 8);
        } catch (Exception e) {
            ToastUtil.show(mContext, "打印失败！");
        }
    }

    public void printText(String txt) throws IOException {
    }

    /**
     * Keeps the first 11 characters and masks positions 3 to 6, so "12345678901" becomes
     * "123****8901". A shorter value is first padded on the left with spaces to 11 characters, so
     * "12345" gives "   ****2345".
     */
    public static String formatPhoneNum(String phoneNum){
        String temp = null;
        if(phoneNum.length()>=11) {
            temp = phoneNum.substring(0, 11);
        }else{
            temp = String.format("%11s", phoneNum);
        }
        return temp.substring(0, 3) + "****" + temp.substring(7, 11);
    }

    /**
     * Keeps the first character and adds two stars, e.g. "abc" gives "a**"; an empty name prints a
     * single "*".
     */
    public static String formatVipName(String memberName){
        String temp = "*";
        if(memberName.length()>0) {
            temp = memberName.substring(0, 1) + "**";
        }
        return temp;
    }

    /**
     * If no adapter is found or getDevices returns nothing, a hint is shown and no dialog opens.
     * Otherwise the dialog lists the devices, and picking one connects to it and saves its name.
     */
    public void setupBTPrinter(final Context mContext) {
        BluetoothAdapter adapter = BluetoothManager.getInstance().getAdapter();
        if (adapter == null) {
            ToastUtil.showToastLong(mContext, "请打开蓝牙适配器!");
            return;
        }
        List<BluetoothDeviceItem> list = BluetoothManager.getInstance().getDevices(adapter);
        if(list.isEmpty()){
            ToastUtil.showToastLong(mContext, "未发现小票机设备，请先到系统的蓝牙设置里面配对，然后重试");
        }else{
            ListDialogG<BluetoothDeviceItem> listDialog = new ListDialogG<BluetoothDeviceItem>(mContext,list, "请选择蓝牙小票机", new ListDialogG.OnOkClickListener(){
                @Override
                public void onItemClick(Object object) {
                    BluetoothDeviceItem item = (BluetoothDeviceItem)object;
                    try {
                        // The name is read first but saved only after connect returns, so a failed
                        // connection saves nothing and shows a failure message.
                        String deviceName = item.device.getName();
                        BluetoothManager.getInstance().connect(item.device);
                        BluetoothManager.getInstance().saveDeviceName(deviceName);

                        ToastUtil.showToastLong(mContext, "蓝牙小票机连接成功!");
                    } catch (IOException e) {
                        ToastUtil.showToastLong(mContext, "蓝牙小票机连接失败!");
                    }
                }
            });

            listDialog.show();
        }
    }

}
