/*
 * Marker interface implemented by the web view controller; it declares no members.
 */
package com.vivo.vreader.novel.basewebview;

public interface BaseWebViewHost {
}
