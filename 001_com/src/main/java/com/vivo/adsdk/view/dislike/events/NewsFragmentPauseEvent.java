package com.vivo.adsdk.view.dislike.events;

/**
 * 信息流Fragment OnPause 事件
 */
public class NewsFragmentPauseEvent {

}
