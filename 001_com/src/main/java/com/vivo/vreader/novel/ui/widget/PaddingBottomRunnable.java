/*
 * Sets a new bottom padding on the guide view's root view while keeping its other three sides; as
 * a Runnable it can be posted and run later.
 */
package com.vivo.vreader.novel.ui.widget;

import android.view.View;

/**
 * 设置RootView的底部补白
 */
public class PaddingBottomRunnable implements Runnable {

    public final GuideView.GuideViewHolder guideItem;

    public final int paddingBottom;

    public PaddingBottomRunnable(GuideView.GuideViewHolder guideItem, int paddingBottom) {
        this.guideItem = guideItem;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public void run() {
        View rootView = guideItem.guideView.rootView;
        // For example, padding (8, 4, 8, 0) with paddingBottom 24 becomes (8, 4, 8, 24).
        rootView.setPadding(
                rootView.getPaddingLeft(),
                guideItem.guideView.rootView.getPaddingTop(),
                guideItem.guideView.rootView.getPaddingRight(),
                paddingBottom);
    }
}
