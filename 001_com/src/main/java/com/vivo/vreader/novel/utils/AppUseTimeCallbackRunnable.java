/*
 * Delivers one app's use-time info to a consumer and substitutes an empty AppUseTimeInfo when none
 * was found, so the consumer never receives null; AppUseTimeLoader posts it to the main thread in
 * async mode.
 */
package com.vivo.vreader.novel.utils;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.AppPackageHelper;

public final class AppUseTimeCallbackRunnable implements Runnable {
    public final Consumer<AppPackageHelper.AppUseTimeInfo> callback;
    public final AppPackageHelper.AppUseTimeInfo useTimeInfo;

    public AppUseTimeCallbackRunnable(Consumer<AppPackageHelper.AppUseTimeInfo> callback, AppPackageHelper.AppUseTimeInfo useTimeInfo) {
        this.callback = callback;
        this.useTimeInfo = useTimeInfo;
    }

    @Override
    public final void run() {
        callback.accept(useTimeInfo == null ? new AppPackageHelper.AppUseTimeInfo() : useTimeInfo);
    }
}
