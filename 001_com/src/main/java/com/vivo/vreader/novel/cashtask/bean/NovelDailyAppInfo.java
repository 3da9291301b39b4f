/*
 * Holds one app's package, ad data and timing values as public fields, kept by @Keep through code
 * shrinking.
 */
package com.vivo.vreader.novel.cashtask.bean;

import androidx.annotation.Keep;

import com.vivo.ad.adsdk.model.AdValueHolder;
import com.vivo.vreader.novel.ad.CpdAdObject;

@Keep
public class NovelDailyAppInfo {
    public String packageName;
    public AdValueHolder appItem;
    public long appUsageTime;
    public long startDownloadTime;
    public long getAppTime;
    public CpdAdObject mCpdAdObject;
}
