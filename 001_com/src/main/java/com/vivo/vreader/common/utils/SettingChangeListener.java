package com.vivo.vreader.common.utils;

/** SettingReader 的回调 */
public interface SettingChangeListener {

    /** The setting's value as read (-1 when the setting does not exist); nothing by default. */
    default void onValueReaded(int value) {
    }
}
