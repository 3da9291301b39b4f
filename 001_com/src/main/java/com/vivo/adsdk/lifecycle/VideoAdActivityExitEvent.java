package com.vivo.adsdk.lifecycle;

/**
 * 通用广告sdk视频场景,VideoPlayActivity打开一个Activity并结束本Activity
 * 状态通知
 */
public class VideoAdActivityExitEvent {
}
