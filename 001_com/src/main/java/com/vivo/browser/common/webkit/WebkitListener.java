package com.vivo.browser.common.webkit;

/** Told of the web engine's state by the webkit service (see IWebkitService). */
public interface WebkitListener {
}
