/*
 * A single shared SettingChangeListener with an empty body, overriding nothing.
 */
package com.vivo.vreader.skit.huoshan.common;

import com.vivo.vreader.common.utils.SettingChangeListener;

public final class DefaultCallback implements SettingChangeListener {
    public static final DefaultCallback INSTANCE = new DefaultCallback();
}
