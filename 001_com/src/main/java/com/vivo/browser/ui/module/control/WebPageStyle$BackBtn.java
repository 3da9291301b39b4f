package com.vivo.browser.ui.module.control;

/**
 * Back button style; NONE hides the button rather than meaning "unset".
 */
public enum WebPageStyle$BackBtn {
    NONE, // 不显示返回按钮

    ARROW_WITH_CIRCLE, // 显示有圈的返回按钮

    ARROW, // 显示无圈的返回按钮
}
