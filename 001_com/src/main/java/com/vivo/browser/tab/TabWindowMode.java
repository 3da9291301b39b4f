package com.vivo.browser.tab;

/**
 * tab打开模式
 */
public enum TabWindowMode {
        /** 默认模式 **/
        DEFAULT,
        /** 前台新建 **/
        FGNEW,
        /** 当前新建tab后台打开 **/
        BGNEW,
        /** 当前tab替换页面 **/
        EXIST_WINDOW
    }
