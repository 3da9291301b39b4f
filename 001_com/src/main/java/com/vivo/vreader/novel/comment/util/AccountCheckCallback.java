/*
 * Callback for a chosen option and its value; dismissal handling is optional.
 */
package com.vivo.vreader.novel.comment.util;

/**
 * 选项选择与关闭回调
 */
public interface AccountCheckCallback {
    default void onDismiss(){}

    void onSelect(String option, String value);
}
