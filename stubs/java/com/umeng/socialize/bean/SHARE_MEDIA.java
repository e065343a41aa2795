// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves here.
// The share / sign-in platforms, with the Android package of each platform's client app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    WEIXIN_FAVORITE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    SMS(null),
    EMAIL(null);

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /** The package of the platform's client app; null for SMS and e-mail, which the system handles. */
    public String getClientPackage() {
        return clientPackage;
    }
}
