package com.vivo.adsdk.view.dislike.events;

/**
 * 信息流Fragment OnResume 事件
 */
public class NewsFragmentResumeEvent {

}
