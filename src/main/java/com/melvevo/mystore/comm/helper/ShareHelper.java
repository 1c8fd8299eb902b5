/*
 * Opens the OnekeyShare dialog set for one platform, WeChat or QQ. It shares a purchase order
 * link, a merchant sign-up invitation or a payment order link. Each method builds a new
 * OnekeyShare, sets text, a fixed logo image, the link and the platform, then shows it. WeChat
 * gets the link through setUrl and QQ through setTitleUrl.
 */
package com.melvevo.mystore.comm.helper;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.melvevo.common.StringUtil;
import com.melvevo.mystore.MyApp;

public class ShareHelper {

    public static void shareWechatStock(Context context, String url){
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("好店平台-进货单");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("这是我通过好店平台给您下的进货单，快点击查看吧");
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl("http://dfile.shop.example/logo.png");

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // Naming the platform sends this share to WeChat only, with the link passed in through
        // url.
        oks.setPlatform("Wechat");
        // 启动分享GUI
        oks.show(context);

    }

    /**
     * QQ version of the purchase order share: the link goes in titleUrl instead of url, and the
     * title has no order suffix.
     */
    public static void shareQQStock(Context context, String url){
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("好店平台");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("这是我通过好店平台给您下的进货单，快点击查看吧");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        oks.setImageUrl("http://dfile.shop.example/logo.png");
        oks.setPlatform("QQ");

        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Shares a fixed sign-up address instead of a link from the caller, and sets no title, unlike
     * the QQ version.
     */
    public static void shareWechatMerchant(Context context){
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // text是分享文本，所有平台都需要这个字段
        oks.setText("好店平台可以使供货商与商家直接线上打通，进行进货与结算，快去注册吧.");
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl("http://dfile.shop.example/logo.png");

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(
                "http://user.shop.example");
        oks.setPlatform("Wechat");
        // 启动分享GUI
        oks.show(context);

    }

    public static void shareQQMerchant(Context context){
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("好店平台");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("好店平台可以使供货商与商家直接线上打通，进行进货与结算，快去注册吧.");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://user.shop.example");
        oks.setImageUrl("http://dfile.shop.example/logo.png");
        oks.setPlatform("QQ");

        // 启动分享GUI
        oks.show(context);
    }


    /**
     * The text names the current user's contact_name as the sender when it is not empty; otherwise
     * it refers to an unnamed friend.
     */
    public static void shareWechatPayOrder(Context context, String url){
        //分享支付页面
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("好店平台-付款单");
        // text是分享文本，所有平台都需要这个字段

        if(!StringUtil.isEmpty(MyApp.getUser().contact_name)) {
            oks.setText("这是来自您的好友[" + MyApp.getUser().contact_name +"]的付款单，轻松一点，微信付款，支持信用卡，更多功能，注册好店账号吧！");
        }else{
            oks.setText("这是来自您的好友的付款单，轻松一点，微信付款，支持信用卡，更多功能，注册好店账号吧！");
        }
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl("http://dfile.shop.example/logo.png");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);

        oks.setPlatform("Wechat");
        // 启动分享GUI
        oks.show(context);

    }

    /**
     * Unlike the WeChat version, the text always names the supplier as the sender and never reads
     * the user's contact name.
     */
    public static void shareQQPayOrder(Context context, String url){
        //分享支付页面
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("好店平台-付款单");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("这是来自您的供货商的付款单，轻松一点，微信付款，支持信用卡，更多功能，注册好店账号吧！");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        oks.setImageUrl("http://dfile.shop.example/logo.png");
        oks.setPlatform("QQ");

        // 启动分享GUI
        oks.show(context);
    }
}
