package com.vivo.adsdk.vivo.model;

/**
 * 定制激励视频关闭事件
 */

public class IncentiveAdCloseEvent {
}
