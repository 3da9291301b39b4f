package com.vivo.vreader.common.net.ok;

/**
 * 进行线程选择
 */
public enum ThreadMode {
    // 默认，在入口线程处理回调
    DEFAULT,

    // 在主线程处理回调
    MAIN,

    // 在子线程进行处理回调
    BACKGROUND
}
