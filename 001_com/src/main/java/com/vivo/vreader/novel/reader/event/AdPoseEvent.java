/*
 * Event pairing an ad item with an integer position; both fields are public and can be reassigned.
 */
package com.vivo.vreader.novel.reader.event;

import com.vivo.vreader.novel.ad.AdItem;

public class AdPoseEvent {

    public AdItem adData;
    public int position;

    public AdPoseEvent(AdItem adItem, int position) {
        this.adData = adItem;
        this.position = position;
    }
}
