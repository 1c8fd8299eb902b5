/*
 * Holds the server base addresses and the endpoint paths the app posts to. MY_API's request
 * methods either join a path to BaseUrl.host or take the base from the caller. Paths carry no
 * leading slash and the bases end in one, so host + login yields exactly one slash before
 * business/login. The bases are plain static fields that can change at run time, while every path
 * is a compile-time constant.
 */
package com.melvevo.mystore.net.volleyHelp;

import com.melvevo.mystore.MyApp;

public class BaseUrl {
    /**
     * Release base; it is set when the class is first initialized and may then be replaced by the
     * static block below.
     */
    public static String host = "https://appapi.shopapp.example/dj/";

    static {
        // Static code runs in the order written, so this block runs after the field initializer
        // above and the alternate base wins in debug builds; the choice is made once, at class
        // load, from the value MyApp.isDebug has at that moment.
        if (MyApp.isDebug) {
            host = "https://appapi.altshop.example/dj/";
        }
    }

    /**
     * Payment base; unlike host, it is not switched for debug builds, and nothing in this class
     * joins it to a path.
     */
    public static String host_pay = "https://payapi.shopapp.example/";

    /**
     * 交易记录(收入)
     */
    public static final String queryAccountIncome = "tranRecords/queryAccountIncome";
    /**
     * 交易记录(支出)
     */
    public static final String queryAccountExpenses = "tranRecords/queryAccountExpenses";
    /**
     * 手工提现
     */
    public static final String manualCashTransfer = "account/manualCashTransfer";
    /**
     * 手工提现查询
     */
    public static final String manualCashtransferShow = "account/manualCashtransferShow";

    /**
     * 注册商家-手机点击开通发送手机验证码给手机
     */
    public static final String registAccountCfgSendSms = "account/registAccountCfgSendSms";
    /**
     * 注册商家-点击开通业务
     */
    public static final String registAccountInfo = "account/registAccountInfo";
    /**
     * 微信下单
     */
    public static final String wechatPrePayOrder = "account/wechatPrePayOrder";
    /**
     * 状态-结算账户,判断是否开通
     */
    public static final String queryAcctHomeSummary = "pay/2/QueryAcctHomeSummary";
    /**
     * 状态-结算账户,未开通已开户未提交,已开户已提交未处理,处理失败
     */
    public static final String queryRegistAcountInfo = "account/queryRegistAcountInfo";
    /**
     * 获取易宝收款银行列表（银行对应的编码）
     */
    public static final String queryYeepayUseBank = "account/queryYeepayUseBank";
    /**
     * 查询管理资料-省份
     */
    public static final String queryYeepayUseProvince = "account/queryYeepayUseProvince";
    /**
     * 查询管理资料-市
     */
    public static final String queryYeepayUseArea = "account/queryYeepayUseArea";
    /**
     * 查询管理资料-支行
     */
    public static final String queryYeepayBankBranch = "account/queryYeepayBankBranch";
    /**
     * 易宝信息提交-账户资料修改
     */
    public static final String modifyRegistYeepayInfo = "account/modifyRegistYeepayInfo";
    /**
     * 微信支付-源生返回给服务端回调
     */
    public static final String wechatPayAppBackNotify = "account/wechatPayAppBackNotify";
    /**
     * Because these are static final String constants, their values are copied into calling
     * classes at compile time, so a changed path takes effect only after those classes are
     * rebuilt.
     */
    public static final String pickUp = "supplierReturn/pickUp";
    public static final String addReturnList = "supplierReturn/addReturnList";
    public static final String audit = "supplierReturn/audit";
    /**
     * The request uses the path text exactly as spelled here; renaming the constant does not
     * change the request, but changing the text changes the endpoint.
     */
    public static final String foagetPassword = "business/foagetPassword";  // 忘记密码
    public static final String autoLogin = "business/autoLogin";
    /**
     * This path and the next begin with a capital letter after the slash, unlike their constant
     * names; copy the text, not the constant name, when matching server routes.
     */
    public static final String onlineOrderGetOrder = "business/OnlineOrderGetOrder";
    public static final String onlineOrderGetNewOrderCnt = "business/OnlineOrderGetNewOrderCnt";
    public static final String updateOnlineOrderStatus = "business/updateOnlineOrderStatus";
    public static final String payStepCreateRequest = "account/payStepCreateRequest";
    public static final String updateAllStoreCheckCfg = "business/updateAllStoreCheckCfg"; // 缺货申报、盘点库存、问题商品 全部门店统一来源配置
    public static final String sendChangePayPasswordSms = "account/sendChangePayPasswordSms";
    public static final String modifyPayPassword = "account/modifyPayPassword";
    public static final String modifyBUserInfo = "business/modifyBUserInfo"; // 修改应用账号
    public static final String showAccountAmountPage = "account/showAccountAmountPage"; // 显示店铺总收入  和 可用余额
    public static final String payStepCheckAndSubmit = "account/payStepCheckAndSubmit";
    public static final String payPageShow = "account/payPageShow"; //  显示易宝支持的所有银行卡信息
    public static final String sendPaySmsAgin = "account/sendPaySmsAgin";  //提交支付方式重新发送短信
    public static final String appGetProductStaySrl = "business/appGetProductStaySrl";
    public static final String appGetProductStayDetail = "business/appGetProductStayDetail";
    public static final String queryProductInfoById = "business/queryProductInfoById";    // 我的商品库--查看商品


    /**
     * The only path under push/.
     */
    public static final String setChannelId = "push/setChannelId";

    /**
     * From here the constants are declared final static instead of static final; the modifiers
     * mean the same, and the values are still compile-time constants.
     */
    public final static String findVersion = "version/findVersion";//检查版本
    public final static String login = "business/login";//登录
    public final static String checkVerCode = "verification/checkVerCode";//验证短信与注册号码是否一致
    public final static String sendVerCode = "verification/sendVerCode";//发送短信验证码-注册加盟商
    public final static String queryUserSmsNum = "business/sms/queryUserSmsNum"; //注册用户可用短信数量
    public final static String getHomePageInfoApp = "business/getHomePageInfoApp"; //首页信息
    public final static String getActivityIngListByParam = "business/getActivityIngListByParam";
    /**
     * The business/vip/ paths have a third segment, so joined to host they give the host, then
     * business/vip/, then the action name.
     */
    public final static String queryVipByPage = "business/vip/queryVipByPage";//会员-条件搜索

    public final static String queryVipListByUidForApp = "business/vip/queryVipListByUidForApp";//会员-查询全部会员电话

    public final static String queryVipSaleOneMonth = "business/vip/queryVipSaleOneMonth";//会员-查询某会员最近消费
    public final static String queryVipDetailById = "business/vip/queryVipDetailById";//会员-查询会员详情
    public final static String deleteBVipByid = "business/vip/deleteBVipByid";
    public final static String updateVipScore = "business/vip/updateVipScore";
    public final static String queryCardHisPage = "business/vip/queryCardHisPage";


    public final static String getSummaryStoreStock = "business/getSummaryStoreStock"; //汇总库存 -  汇总查询
    public final static String getStoreStockByStoreCount = "getStoreStockByStoreCount"; //汇总库存 -  分店查询

    public final static String queryProductInfoPage = "business/queryProductInfoPage";  //商品信息分页查询
    public final static String queryProductViewByCode = "business/queryProductViewByCode"; //单据扫码

    public final static String addOrModifyScanCode = "business/addOrModifyScanCode"; //商品编码注册
    public final static String queryAutoMakeCode = "business/queryAutoMakeCode";  //自动生成商品编码
    public final static String modifyProductCodeSingler = "business/modifyProductCodeSingler";  //商品编码单个修改
    public final static String saveOrModifyProductInfo = "business/saveOrModifyProductInfo";  //商品信息批量导入
    public final static String queryAllProductCls = "business/queryAllProductCls";    //商品中心-查询所有分类
    /**
     * The trailing 2 is part of the path itself, not a parameter.
     */
    public final static String queryAllProductForCache2 = "business/queryAllProductForCache2";
    public final static String modifyProductPicSingler = "business/modifyProductPicSingler";  //商品图片单个修改
    /**
     * The constant name differs from the path, which ends in queryVipProductWarningByPage; search
     * by the path text when matching server logs.
     */
    public final static String queryVipDigestionList = "business/vip/queryVipProductWarningByPage";// 查询VIP消化组数据
    public final static String saveOrModifyTimesProduct = "business/saveOrModifyTimesProduct";// 新增 或修改 次品卡产品，储值卡账户
    public final static String queryTimesProductList = "business/queryTimesProductList";// 查询次品卡 & 储值卡
    public final static String delTimesProduct = "business/delTimesProduct";// 删除次品卡 & 储值卡
    public final static String refundVipSavingCard = "business/vip/refundVipSavingCard";// 储值卡退卡
    public final static String getVipConsumeInfoTimescard = "business/getVipConsumeInfoTimescard";// vip 次卡 储值卡 添加消费前查询
    public final static String createVipTimesCardConsume = "business/createVipTimesCardConsume";// 会员消费次品卡 储值卡扣款
    public final static String getVipTimesCardChargeList = "business/getVipTimesCardChargeList";// 储值卡充值 查询余额
    public final static String cardMoneyTotal = "business/vip/cardMoneyTotal";// 次品卡 & 储值卡 余额查询

    public final static String getSaleSrlStatisticsApp = "business/getSaleSrlStatisticsApp";// 销售单汇总查询
    public final static String querySaleSrlPageByParam = "business/sale/querySaleSrlPageByParam";// 销售单--查询
    public final static String querySaleDetailListBySaleId = "business/sale/querySaleDetailListBySaleId";// 销售单--查询明细产品列表

    public final static String queryStockSrlByTrems = "business/stock/queryStockSrlByTrems";// 进货单--查询
    public final static String queryStorageSrlByTrems = "business/stock/queryStorageSrlByTrems";// 供货人进货单--查询
    public final static String saveStorageStockSrl = "business/stock/saveStorageStockSrl";
    public final static String queryUntreatedStockSrlNum = "business/stock/queryUntreatedStockSrlNum";

    /**
     * business/check/ holds the stock-check paths: these two lists, plus saveSubmitProductCheck,
     * queryProductCheckDetailListBycheckId and queryProductQtyBySidForCheck further down.
     */
    public final static String queryLostProductCheckSrlPage = "business/check/queryLostProductCheckSrlPage";// 缺货单--查询
    public final static String queryProductCheckSrlPage = "business/check/queryProductCheckSrlPage";// 盘点单—查询
    /**
     * business/alarm/ holds this warning list and the two querySaleWarning paths further down.
     */
    public final static String queryStockWarningPage = "business/alarm/queryStockWarningPage";// 库存报警

    public final static String updateExamineProductStock = "business/stock/updateExamineProductStock"; // 库存--管理员审核
    public final static String querySaleWarningPage = "business/alarm/querySaleWarningPage"; //高频提醒
    public final static String getSupActDetailByIdForUser = "business/getSupActDetailByIdForUser"; //活动--供应商
    public final static String getBusinessActOrderList = "business/getBusinessActOrderList";       //活动申请- 商家 列表
    public final static String getProductPackagingListByPid = "business/getProductPackagingListByPid";  //商品包装单位查询
    public final static String deleteBProductPackagingByid = "business/deleteBProductPackagingByid";  //商品包装单位删除

    /**
     * The next path is the same as this one without the trailing Out.
     */
    public final static String savePrintProductStockOut = "business/stock/savePrintProductStockOut";  //商品出库单
    public final static String savePrintProductStock = "business/stock/savePrintProductStock";

    /**
     * These three hold whole addresses rather than paths relative to host; each is chosen from
     * MyApp.isDebug when the class loads and, not being final, can be reassigned at run time.
     */
    public static String stockShare = MyApp.isDebug ? "http://user.sharehost.example/shareStockOrder/dj/" : "http://user.sharehost.example/shareStockOrder/dj/";
    public static String stockOutShare = MyApp.isDebug ? "http://user.sharehost.example/shareReturnOrder/dj/" : "http://user.sharehost.example/shareReturnOrder/dj/";
    public static String queryLogistics = MyApp.isDebug ? "http://user.sharehost.example/dj/app/queryLogistics/" : "http://user.sharehost.example/dj/app/queryLogistics/";


    /**
     * These two supplierReturn paths share their prefix with pickUp, addReturnList and audit
     * above.
     */
    public static final String queryReturnListSrl = "supplierReturn/queryReturnListSrl";
    public static final String queryReturnListStore = "supplierReturn/queryReturnListStore";
    public static final String getProductStockSrlDetailByid = "business/stock/getProductStockSrlDetailByid";  //商品出库单详情
    public static final String getStoreListsByParams = "business/getStoreListsByParams";  //营业信息 查询

    public static final String getAllEmpByUid = "business/getAllEmpByUid"; // 查询企业的员工
    public static final String deleteEmployee = "business/deleteEmployee"; // 删除员工
    public static final String editEmployee = "business/editEmployee"; // 编辑员工
    public static final String submitSupplierStorage = "business/stock/submitSupplierStorage"; // 填写进货单
    /**
     * The constant name differs from the path text, which ends in submitStockInSupplierStorage.
     */
    public static final String submitAndStockInSupplierStorage = "business/stock/submitStockInSupplierStorage";
    public static final String getStockDetailByTrems = "business/stock/getStockDetailByTrems";  //填写进货单查询
    /**
     * The news/ paths cover the message list, marking messages as read and the unread count;
     * updatBusinessNews sits under business/ instead.
     */
    public static final String queryNewsPage = "news/queryNewsPage"; // 商家消息查询 APP在线
    public static final String setNewsIsRead = "news/setNewsIsRead";  // 商家消息查询 APP在线 - 设置已读
    public static final String queryUnreadNewsCount = "news/queryUnreadNewsCount";  //未读消息数量
    public static final String updatBusinessNews = "business/updatBusinessNews";

    public static final String storeSaleStatisticList = "business/storeSaleStatisticList"; // 门店关键指数 - 首页
    public static final String storeProductSaleStatisticList = "business/storeProductSaleStatisticList"; // 商品门店销售统计 - 首页

    /**
     * Another business/sale/ path, alongside the sale list and detail paths above.
     */
    public static final String querySaleHisByProductId = "business/sale/querySaleHisByProductId";  //商品销售记录
    public static final String updateStoreTransferStock = "business/updateStoreTransferStock";  //门店调货
    public static final String querySaleWarningSafePage = "business/alarm/querySaleWarningSafePage";  //高频提醒-上次安全库存
    public static final String querySaleWarningTopSalePage = "business/alarm/querySaleWarningTopSalePage";  //高频提醒-热销榜
    public static final String addOrUpdateBStore = "business/addOrUpdateBStore";  //新增/更新营业信息
    /**
     * The constant name says remove, but the path ends in deleteEmployeeStock.
     */
    public static final String removeEmployeeStock = "business/stock/deleteEmployeeStock";  //移除盘点--员工盘点单
    /**
     * The employee-stock paths here sit under business/stock/, while the check paths just below
     * sit under business/check/.
     */
    public static final String queryEmployeeStockSrlByTrems = "business/stock/queryEmployeeStockSrlByTrems"; //员工盘点单查询
    public static final String submitEmployeeStock = "business/stock/submitEmployeeStock";

    public static final String saveSubmitProductCheck = "business/check/saveSubmitProductCheck"; // 新增提交盘点
    public static final String queryProductCheckDetailListBycheckId = "business/check/queryProductCheckDetailListBycheckId";  //查询盘点单详细
    /**
     * This path and deleteProductStock are under business/stock/, although they are listed among
     * the check paths.
     */
    public static final String updateSubmitProductStock = "business/stock/updateSubmitProductStock";// 审核员工盘点单
    public static final String deleteProductStock = "business/stock/deleteProductStock";  //删除盘点 --盘点单

    public static final String updateAccountSupplierStorage = "business/stock/updateAccountSupplierStorage";  //自动核帐 落单
    public static final String getDjActivityBannerList = "business/getDjActivityBannerList";  //启动页
    public static final String queryCreditOrderByParam = "business/sale/queryCreditOrderByParam";// 查询赊账
    public static final String queryProductQtyBySidForCheck = "business/check/queryProductQtyBySidForCheck";// 检查库存
    public static final String updateApplySupplierAccountLock = "business/stock/updateApplySupplierAccountLock";// 申请解锁
    public static final String updateOrAddVipInfo = "business/vip/updateOrAddVipInfo";// 新建或者修改Vip

    public static final String queryProblemProductPage = "business/queryProblemProductPage";// 查询问题商品

    /**
     * For an image upload the multipart calls in MY_API apply, such as postImageQualAuth, which
     * sends ledgerno, filetype and the file to a path joined to host.
     */
    public static final String uploadYeepayQualification = "account/uploadYeepayQualification";//易宝·入网资料补充(图片上传)

    /**
     * business/tag/ appears only in this path.
     */
    public static final String submitProPriceTagPrint = "business/tag/submitProPriceTagPrint";


    /**
     * This path and the batch-purchase paths below take the plain business/ prefix with no extra
     * segment.
     */
    public final static String getBusinessPayOrderInfo = "business/getBusinessPayOrderInfo"; //批采--供应商报名费支付   查询

    public final static String submitSupActOrderInfo = "business/submitSupActOrderInfo"; //批采--提交--报名营业申请
    public final static String getBusinessActOrderDetailById = "business/getBusinessActOrderDetailById"; //批采商品--查询
    /**
     * Under business/sms/, like queryUserSmsNum above.
     */
    public final static String sendUserSmsToVip = "business/sms/sendUserSmsToVip"; //短信位置号提醒


    public final static String receivingBusinessActOrder = "business/receivingBusinessActOrder"; // 批采--是否领取卡券

    /**
     * Pairs with getProductPackagingListByPid and deleteBProductPackagingByid above; the path
     * keeps the lower-case u in saveOrupdate.
     */
    public final static String saveOrupdateBProductPackaging = "business/saveOrupdateBProductPackaging";//商品包装单位保存
    public final static String deleteSupActOrderByid = "business/deleteSupActOrderByid";//活动申请 删除

    /**
     * The supplier paths sit directly under business/, with no supplier segment.
     */
    public final static String querySupplierNoRelationList = "business/querySupplierNoRelationList";//供货人--- 供货人查询-全部供应商
    public final static String getAllSupplier = "business/getAllSupplier";// 供货人
    public final static String deleteSupplier = "business/deleteSupplier";// 删除供货人
    public final static String editSupplier = "business/editSupplier";// 添加/编辑供货人
    /**
     * The transfer-order paths from here to productTransferBatch all sit under business/; only the
     * first two start lower-case after the slash.
     */
    public final static String queryProductTransferStockListByPid = "business/queryProductTransferStockListByPid";//调货单 添加 --商品调货单
    public final static String queryProductTransferBatch = "business/queryProductTransferBatch";//调货单 查询 --商品调货单
    /**
     * The constant is named approveTransferOrder, but the path is
     * business/ProductTransferToExamine.
     */
    public final static String approveTransferOrder = "business/ProductTransferToExamine";//调货单 审核
    public final static String productTransferToDelivery = "business/ProductTransferToDelivery";//调货单 出库
    public final static String productTransferReceipt = "business/ProductTransferReceipt";//调货单 收货
    public final static String productTransferBatch = "business/ProductTransferBatch";//调货单 提交--商品调货单


    /**
     * The pay/2/ paths keep the 2 segment and capitalised action names, so send them exactly as
     * written.
     */
    public static final String queryOnlinePayOrder = "pay/2/QueryOnlinePayOrder";//订单流水号支付状态查询
    /**
     * The path ends in ScanCodePay; the user prefix belongs only to the constant name.
     */
    public static final String userScanCodePay = "pay/2/ScanCodePay";//扫码下单
    public static final String queryUserAcctInfo = "pay/2/QueryUserAcctInfo";//用户账户信息获取
    public static final String orderRefund = "pay/2/OrderRefund";//订单退款
    /**
     * A relative path of the kind MY_API.postImage takes as uriApi and joins there to
     * BaseUrl.host.
     */
    public static final String upload = "file/upload";// 增加图片
}
