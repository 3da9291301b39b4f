/*
 * Runnable that reads the LaunchPreview's context only when it runs, not when it is constructed,
 * and passes that context to StatusBarUtils.
 */
package com.vivo.vreader.novel.main;

import com.vivo.vreader.common.utils.StatusBarUtils;

/**
 * Applies cutout full-screen to the preview's context.
 */
public final class LaunchPreviewContextTask implements Runnable {

    public final LaunchPreview launchPreview;

    public LaunchPreviewContextTask(LaunchPreview launchPreview) {
        this.launchPreview = launchPreview;
    }

    @Override
    public final void run() {
        StatusBarUtils.setCutoutFullscreen(this.launchPreview.getContext());
    }
}
