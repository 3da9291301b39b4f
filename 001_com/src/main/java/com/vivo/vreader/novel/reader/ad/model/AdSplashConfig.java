/*
 * Public mutable fields for splash ad settings; @Keep stops code shrinkers removing or renaming
 * the class.
 */
package com.vivo.vreader.novel.reader.ad.model;

import androidx.annotation.Keep;

@Keep
public class AdSplashConfig {

    public boolean isShow;
    public int adOvertime;
    public String adId;
    public int intervalTime;
}
