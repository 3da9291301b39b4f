package com.vivo.adsdk.view.dislike.events;

/**
 * 屏幕大小变化事件
 */
public class NewsScreenSizeChangedEvent {

}
