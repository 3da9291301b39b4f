package com.vivo.browser.tab;

/**
 * tab内容回收模式
 */
public enum TabContentMode$Type {
        //正常模式，不回收内容
        DEFAULT,
        //回收内容，记录浏览记录
        SHARE_HOLD,
        //回收内容，不记录浏览记录
        SHARE_NO_HOLD
    }
