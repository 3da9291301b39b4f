/*
 * Ad video model that adds a full-screen flag.
 */
package com.vivo.ad.adsdk.video.player.model;

/**
 * 激励视频 播放广告对象
 *
 */
public class RewardVideoModel extends AdVideoModel{
    public boolean fullScreen;

}
