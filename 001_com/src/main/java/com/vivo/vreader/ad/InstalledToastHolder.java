/*
 * Shared holder for the installed-app toast: it keeps the current ActivityToast and the SDK core
 * context that the toast task and its listeners read.
 */
package com.vivo.vreader.ad;

import android.content.Context;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.novel.ui.widget.ActivityToast;

/**
 * 应用已安装提示文本视图持有者类
 *
 */
public class InstalledToastHolder {
    /**
     * Static slot for a shared holder; volatile makes a write to it visible to other threads.
     */
    public static volatile InstalledToastHolder sInstance;

    public ActivityToast toastView;
    public Context appContext = AdSdkUtils.getCoreContext();
}
