package com.vivo.expose.model;

/**
 * 曝光事件的观察者
 *
 */
public interface ExposeObserver {
}
