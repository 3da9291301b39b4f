package com.vivo.adsdk.view.dislike.events;

/**
 * 信息流TAB 切换事件
 */
public class TabChangedEvent {
}
