package com.vivo.ad.adsdk.video.player.model;

/**
 * 视频播放中需要的对象属性
 *
 */
public class VideoDataBase extends VideoData {
}
