package com.vivo.core.event;

/**
 * The scene that triggered a feeds refresh. Each constant names one source.
 */
public enum FeedsRefreshSceneEvent$Scene {
        NAVIGATION,     // 导航栏刷新
        WEB_BACK,       // web回退刷新
        HOME_BACK,      // 回退到首页刷新
        PICTURE_MODE_CHANGED,       // 图片加载模式切换
        TABLOCAL_ADD,       // tablocal中容器添加通道
        BROWSER_BACK    // browser多窗关闭刷新
    }
