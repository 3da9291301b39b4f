/*
 * A mutable box holding one String, null until content is assigned.
 */
package com.vivo.ad.adsdk.model;

/**
 * 用户String值负责传递相关变量
 */
public class AdStringHolder {
    public String content = null;
}
