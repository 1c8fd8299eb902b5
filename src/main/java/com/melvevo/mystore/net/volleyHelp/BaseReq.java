/*
 * Gathers the current device and user data into one request object, which MY_API.initHeader turns
 * into JSON and places in the HEADER-PARAMS header of every request.
 */
package com.melvevo.mystore.net.volleyHelp;

import com.melvevo.mystore.MyApp;

public class BaseReq {

    /**
     * Field initializers run before this body, so deviceId and deviceDesc first hold empty strings
     * and are then replaced here; every user field is read from MyApp.getUser() each time an
     * instance is created.
     */
    public BaseReq() {
        deviceId = MyApp.getInstance().getDeviceId();
        deviceDesc = MyApp.getDeviceDesc();
        eid = MyApp.getUser().eid;
        empType = MyApp.getUser().empType;
    }

    /**
     * 员工类型
     */
    public int empType = 0;
    /**
     * 设备号
     */
    public String deviceId = "";
    /**
     * 设备描述
     */
    public String deviceDesc = "";
    public String extended1 = "";//额外备份1
    public String extended2 = "";//额外备份2
    public String extended3 = "";//额外备份3
    public String extended4 = "";//额外备份4

    /**
     * 调用者名称
     */
    public String contactName = MyApp.getUser().contact_name;
    /**
     * 用户id
     */
    public int userId = MyApp.getUser().id;
    /**
     * 商家ID
     */
    public int eid;
    /**
     * token
     */
    public String token = MyApp.getUser().token;
    /**
     * 联系电话
     */
    public String phone = MyApp.getUser().phone;
    public String name = MyApp.getUser().name;

    /**
     * 请求来源
     */
    public String reqType = "AND_BUSINESS";
    /**
     * 版本号
     */
    public int versionNum = MyApp.getVersionCode();
}
