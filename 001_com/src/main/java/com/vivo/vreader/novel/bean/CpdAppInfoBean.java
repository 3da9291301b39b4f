/*
 * Holds an app id and package name, plus a day value set at construction by passing the current
 * system time to CashTaskUtils.toDayStartMillis.
 */
package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

/**
 * <pre>
 * cpd 应用信息
 * </pre>
 */
@Keep
public class CpdAppInfoBean {
    public int appId;
    public String packageName;
    public long dayTime;

    public CpdAppInfoBean(int appId, String packageName) {
        this.appId = appId;
        this.packageName = packageName;
        this.dayTime = CashTaskUtils.toDayStartMillis(System.currentTimeMillis());
    }
}
