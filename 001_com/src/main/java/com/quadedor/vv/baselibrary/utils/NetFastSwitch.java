/*
 * Singleton holding one int preference value, read once when INSTANCE is created.
 */
package com.quadedor.vv.baselibrary.utils;

import androidx.transition.UiUtils;

public class NetFastSwitch {
    public static final NetFastSwitch INSTANCE = new NetFastSwitch();

    public int netFastSwitch = UiUtils.getIntPreference("kxkNetFastSwitch", 0);
}
