package com.vivo.ad.adsdk.video.player.model;

/**
 * An item that can say which address its video plays from (a network URL or a local file).
 */
public interface PlayAddress {
    String getPlayAddress();
}
