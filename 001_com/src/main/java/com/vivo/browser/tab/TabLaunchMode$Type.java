/*
 * Six constants in declaration order, so ordinal() runs from DEFAULT at 0 up to SINGLEWINDOW at 5.
 */
package com.vivo.browser.tab;

/**
 * 标签页启动模式
 */
public enum TabLaunchMode$Type {
        //默认模式
        DEFAULT,
        POINTER,
        //当前tab替换页面
        REPLACE,
        //新建tab并放到最顶层
        TOP_NEW,
        //新建tab最早的tab放到置顶
        TOP_EARLIEST,
        SINGLEWINDOW
    }
