package com.vivo.vreader.common.sp;

/**
 * Marks the object that sets up the browser settings from the common store at start.
 */
public interface BrowserHomepageInit {
}
