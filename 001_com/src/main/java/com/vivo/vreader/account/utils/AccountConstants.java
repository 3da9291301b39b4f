/*
 * DEFAULT_TYPE is 0; loading the class also calls getPackageName on the core context.
 */
package com.vivo.vreader.account.utils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

public class AccountConstants {
    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
        AdSdkUtils.getCoreContext().getPackageName();
    }
}
