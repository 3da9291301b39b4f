package com.vivo.adsdk.view.dislike.events;

/**
 * 信息流configuration 变化事件
 */
public class OnConfigurationChangedEvent {

}
