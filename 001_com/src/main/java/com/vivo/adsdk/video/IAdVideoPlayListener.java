/*
 * Declares calls that report whether a news video is playing and that pause or play an ad video,
 * each tagged with a caller string.
 */
package com.vivo.adsdk.video;

public interface IAdVideoPlayListener {
    boolean isNewsVideoPlaying();
    void adVideoPause(String from);
    void adVideoPlay(String from);
}
