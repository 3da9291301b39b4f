/*
 * Holds stimulate-video ad settings, which AdConfigModel fills only when the free time is positive
 * and an ad id is present; toString omits advertisementSwitch.
 */
package com.vivo.vreader.novel.reader.ad.model;

public class AdVideoConfig {
    public int freeAdvertisementTime;
    public String advertisementId;
    public String advertisementSource;
    public String scene;
    public boolean advertisementSwitch;

    @Override
    public String toString() {
        return "AdVideoConfig{" +
                "mFreeAdvertisementTime=" + freeAdvertisementTime +
                ", mAdvertisementId='" + advertisementId +
                ", mAdvertisementSource='" + advertisementSource +
                ", mScene=" + scene +
                '}';
    }
}
