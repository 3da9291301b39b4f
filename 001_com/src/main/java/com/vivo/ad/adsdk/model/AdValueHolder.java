/*
 * A mutable box holding one int, zero until value is assigned.
 */
package com.vivo.ad.adsdk.model;

/**
 * 用户Int值负责传递相关变量
 */
public class AdValueHolder {
    public int value;
}
