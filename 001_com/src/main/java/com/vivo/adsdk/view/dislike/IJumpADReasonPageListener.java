/*
 * Adds a callback for opening the ad explanation page.
 */
package com.vivo.adsdk.view.dislike;

/**
 * 功能：跳转广告声明界面
 */
public interface IJumpADReasonPageListener extends IDislikeWindowListener {
    void onJumpADReasonPage();
}
