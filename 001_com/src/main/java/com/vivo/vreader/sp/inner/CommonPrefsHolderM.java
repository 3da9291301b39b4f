/*
 * Aliases the common store; the first access calls BrowserPrefsManager.get().
 */
package com.vivo.vreader.sp.inner;

import com.vivo.vreader.common.sp.SpStore;

public interface CommonPrefsHolderM {
    SpStore prefs = BrowserPrefsManager.get().commonPrefs;
}
