/*
 * Immutable pair of an activity and a skit bean, so both can be passed as one value.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;

public final class SkitHolder {
    public final HuoshanSkitActivity activity;
    public final HuoshanSkitBean skitBean;

    public SkitHolder(HuoshanSkitActivity activity, HuoshanSkitBean skitBean) {
        this.activity = activity;
        this.skitBean = skitBean;
    }
}
