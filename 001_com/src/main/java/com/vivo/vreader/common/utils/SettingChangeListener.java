package com.vivo.vreader.common.utils;

/** SettingReader 的回调 */
public interface SettingChangeListener {
}
