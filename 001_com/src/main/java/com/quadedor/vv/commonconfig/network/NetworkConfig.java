/*
 * Sets domainType to 0 at class load, then calls UiUtils.getIntPreference with key
 * kxkSdkUseConfigDomain.
 */
package com.quadedor.vv.commonconfig.network;

import androidx.transition.UiUtils;

public class NetworkConfig {
    public static final int domainType;

    static {
        domainType = 0;
        UiUtils.getIntPreference("kxkSdkUseConfigDomain", 1);
    }
}
