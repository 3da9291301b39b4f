/*
 * Answers navigation bar questions for the app's display, supplying the app context itself so
 * callers need none.
 */
package com.vivo.browser.utils;

import com.torviria.core.utils.NavigationBarUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;

/** The navigation bar height of the app's display. */
public class NavigationBarUtils2 {
    public static int getNavigationBarHeight() {
        return NavigationBarUtils.getNavigationBarHeight(AppContextProxy.getContext());
    }

    /**
     * Uses a different helper than the height query, and needs no context at all.
     */
    public static boolean isNavigationBarShown() {
        return com.vivo.vreader.common.utils.NavigationBarUtils.hasNavigationBar();
    }
}
