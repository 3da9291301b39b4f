package com.quadedor.vv.baselibrary.utils;

import androidx.transition.a_2;

public class NetFastSwitch {
    public static final NetFastSwitch INSTANCE = new NetFastSwitch();

    /**
     * Read once, when INSTANCE is created. The field itself stays writable.
     */
    public int netFastSwitch = a_2.L("kxkNetFastSwitch", 0);
}
