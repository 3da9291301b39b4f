/*
 * Two constants: a normal toolbar or no toolbar, as their own comments say.
 */
package com.vivo.browser.ui.module.control;

public enum WebPageStyle$BottomBar {
    NONE, // 显示普通工具栏

    NO_BOTTOM, // 无工具栏
}
