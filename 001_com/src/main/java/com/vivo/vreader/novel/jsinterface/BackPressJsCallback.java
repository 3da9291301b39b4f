package com.vivo.vreader.novel.jsinterface;

import android.webkit.ValueCallback;

import com.vivo.android.base.log.VivoLog;

/**
 * Result of a back-press script that the page registered (registerBack): the value is only logged.
 */
public class BackPressJsCallback implements ValueCallback<String> {
    public static final BackPressJsCallback instance = new BackPressJsCallback();

    @Override
    public void onReceiveValue(String value) {
        VivoLog.debug("NOVEL_BookStoreJs", "back press script result: " + value);
    }
}
