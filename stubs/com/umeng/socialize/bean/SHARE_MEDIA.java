// Stand-in for the Umeng SDKs (com.umeng.*; common 9.x is on Maven Central but reports to remote servers, share/login is not served): analytics kept in memory, third-party login answered from a setting. Only the members the app calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    GENERIC, SMS, EMAIL, SINA, QZONE, QQ, RENREN, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, DINGTALK, ALIPAY, MORE
}
