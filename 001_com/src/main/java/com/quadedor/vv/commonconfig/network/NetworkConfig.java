package com.quadedor.vv.commonconfig.network;

import androidx.transition.a_2;

public class NetworkConfig {
    public static final int domainType;

    static {
        // domainType is always 0; the call below does not change it.
        domainType = 0;
        a_2.L("kxkSdkUseConfigDomain", 1);
    }
}
