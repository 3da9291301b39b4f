/*
 * Two constants, DEFAULT with ordinal 0 and TRANSPARENT with ordinal 1.
 */
package com.vivo.browser.tab;

/**
 * 标签页类型，默认/透明页
 */
public enum  TabType {
    /** 默认类型 **/
    DEFAULT,

    TRANSPARENT
}
