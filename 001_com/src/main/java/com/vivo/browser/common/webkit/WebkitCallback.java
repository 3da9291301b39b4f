package com.vivo.browser.common.webkit;

/** The reader's hook into the web engine, set through the webkit service (see IWebkitService). */
public interface WebkitCallback {
}
