package com.vivo.browser.ui.module.control;

/**
 * NONE keeps the top toolbar; JUST_TITLE and NO_TITLE replace it.
 */
public enum WebPageStyle$Title {
    NONE, // 顶部工具栏

    JUST_TITLE, // 显示顶部标题栏

    NO_TITLE, // 无标题栏
}
