package com.vivo.browser.sp;

import com.vivo.android.base.sharedpreference.SpFactory;
import com.vivo.android.base.sharedpreference.SpStore;
import com.vivo.browser.utils.proxy.AppContextProxy;

/** The app's shared preference file for browser-side settings (cold start config of Weex pages). */
public class SharedPrefsHolder {
    public static final SpStore prefs = SpFactory.create(AppContextProxy.getContext(), "browser_prefs", 1);
}
