/*
 * Concrete video item for network data that adds nothing to VideoData.
 */
package com.vivo.adsdk.video.player.model;

public class VideoNetData extends VideoData {


    public VideoNetData() {
    }
}
