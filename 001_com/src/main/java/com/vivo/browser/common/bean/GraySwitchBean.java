/*
 * Plain holder for one gray switch: a type code plus an effective time window, exposed both as
 * public fields and through matching getters and setters.
 */
package com.vivo.browser.common.bean;

import androidx.annotation.Keep;

@Keep
public class GraySwitchBean {
    public long effectStartTime;   //生效时间，如”1526210269302”，为0时，立即生效
    public long effectEndTime; 	 //失效时间，如”2526210269302” 为0时，永久生效
    public int type;               // 1:新增收藏

    public GraySwitchBean() {
    }

    public long getEffectEndTime() {
        return effectEndTime;
    }

    public long getEffectStartTime() {
        return effectStartTime;
    }

    public int getType() {
        return type;
    }

    public void setEffectEndTime(long effectEndTime) {
        this.effectEndTime = effectEndTime;
    }

    public void setEffectStartTime(long effectStartTime) {
        this.effectStartTime = effectStartTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
