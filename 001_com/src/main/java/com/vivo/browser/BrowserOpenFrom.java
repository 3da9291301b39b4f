/*
 * Sources a browser launch can come from, each with a fixed int code. The codes are not
 * consecutive, so use getValue, not ordinal, for the number.
 */
package com.vivo.browser;

public enum BrowserOpenFrom {
    //除下列情况以外
    SUB_DEFAULT(0),
    SUB_PENDANT(1),
    //快捷方式跳转新闻
    SUB_SHORTCUT_NEWS(2),
    //快捷方式跳转百度
    SUB_SHORTCUT_BAIDU(3),
    SUB_NEW_PENDANT(4),
    SUB_PENDANT_BROWSER(7),
    SUB_PENDANT_SYSTEM(10),
    //百度快捷方式打开
    SUB_PENDANT_SHORTCUT_BAIDU(12),
    SUB_PENDANT_JOVI(13);

    public final int mValue;

    BrowserOpenFrom(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
