/*
 * Lets a button choose a transparent background based on fullscreen state.
 */
package com.vivo.ad.adsdk.view.download.btn;

/**
 * 设置按钮透明背景
 */
public interface TransparentBackgroundSetter {
    void setTransparentBackground(boolean isAdInFullscreen);
}
