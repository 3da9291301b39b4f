/*
 * Empty interface that PlayerOptions uses as its listener type.
 */
package com.vivo.ad.adsdk.video.player;

public interface PlayerListener {
}
