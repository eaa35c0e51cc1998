// Stand-in for the umeng share SDK: the platforms the app signs in with and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ
}
