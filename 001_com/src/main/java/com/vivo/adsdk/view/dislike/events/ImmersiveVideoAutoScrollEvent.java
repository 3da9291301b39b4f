package com.vivo.adsdk.view.dislike.events;

/**
 * 沉浸式视频页位于自动滚动页签
 */
public class ImmersiveVideoAutoScrollEvent {

}
