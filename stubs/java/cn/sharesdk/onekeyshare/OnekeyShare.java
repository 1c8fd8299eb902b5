// Stand-in for the ShareSDK one-key share (share sheet), written for this project: only the members the app calls.
package cn.sharesdk.onekeyshare;

import android.content.Context;

/**
 * What to share and on which platform. There is no share service here: show() keeps this share
 * in {@link #last}, which a test can read.
 */
public class OnekeyShare {

    /** The share most recently shown, null before any. */
    public static OnekeyShare last;

    public String platform;
    public String title;
    public String titleUrl;
    public String text;
    public String imageUrl;
    public String url;
    public boolean ssoDisabled;

    /** Authorises through the web page instead of the platform's installed client. */
    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The link QQ and QQ zone open from the title. */
    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The link WeChat opens. */
    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        last = this;
    }
}
