/*
 * Defers attaching a page view to a TeenagerPageView layer: run sends it to secondaryLayer under a
 * ScrollAnimation and to primaryLayer otherwise, the same split attachPageViews uses.
 */
package com.vivo.vreader.teenager.reader.reader.page;

import android.view.View;

import com.vivo.vreader.novel.reader.animation.ScrollAnimation;

/**
 * 页面更新任务：将页面视图加入当前使用的 PageContainer
 */
public final class PageUpdateTask implements Runnable {
    public final TeenagerPageView pageView;
    public final View view;

    public PageUpdateTask(TeenagerPageView pageView, View view) {
        this.pageView = pageView;
        this.view = view;
    }

    /**
     * The layer is chosen when run executes, not at construction, so a mode switch made in between
     * is followed.
     */
    @Override
    public final void run() {
        // 运行时根据当前动画选择 PageContainer
        if (pageView.getPageAnimation() instanceof ScrollAnimation) {
            pageView.secondaryLayer.attachPage(view);
        } else {
            pageView.primaryLayer.attachPage(view);
        }
    }
}
