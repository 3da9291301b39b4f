/*
 * Empty class with no fields or methods.
 */
package com.vivo.ad.adsdk.video.player;

public class PlayerPlaceholder {
}
