package com.vivo.ad.adsdk.video.player.presenter;

/**
 * Host type passed to the video presenter. It declares no methods.
 */
public interface VideoPresenterHost {
}
