package com.vivo.browser;

/**
 * ALL_PROCESS and NULL are listed alongside the concrete process roles.
 */
public enum BrowserProcess {

    ALL_PROCESS, // 所有进程
    BROWSER, // 浏览器主进程
    PUSH, // 浏览器推送进程
    IREADER,
    WIDGET, // 浏览器widget
    LOGO,
    CRASHSDK, // crash sdk
    MAA,
    GAME,   // 浏览器游戏中心
    REINSTALL,
    SANDBOX,
    QUICK_PLUGIN_GAME, // 游戏免安装QuickGame
    QUICKAPP, //快应用
    HIBOARD_NOVEL_CARD,
    NULL;

    private BrowserProcess() {
    }
}
