package com.vivo.vreader.common.webkit;

/** The app's listener of the web engine, set through the webkit service (see IWebkitService). */
public interface ReaderWebkitListener {
}
