/*
 * Process-wide singleton that reads an int preference once, when INSTANCE is built, and reports
 * fast switching as on only when that value is exactly 1.
 */
package com.quadedor.vv.baselibrary.utils;

import androidx.transition.UiUtils;

public class DetailPlayFastSwitch {
    public static final DetailPlayFastSwitch INSTANCE = new DetailPlayFastSwitch();

    // 默认开启
    public final int fastSwitchEnabled = UiUtils.getIntPreference("kxkDetailPlayFastSwitch", 1);

    public DetailPlayFastSwitch() {
        UiUtils.getIntPreference("kxkAdInitPostSwitch", 0);
    }

    public boolean isEnabled() {
        // 开启快速切换能力
        return fastSwitchEnabled == 1;
    }
}
