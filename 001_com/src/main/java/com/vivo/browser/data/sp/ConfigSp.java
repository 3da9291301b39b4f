/*
 * Hands out one lazily created preference store over the "browser_config" file, shared by every
 * caller of getSp.
 */
package com.vivo.browser.data.sp;

import android.content.Context;

import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.android.base.sharedpreference.SpStore;

/** The browser's server-config preferences ("browser_config": limits and switches the server sets). */
public class ConfigSp {
    private static volatile SpImpl sp;

    public static SpStore getSp(Context context) {
        if (sp == null) {
            synchronized (ConfigSp.class) {
                if (sp == null) {
                    // Built with the application context rather than the caller's; the volatile
                    // field plus the second null check under the lock keeps two racing threads
                    // from building two stores.
                    sp = new SpImpl(context.getApplicationContext(), "browser_config");
                }
            }
        }
        return sp;
    }
}
