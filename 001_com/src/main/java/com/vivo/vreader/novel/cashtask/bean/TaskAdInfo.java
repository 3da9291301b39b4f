/*
 * Pairs an ad style code with the ad object it describes, both set by the constructor and left
 * public, so they can be reassigned.
 */
package com.vivo.vreader.novel.cashtask.bean;

import com.vivo.vreader.novel.ad.SerializableAd;

public class TaskAdInfo {

    // 广告样式
    public int adType;

    //广告对象
    public SerializableAd serializableAd;

    public TaskAdInfo(int adType, SerializableAd serializableAd) {
        this.adType = adType;
        this.serializableAd = serializableAd;
    }
}
