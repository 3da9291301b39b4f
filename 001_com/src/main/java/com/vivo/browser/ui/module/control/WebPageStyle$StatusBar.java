package com.vivo.browser.ui.module.control;

/**
 * NONE keeps the system status bar; the other values draw a floating one, and FIT_OVERLAY picks
 * its colour itself.
 */
public enum WebPageStyle$StatusBar {
    NONE, // 系统statusbar

    FIT_OVERLAY, // 自动判断

    WHITE_OVERLAY, // 白色浮动statusbar

    BLACK_OVERLAY, // 黑色浮动statusbar
}
