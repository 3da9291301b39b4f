package com.vivo.ad.adsdk.expose;

/**
 * What the host app hands the ad SDK at start (AdEnvironment.init): the parts an ad exposure
 * needs, as in {@link AdExposeDelegate}.
 */
public interface AdSdkInterface extends AdExposeDelegate {
}
