package com.vivo.browser.state;

/**
 * The browser's state that other entry points read: whether the next page they open should go to
 * a new tab.
 */
public class BrowserStatus {
    public static final BrowserStatus sInstance = new BrowserStatus();

    public volatile boolean shouldAddTab;
}
